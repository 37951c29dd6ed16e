#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return 1.0 - (1.0 - b) * (1.0 - s); }
#include "blend_main"
