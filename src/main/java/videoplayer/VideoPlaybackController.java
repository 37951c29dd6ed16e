/*
 * Plays a filter chain over a VideoTextureView for a time range, redrawing about every 40 ms. play
 * starts playLoop on a background thread, which advances currentTime from the wall clock and
 * requests draws; the view then calls onDrawFrame on its render thread, which runs the FilterGroup
 * on textureId at that time. The ready flag keeps a second loop from starting until the previous
 * one has returned. stop and stopPlayback free GL objects by queuing work onto the view's thread,
 * where the GL context lives.
 */
package videoplayer;

import android.opengl.GLES20;
import android.util.Log;

import com.solvenor.storymaker.animatedstory.common.EglCore;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.FilterGroup;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

public class VideoPlaybackController implements VideoTextureView.TextureRenderer {

    private static final String TAG = "VideoPlayer";
    private FilterGroup filterGroup;
    private final VideoTextureView textureView;
    private PlayCallback callback;
    /**
     * Stop signal polled by playLoop; pause and stopPlayback clear it.
     */
    private volatile boolean playing;
    /**
     * True while no loop is running; play clears it and playLoop sets it again on exit.
     */
    private volatile boolean ready;

    private final long startTime ;
    private long endTime;
    private final long frameInterval ;
    /**
     * Microseconds; -1 until a loop first runs.
     */
    private volatile long currentTime;
    public int textureId;

    public VideoPlaybackController(VideoTextureView textureView) {
        this.startTime = 0L;
        this.frameInterval = 40L;
        this.playing = false;
        this.ready = true;
        this.currentTime = -1;
        this.textureId = -1;
        this.textureView = textureView;
        textureView.setRenderer(this);
    }

    /**
     * Runs on a background thread. currentTime is begin plus the real elapsed microseconds. The
     * loop ends by itself only when a callback is set and end is reached; otherwise it waits for
     * playing to be cleared.
     */
    private void playLoop(long begin, long end) {
        long time0 = System.currentTimeMillis() * 1000;
        long time = 0;
        while (playing) {
            currentTime = begin + time;
            requestRender(currentTime);
            if (null != callback && currentTime >= end) {
                playing = false;
                this.callback.onPlayFinished();
                break;
            }
            // sleep until the next 40 ms frame boundary
            long delta = (time + time0 + 40000L) / 1000 - System.currentTimeMillis();
            Log.e("-------------", "delta: " + delta);
            if (delta > 0) {
                try {
                    Thread.sleep(delta);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            time = (System.currentTimeMillis() * 1000 - time0);
        }
        // Lets the next play call start a new loop.
        ready = true;
    }

    private void releaseFilter() {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
    }

    /**
     * Queued on the view's thread so the GL deletes run with the context current; it frees both
     * the filter group and textureId.
     */
    private void releaseAll() {
        try {
            if (filterGroup != null) {
                filterGroup.destroy();
                filterGroup = null;
            }
            deleteTexture();
        }catch (NullPointerException e){
        e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceDestroyed(EglCore eglHelper) {
    }

    @Override
    public void onSurfaceCreated(EglCore eglHelper) {
    }

    @Override
    public void onDrawFrame() {
        drawFrame(textureView.getWidth(), textureView.getHeight());
    }

    public void deleteTexture() {
        if (textureId != -1) {
            Log.e(TAG, "deleteTexture1: " + textureId);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            this.textureId = -1;
        }
    }

    /**
     * glFinish before and after makes the logged time cover only the filter drawing. currentTime
     * is turned into seconds, e.g. 1,200,000 becomes 1.2.
     */
    public void drawFrame(int width, int height) {
        try {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();
            long time = System.currentTimeMillis();
            if (filterGroup != null) {
                filterGroup.setTime(currentTime / 1000000f);
                filterGroup.drawAll(textureId);
            }
            GLES20.glFinish();
            Log.e(".....", "draw1111111111: " + (System.currentTimeMillis() - time));
        }catch (Exception e){
        e.printStackTrace();
        }
    }

    public FilterGroup getFilterGroup() {
        return filterGroup;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFrameInterval() {
        return frameInterval;
    }

    public VideoTextureView getTextureView() {
        return textureView;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        this.playing = false;
    }

    /**
     * Ignored while a loop is still running: after pause, ready stays false until playLoop
     * actually returns.
     */
    public void play(long begin, long end) {
        if (ready && !this.playing) {
            ready = false;
            playing = true;
            this.endTime = end;
            ThreadUtils.runInBackground(() -> playLoop(begin, end));
        }
    }

    /**
     * Frees only the filter group, not textureId, before asking the view to exit.
     */
    public void stop() {
        if (textureView != null) {
            queueRelease();
            textureView.requestExit();
        }
    }

    public void queueRelease() {
        if (textureView != null) {
            textureView.queueEvent(this::releaseFilter);
        }
    }

    public void requestRender(long time) {
        if (null != textureView) {
            textureView.requestDraw();
        }
    }

    public void setFilterGroup(FilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }

    public void setPlayCallback(PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears playing so the loop exits, cancels any pending draw, and queues release of both
     * filter and texture; nothing is queued when no filter group is set.
     */
    public void stopPlayback() {
        Log.e(TAG, "stop: 111111111111111");
        playing = false;
        if (textureView != null && filterGroup!=null) {
            textureView.cancelDraw();
            textureView.queueEvent(this::releaseAll);
        }
    }

    public interface PlayCallback {
        void onPlayFinished();
    }
}
