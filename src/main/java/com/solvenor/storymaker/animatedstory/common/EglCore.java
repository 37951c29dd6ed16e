/*
 * Sets up EGL on the default display with one RGBA8888 GLES 2 context, optionally sharing objects
 * with another context, then makes window or pbuffer surfaces from the same config and binds them
 * to that context. A caller builds the core, creates a surface, calls makeCurrent before any GL
 * call, draws, may stamp a presentation time, then calls swapBuffers. Surfaces are destroyed with
 * releaseSurface before release tears down the context and display.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display and a GLES 2 context, and the surfaces drawn with them. Flag 1 (FLAG_RECORDABLE)
 * asks for a config whose window surfaces a MediaCodec input surface can take.
 */
public class EglCore {
    public static final int FLAG_RECORDABLE = 1;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore(EGLContext sharedContext, int flags) {
        // A null share context becomes EGL_NO_CONTEXT, so the new context shares no objects with
        // any other.
        if (sharedContext == null) sharedContext = EGL14.EGL_NO_CONTEXT;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) throw new RuntimeException("unable to get EGL14 display");
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into version[0] and version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            // Resetting display here makes release skip teardown of a display that never
            // initialized.
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Without FLAG_RECORDABLE the optional pair becomes EGL_NONE, 1, and that EGL_NONE ends
        // the list, so the trailing 1 is never read. With flags 1 the pair asks for a recordable
        // config, and the final EGL_NONE ends the list.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // At most one config is requested, and the first match is the one kept.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0)) {
            throw new RuntimeException("unable to find an RGBA8888 ES2 EGL config");
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, sharedContext, contextAttribs, 0);
        // Throws with the EGL error in hex if context creation failed.
        checkEglError("eglCreateContext");
    }

    /** surface is a Surface or a SurfaceTexture. */
    public EGLSurface createWindowSurface(Object surface) {
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, attribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) throw new RuntimeException("surface was null");
        return eglSurface;
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config, attribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) throw new RuntimeException("surface was null");
        return eglSurface;
    }

    public void makeCurrent(EGLSurface eglSurface) {
        // The same surface serves for both drawing and reading.
        makeCurrentWithRead(eglSurface, eglSurface);
    }

    public void makeCurrentWithRead(EGLSurface drawSurface, EGLSurface readSurface) {
        if (!EGL14.eglMakeCurrent(display, drawSurface, readSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    /** Stamps the next frame swapped to eglSurface, in nanoseconds. */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs);
    }

    public int querySurface(EGLSurface eglSurface, int what) {
        int[] value = new int[1];
        // If the query fails, value[0] keeps its initial 0, so 0 is returned.
        EGL14.eglQuerySurface(display, eglSurface, what, value, 0);
        return value[0];
    }

    public void releaseSurface(EGLSurface eglSurface) {
        // Null and EGL_NO_SURFACE are ignored, so a surface field that was never set can be passed
        // here.
        if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, eglSurface);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context from this thread before it is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // The fields are reset even when nothing was initialized, so a second call to release does
        // nothing.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    private void checkEglError(String msg) {
        // eglGetError reports the error of the last EGL call on this thread, so this must directly
        // follow the call it checks.
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) throw new RuntimeException(msg + ": EGL error 0x" + Integer.toHexString(error));
    }
}
