#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTexCoord;
uniform samplerExternalOES texture;
uniform sampler2D overlayTexture;
void main() {
    vec4 src = texture2D(texture, vTexCoord);
    vec4 ov = texture2D(overlayTexture, vTexCoord);
    gl_FragColor = ov + src * (1.0 - ov.a);
}
