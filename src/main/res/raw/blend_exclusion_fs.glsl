#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return b + s - 2.0 * b * s; }
#include "blend_main"
