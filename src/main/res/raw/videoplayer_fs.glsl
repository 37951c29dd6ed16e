precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D texture;
uniform sampler2D lutTexture;
uniform int enableLut;
uniform float intensity;
// lutTexture is a 512x512 table: 64 blue slices of 64x64 (red across, green down) in an 8x8 grid.
vec4 lookup(vec4 c) {
    float blue = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec4 a = texture2D(lutTexture, q1 * 0.125 + rg);
    vec4 b = texture2D(lutTexture, q2 * 0.125 + rg);
    return vec4(mix(a.rgb, b.rgb, fract(blue)), c.a);
}
void main() {
    vec4 c = texture2D(texture, vTexCoord);
    gl_FragColor = enableLut == 1 ? mix(c, lookup(c), intensity) : c;
}
