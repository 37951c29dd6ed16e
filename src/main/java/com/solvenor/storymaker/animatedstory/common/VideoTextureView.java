/*
 * Hosts an EGL render loop for a TextureView on a dedicated Looper thread. SurfaceTexture
 * callbacks wrap the texture in a Surface and post lifecycle messages to TextureRenderHandler,
 * which owns the EglCore and EglSurface and drives the TextureRenderer. Callbacks that arrive
 * before the handler exists are stored in pendingTasks, and run() replays them once it does. Draw
 * requests are queued as messages, and cancelDraw drops any not yet handled. Detaching from the
 * window quits the loop, and attaching again starts a fresh thread.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {
    private static final String TAG = "VideoTextureView";
    /**
     * Locked only while run() drains it; each task sends its message again through the handler
     * that now exists.
     */
    private final List<Runnable> pendingTasks=new ArrayList<>();
    
    /**
     * Created on the UI thread when the texture becomes available, and read by the render thread
     * as the EGL window target.
     */
    private Surface surface;

    private TextureRenderHandler renderHandler;

    private TextureRenderer renderer;

    private Thread renderThread;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setSurfaceTextureListener(this);
        renderThread = new Thread(this);
        renderThread.start();
    }

    private void sendSurfaceCreated(){
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_SURFACE_CREATED));
        }
    }

    /**
     * No null check here: it runs only from pendingTasks inside run(), after renderHandler has
     * been assigned.
     */
    private void sendSurfaceSizeChanged(){
        renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_SURFACE_CHANGED));
    }

    /**
     * Makes the renderer's onSurfaceCreated run again on the render thread with the current core,
     * without building a new EGL surface.
     */
    public void requestSurfaceCreated(){
        if(renderHandler != null){
            Message message = renderHandler.obtainMessage(TextureRenderHandler.MSG_NOTIFY_CREATED);
            renderHandler.sendMessage(message);
        }
    }

    public void requestExit(){
        // Pending draws are removed first so the quit message does not wait behind them.
        cancelDraw();
        if(renderHandler != null){
            renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_QUIT));
        }
    }

    static TextureRenderer getRenderer(VideoTextureView textureView) {
        return textureView.renderer;
    }

    public EglCore getGLCore() {
        // Needs the handler to exist; the result is null until a surface has been created.
        return TextureRenderHandler.getEglCore(renderHandler);
    }

    public Surface getSurface() {
        return surface;
    }

    public void cancelDraw(){
        if(renderHandler != null){
            renderHandler.removeMessages(TextureRenderHandler.MSG_DRAW);
        }
    }

    public void requestDraw(){
        if(renderHandler != null){
            Message message = renderHandler.obtainMessage(TextureRenderHandler.MSG_DRAW);
            renderHandler.sendMessage(message);
        }
    }

    public void requestDrawWithTexture(SurfaceTexture surfaceTexture){
        if(renderHandler != null){
            Message message = renderHandler.obtainMessage(TextureRenderHandler.MSG_DRAW);
            message.obj = surfaceTexture;
            renderHandler.sendMessage(message);
        }
    }

    public void queueEvent(Runnable runnable) {
        if(renderHandler != null){
            renderHandler.post(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching quit the render thread, so a view attached again starts a new one.
        if (!renderThread.isAlive()) {
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Exit is requested before the super call; the render thread then releases EGL and ends
        // its loop.
        requestExit();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // createSurface and changeSurface compare against this Surface and render into it.
        surface = new Surface(surfaceTexture);
        
        if(renderHandler!= null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_SURFACE_CREATED));
        }else {
            // Deferred through a lambda so the message is built only once the handler exists.
            pendingTasks.add(() -> sendSurfaceCreated());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try{
            if(renderHandler == null){
                return false;
            }
            renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_SURFACE_DESTROYED));
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if(renderHandler!= null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(TextureRenderHandler.MSG_SURFACE_CHANGED));
        }else {
            pendingTasks.add(() -> sendSurfaceSizeChanged());
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void run() {
        Looper.prepare();
        renderHandler = new TextureRenderHandler(this);
        // run the tasks queued before the handler existed
        synchronized (pendingTasks){
            Iterator<Runnable> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                iterator.next().run();
                iterator.remove();
            }
        }
        Looper.loop();
        // Reached after quit3 stops the loop; later requests are dropped until a new thread builds
        // a new handler.
        renderHandler = null;
    }


    public void setRenderer(TextureRenderer renderer) {
        this.renderer = renderer;
    }

    private static class TextureRenderHandler extends Handler {

        private EglCore eglCore;

        /**
         * Set once the EGL surface is current and the renderer has been set up; it blocks repeat
         * creation and gates every draw.
         */
        private boolean hasSurface = false;

        private EglSurface eglSurface;

        private SurfaceTexture surfaceTexture;

        /**
         * Weak, so a queued message does not keep a detached view alive.
         */
        private final WeakReference<VideoTextureView> viewRef;

        public static final int MSG_SURFACE_CREATED = 0;
        public static final int MSG_SURFACE_DESTROYED = 1;
        public static final int MSG_QUIT = 2;
        public static final int MSG_SURFACE_CHANGED = 3;
        public static final int MSG_DRAW = 4;
        public static final int MSG_NOTIFY_CREATED = 5;




        static EglCore getEglCore(TextureRenderHandler renderHandler){
            return renderHandler.eglCore;
        }



        public TextureRenderHandler(VideoTextureView animatorView) {
            viewRef = new WeakReference<>(animatorView);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what!=MSG_DRAW ) Log.e(TAG, "handleMessage: "+msg.what);
            if (msg.what == MSG_SURFACE_CREATED) {
                createSurface();
            } else if (msg.what == MSG_SURFACE_DESTROYED) {
                releaseSurface();
            } else if (msg.what == MSG_QUIT) {
                quit3();
            } else if (msg.what == MSG_SURFACE_CHANGED) {
                changeSurface();
            } else if (msg.what == MSG_DRAW) {

                draw();
            }else if (msg.what == MSG_NOTIFY_CREATED) {
                // Passes whatever core is current, which is null after a release.
                getRenderer(viewRef.get()).onSurfaceCreated(eglCore);
                Log.e("GlSurfaceCreate11111", "eglcreate: 444444");
            }
        }

        private void createSurface() {
            // A second created message while a surface is live does nothing.
            if (!hasSurface) {
                VideoTextureView animatorView = viewRef.get();
                if (animatorView == null ||  getRenderer(animatorView) == null) {
                    Log.e(TAG, "create gl context fail because surfaceView weak ref is null");
                    return;
                }

                if (eglCore == null) {
                    eglCore = new EglCore(null, 1);
                }
                // Any exception here is swallowed and leaves hasSurface false, so draws are
                // skipped.
                try {
                    eglSurface = new EglSurface(eglCore, animatorView.getSurface(), false);
                    eglSurface.makeCurrent();
                    getRenderer(animatorView).onSurfaceCreated(eglCore);
                    hasSurface = true;
                } catch (Exception e) {
                }
            }
        }

        private void draw() {
            VideoTextureView animatorView = viewRef.get();
            if (!hasSurface
                    || eglSurface == null
                    || animatorView == null
                    || getRenderer(animatorView) == null) {
                return;
            }

            eglSurface.makeCurrent();
            // The viewport follows the view's current size on every frame, so a resize needs no
            // extra state.
            GLES20.glViewport(0, 0, animatorView.getWidth(), animatorView.getHeight());
            getRenderer(animatorView).onDrawFrame();
            eglSurface.swapBuffers();
        }

        private void changeSurface() {
            
            VideoTextureView animatorView = viewRef.get();
            if (animatorView == null) {
                Log.e(TAG, "create gl context fail because surfaceView weak ref is null");
                return;
            }
            // Only the size changed, so two frames are drawn with the new viewport and nothing is
            // rebuilt.
            if (eglSurface != null && eglSurface.getSurface() == animatorView.getSurface()) {
                draw();
                draw();
                return;
            }
            if(eglSurface != null){
                eglSurface.release();
                eglSurface = null;
            }
            try{
                // Built on the existing core; if that fails, the whole context is torn down and
                // hasSurface is cleared, so only a new created message brings rendering back.
                eglSurface = new EglSurface(eglCore, animatorView.getSurface(), false);
                draw();
            }catch (Exception e){
                releaseSurface();
                return;
            }
        }

        /**
         * Order: the window surface is released first, then the renderer is told while the core
         * still exists, then the core is released.
         */
        private void releaseSurface() {
            if(eglSurface != null){
                eglSurface.release();
                eglSurface = null;
            }
            VideoTextureView animatorView = viewRef.get();
            if (animatorView != null && getRenderer(animatorView) != null)
                getRenderer(animatorView).onSurfaceDestroyed(eglCore);
            if (eglCore != null) {
                eglCore.release();
                eglCore = null;
            }
            hasSurface = false;
        }

        /**
         * Tears down the surface and core, then stops the loop so run() returns.
         */
        private void quit3(){
            releaseSurface();
            if (eglCore != null){
                eglCore.release();
                eglCore = null;
            }
            Looper.myLooper().quit();
        }
    }

    /**
     * Its methods are called on the render thread with the handler's core.
     */
    public interface TextureRenderer {

        void onSurfaceDestroyed(EglCore eglCore);

        void onSurfaceCreated(EglCore eglCore);

        void onDrawFrame();
    }


}
