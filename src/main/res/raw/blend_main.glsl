// The blended colour is laid over the base by the blend layer's alpha times opacity.
void main() {
    vec4 b = texture2D(inputImageTexture, textureCoordinate);
    vec4 s = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 c = clamp(blendColor(b.rgb, s.rgb), 0.0, 1.0);
    float a = s.a * opacity;
    gl_FragColor = vec4(mix(b.rgb, mix(s.rgb, c, b.a), a), a + b.a * (1.0 - a));
}
