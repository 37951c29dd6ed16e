#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return max(b - s, 0.0); }
#include "blend_main"
