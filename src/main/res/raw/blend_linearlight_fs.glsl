#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return b + 2.0 * s - 1.0; }
#include "blend_main"
