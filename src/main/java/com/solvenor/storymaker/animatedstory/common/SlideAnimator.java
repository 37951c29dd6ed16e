/*
 * Runs an EGL render loop for a SurfaceView on its own Looper thread, which starts at
 * construction. Surface lifecycle callbacks and public requests become messages for
 * SurfaceRenderHandler. The handler owns the EglCore and EglSurface and calls the SurfaceRenderer
 * hooks, so EGL setup, drawing and teardown happen in queue order on that thread. The handler
 * exists only while the loop runs, and messages sent while it is null are dropped. Detaching from
 * the window sends a quit message that tears down EGL and ends the loop.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class SlideAnimator extends SurfaceView implements SurfaceHolder.Callback, Runnable {


    
    /**
     * Created and later cleared by the render thread in run() but read from the UI thread, so it
     * is null before the loop starts and after it exits.
     */
    private SurfaceRenderHandler renderHandler;

    /**
     * Read by the handler through getRenderer on each surface event and frame; it stays null until
     * setRenderer is called.
     */
    private SurfaceRenderer renderer;

    public SlideAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideAnimator(Context context) {
        super(context);
        init();
    }

    private void init() {
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        Thread animatorThread = new Thread(this);
        animatorThread.start();
    }

    public void requestExit(){
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(SurfaceRenderHandler.MSG_QUIT));
        }
    }

    /**
     * Calls draw directly on the calling thread instead of queueing MSG_DRAW, and needs the
     * handler to already exist.
     */
    public void drawFrame(){
        SurfaceRenderHandler.drawFrame(renderHandler);
    }

    public void requestRender(){
        if(renderHandler != null){
            Message message = renderHandler.obtainMessage(SurfaceRenderHandler.MSG_DRAW);
            renderHandler.sendMessage(message);
        }
    }

    /**
     * Runs the task on the render thread after any messages already queued, so it can use the EGL
     * context; it is dropped if the loop is not running.
     */
    public void queueEvent(Runnable runnable) {
        if(renderHandler != null){
            renderHandler.post(runnable);
        }
    }

    /**
     * Null when the thread has not yet built the handler or has quit, and also before any surface
     * has been created.
     */
    public EglCore getGLCore() {
        return SurfaceRenderHandler.getEglCore(renderHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        requestExit();
    }

    @Override
    public void run() {
        // Looper.loop blocks until quit2 calls quit; only then is the handler cleared, so later
        // requests become no-ops.
        Looper.prepare();
        renderHandler = new SurfaceRenderHandler(this);
        Looper.loop();
        renderHandler = null;
        Logger.log("SimpleGLSurface thread exit");
    }


    public void setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(SurfaceRenderHandler.MSG_SURFACE_CHANGED));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Sent only if the render thread has already made the handler; a callback that comes
        // earlier is not redelivered.
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(SurfaceRenderHandler.MSG_SURFACE_CREATED));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(SurfaceRenderHandler.MSG_SURFACE_DESTROYED));
        }
    }

    /**
     * Bound to the render thread's Looper, and its state is changed by messages on that thread,
     * except when drawFrame calls draw directly. The weak reference keeps queued messages from
     * holding the view alive.
     */
    private static class SurfaceRenderHandler extends Handler {

        private EglCore eglCore;

        /**
         * True only after an EglSurface was made current and the renderer was told of creation;
         * draw does nothing while it is false.
         */
        private boolean hasSurface;

        private EglSurface eglSurface;

        private final WeakReference<SlideAnimator> viewRef;

        public static final int MSG_SURFACE_CREATED = 0;
        public static final int MSG_SURFACE_DESTROYED = 1;
        public static final int MSG_QUIT = 2;
        public static final int MSG_SURFACE_CHANGED = 3;
        public static final int MSG_DRAW = 4;


        static EglCore getEglCore(SurfaceRenderHandler renderHandler){
            return renderHandler == null ? null : renderHandler.eglCore;
        }

        static void drawFrame(SurfaceRenderHandler renderHandler) {
            renderHandler.draw();
        }

        public SurfaceRenderHandler(SlideAnimator animatorView) {
            viewRef = new WeakReference<>(animatorView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SURFACE_CREATED) {
                createSurface();
            } else if (msg.what == MSG_SURFACE_DESTROYED) {
                // The window surface goes away first, then the renderer is told and the core is
                // released.
                releaseEglSurface();
                releaseSurface();
            } else if (msg.what == MSG_QUIT) {
                quit2();
            } else if (msg.what == MSG_SURFACE_CHANGED) {
                changeSurface();
            } else if (msg.what == MSG_DRAW) {
                draw();
            }
        }

        /**
         * Reuses an existing core and builds a window surface on the holder's surface. Any
         * exception, including one thrown by the renderer, is logged and leaves hasSurface false,
         * so draws stay off.
         */
        private void createSurface() {
            SlideAnimator animatorView = viewRef.get();
            if (animatorView == null) {
                return;
            }
            if(eglCore == null){
                eglCore = new EglCore(null, 1);
            }
            try{
                eglSurface = new EglSurface(eglCore, animatorView.getHolder().getSurface(), false);
                eglSurface.makeCurrent();
                getRenderer(animatorView).onSurfaceCreated(eglCore);
                hasSurface = true;
            }catch (Exception e){
                Logger.log("create EGLSurface failed");
            }
        }


        private void draw(){
            if (!hasSurface || eglSurface == null) return;
            SlideAnimator animatorView = viewRef.get();
            if (animatorView == null || getRenderer(animatorView) == null) {
                return;
            }
            // A failure to make the surface current is ignored; the frame is still drawn and
            // swapped.
            try {
                eglSurface.makeCurrent();
            }catch (RuntimeException runtimeException){

            }

            try {
                getRenderer(animatorView).onDrawFrame();
            }catch (Exception e){
                e.printStackTrace();
            }

            // The swap runs even if onDrawFrame threw.
            eglSurface.swapBuffers();
        }

        private void changeSurface() {
            SlideAnimator animatorView = viewRef.get();
            if (animatorView == null) {
                Logger.log("create gl context fail because surfaceView weak ref is null");
                return;
            }
            // The underlying Surface is the same, so only the renderer refreshes and no EGL
            // surface is rebuilt.
            if (eglSurface != null && eglSurface.getSurface() == animatorView.getHolder().getSurface()) {
                getRenderer(animatorView).onSurfaceRefresh();
                return;
            }
            if(eglSurface != null){
                eglSurface.release();
                eglSurface = null;
            }
            try{
                // The new surface is not made current here; draw does that, and only if hasSurface
                // is already true.
                eglSurface = new EglSurface(eglCore, animatorView.getHolder().getSurface(), false);
                draw();
            }catch (Exception e){
                Logger.log("create EGLSurface failed");
                releaseEglSurface();
                return;
            }
        }

        private void releaseSurface() {
            SlideAnimator animatorView = viewRef.get();
            // The renderer is notified while the core is still alive; the core is released after
            // that.
            if (animatorView != null && getRenderer(animatorView) != null) {
                getRenderer(animatorView).onSurfaceDestroyed(eglCore);
            }
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }
            hasSurface = false;
        }

        private void releaseEglSurface(){
            if(eglSurface != null){
                eglSurface.release();
                eglSurface = null;
            }
        }

        /**
         * Frees the window surface, then tears down the core and notifies the renderer only if a
         * core exists, then stops the loop so run() returns.
         */
        private void quit2(){
            releaseEglSurface();
            if (eglCore != null) {
                releaseSurface();
            }
            Looper.myLooper().quit();
        }
    }

    static SurfaceRenderer getRenderer(SlideAnimator animatorView) {
        return animatorView.renderer;
    }


    /**
     * Its callbacks run on the render thread; onSurfaceRefresh is optional and does nothing by
     * default.
     */
    public static abstract class SurfaceRenderer {

        public abstract void onSurfaceDestroyed(EglCore eglCore);

        public abstract void onSurfaceCreated(EglCore eglCore);

        public abstract void onDrawFrame();

        public void onSurfaceRefresh(){

        }

    }


}
