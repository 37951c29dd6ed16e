#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return step(1.0, b + s); }
#include "blend_main"
