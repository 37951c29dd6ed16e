precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D texture;
uniform float alpha;
void main() {
    vec4 c = texture2D(texture, vTexCoord);
    gl_FragColor = vec4(c.rgb, c.a * alpha);
}
