#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return min(b / max(1.0 - s, 1e-3), 1.0); }
#include "blend_main"
