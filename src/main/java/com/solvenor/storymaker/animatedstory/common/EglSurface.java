package com.solvenor.storymaker.animatedstory.common;

import android.view.Surface;

import com.solvenor.storymaker.animatedstory.video.gl.GlSurfaceWrapper;

/**
 * The EGL window surface of a Surface (a view's or an encoder's input), drawn with an EglCore.
 */
public class EglSurface extends GlSurfaceWrapper {
    public EglSurface(EglCore core, Surface surface, boolean own) throws Exception {
        super(core, surface, own);
    }
}
