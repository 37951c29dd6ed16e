#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return mix(1.0 - min((1.0 - b) / max(2.0 * s, 1e-3), 1.0), min(b / max(2.0 * (1.0 - s), 1e-3), 1.0), step(0.5, s)); }
#include "blend_main"
