#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTexCoord;
uniform samplerExternalOES textureOES;
uniform sampler2D texture;
uniform int useOES;
void main() {
    gl_FragColor = useOES == 1 ? texture2D(textureOES, vTexCoord) : texture2D(texture, vTexCoord);
}
