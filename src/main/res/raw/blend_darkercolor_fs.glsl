#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return lum(b) < lum(s) ? b : s; }
#include "blend_main"
