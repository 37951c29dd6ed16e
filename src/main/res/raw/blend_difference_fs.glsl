#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return abs(b - s); }
#include "blend_main"
