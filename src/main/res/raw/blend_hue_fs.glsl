#include "blend_head"
vec3 blendColor(vec3 b, vec3 s) { return setLum(setSat(s, sat(b)), lum(b)); }
#include "blend_main"
