#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return min(b + s, 1.0); }
#include "blend_main"
