/*
 * Wraps one EGL surface, window or pbuffer, made through a shared EglCore, together with the
 * Android Surface it may come from. Only one EGL surface is held at a time: both create methods
 * throw if one exists, so releaseEglSurface must run before creating another or before setCore.
 * Width and height stay -1 for window surfaces and are read from EGL on each call, while pbuffers
 * keep the size given. release drops the EGL surface and frees the Surface only when the wrapper
 * was told it owns it.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.solvenor.storymaker.animatedstory.common.EglCore;

public class GlSurfaceWrapper {
    private static final String TAG = "GLSurface";

    protected EglCore core;

    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;

    private int width = -1;
    private int height = -1;

    private boolean ownsSurface;

    public GlSurfaceWrapper(EglCore core, Surface surface, boolean own) throws Exception {
        this.core = core;

        createWindowSurface(surface);
        this.surface = surface;
        ownsSurface = own;
    }

    public void createPbufferSurface(int width, int height) throws Exception {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        eglSurface = core.createOffscreenSurface(width, height);

        this.width = width;
        this.height = height;
    }

    public void createWindowSurface(Object surface) throws Exception {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        eglSurface = core.createWindowSurface(surface);
    }

    public int getHeight() {
        // A negative height means no stored size, so EGL is queried; after
        // createPbufferSurface(640, 360) this returns 360 without a query.
        return (height < 0) ? core.querySurface(eglSurface, EGL14.EGL_HEIGHT) : height;
    }

    public Surface getSurface() {
        return surface;
    }

    public int getWidth() {
        return (width < 0) ? core.querySurface(eglSurface, EGL14.EGL_WIDTH) : width;
    }

    public void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    public void makeCurrentWithRead(GlSurfaceWrapper readSurface) {
        core.makeCurrentWithRead(eglSurface, readSurface.eglSurface);
    }

    /**
     * The old EGL surface must be released first or createWindowSurface throws; a wrapper built
     * from a SurfaceTexture has no Surface and always throws here.
     */
    public void setCore(EglCore core) throws Exception {
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        this.core = core;
        createWindowSurface(surface);
    }

    public void release() {
        releaseEglSurface();

        if (surface != null) {
            if (ownsSurface) surface.release();
            surface = null;
        }
    }

    public void releaseEglSurface() {
        core.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        // Resetting to -1 makes the getters query EGL again for whatever surface is created next.
        height = width = -1;
    }

    public void setPresentationTime(long nsecs) {
        core.setPresentationTime(eglSurface, nsecs);
    }

    public boolean swapBuffers() {
        return core.swapBuffers(eglSurface);
    }

    /**
     * Leaves surface null and ownsSurface false, so release never frees the SurfaceTexture.
     */
    public GlSurfaceWrapper(EglCore core, SurfaceTexture surfaceTexture) throws Exception {
        this.core = core;
        createWindowSurface(surfaceTexture);
    }
}
