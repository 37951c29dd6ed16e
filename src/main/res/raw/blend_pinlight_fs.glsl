#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return mix(min(b, 2.0 * s), max(b, 2.0 * s - 1.0), step(0.5, s)); }
#include "blend_main"
