#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return 1.0 - min((1.0 - b) / max(s, 1e-3), 1.0); }
#include "blend_main"
