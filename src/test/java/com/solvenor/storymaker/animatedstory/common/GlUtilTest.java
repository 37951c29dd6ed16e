package com.solvenor.storymaker.animatedstory.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvenor.storymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shader sources the GL programs are built from. */
@RunWith(RobolectricTestRunner.class)
public class GlUtilTest {

    @Test
    public void blendShadersComeWithTheirIncludesResolved() {
        String source = GlUtil.readRawResource(R.raw.blend_hue_fs);
        assertFalse(source.contains("#include"));
        // blend_head declares what the mode's formula and blend_main use.
        assertTrue(source.contains("uniform sampler2D inputImageTexture2;"));
        assertTrue(source.contains("vec3 setLum("));
        assertTrue(source.indexOf("vec3 blendColor(") < source.indexOf("void main()"));
    }
}
