precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D texture;
uniform sampler2D overlayTexture;
uniform int enableOverlay;
uniform float intensity;
void main() {
    vec4 src = texture2D(texture, vTexCoord);
    if (enableOverlay == 1) {
        vec4 ov = texture2D(overlayTexture, vTexCoord) * intensity;
        src = ov + src * (1.0 - ov.a);
    }
    gl_FragColor = src;
}
