/*
 * Renders one animated project frame by running a chain of shader filters over the project's
 * textures, then drawing the sticker layer through a Canvas into an OES surface texture that is
 * drawn on top. It also drives playback time and streams the mixed background audio. The host view
 * (SlideAnimator or VideoTextureView) calls onSurfaceCreated to build textures and the filter
 * group, onDrawFrame for each frame, and onSurfaceDestroyed to free them. playAudioAsync posts
 * playMusic onto the timestamp worker, which advances currentTimeUs, requests redraws and hands
 * playAudioData to the single audio thread. The volatile playing flag is the shared stop signal
 * for both loops, and pauseAll clears it and tears the threads down.
 */
package videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.Shader;
import com.solvenor.storymaker.animatedstory.bean.Texture;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.common.EglCore;
import com.solvenor.storymaker.animatedstory.common.GlUtil;
import com.solvenor.storymaker.animatedstory.common.ShaderProgram;
import com.solvenor.storymaker.animatedstory.common.SlideAnimator;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;
import com.solvenor.storymaker.animatedstory.gpuimage.OpenGlUtils;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.FilterGroup;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.ShaderFilter;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.WorkerThread;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.base.App;

import audio.mixer.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimationPlayer extends SlideAnimator.SurfaceRenderer implements VideoTextureView.TextureRenderer {

    public static final int MODE_NONE = 0,
            MODE_SIMPLE = 2,
            MODE_FULL = 3;

    private static final String TAG = "VideoPlayer";
    private final AudioManager audioManager;
    private boolean audioOn;
    private boolean glReady;

    private final boolean audioEnabled = true;

    private VideoTextureView videoTextureView;
    private SlideAnimator simpleGLSurfaceView;
    private View view;
    private PlayCallback playCallback;
    private FilterGroup filterGroup;
    private final long startTimeUs;
    private final long frameIntervalUs;
    /**
     * Written by the playback loop and read on the GL thread and the main thread. The value -1
     * means no time has been set yet, and drawSticker then skips the stickers.
     */
    private volatile long currentTimeUs;
    private long endTimeUs;
    /**
     * Both the timestamp loop and the audio write loop poll this flag; clearing it is the only way
     * either loop stops.
     */
    private volatile boolean playing;
    /**
     * External texture behind surfaceTexture; the sticker canvas posted to the Surface lands here
     * and is then drawn over the filter output.
     */
    private int oesTextureId;
    private final float[] transformMatrix;
    /**
     * First texture of the first shader, given as the input to filterGroup.drawAll; -1 when no
     * such texture was loaded.
     */
    public int textureId;

    private final Project project;
    private final ProjectTimeline animationAssist;
    private final StickerLayer stickerLayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private ShaderProgram glRenderer;
    private final SoundManager audioSource;
    private final ExecutorService audioExecutor;
    private AudioTrack audioTrack;
    private WorkerThread timestampThread;
    /**
     * Counted down once the audio write loop has left its while loop.
     */
    private CountDownLatch audioLatch;

    /**
     * If the AudioTrack constructor throws IllegalArgumentException, audioTrack stays null and
     * playAudioData returns at once, so playback runs silently. The timestamp worker starts here,
     * so releaseAudioThreads is what stops it.
     */
    public AnimationPlayer(ProjectTimeline animationAssist) {
        audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.audioOn = true;
        this.glReady = false;
        this.startTimeUs = 0;
        this.frameIntervalUs = 16L;
        this.currentTimeUs = -1;
        this.playing = false;
        this.oesTextureId = -1;
        this.transformMatrix = new float[16];
        this.textureId = -1;
        this.project = animationAssist.getProject();
        this.animationAssist = animationAssist;
        this.stickerLayer = animationAssist.getStickerLayer();
        this.audioSource = animationAssist.getBackground();
        try {
            this.audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM);
            audioTrack.setVolume(1);
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
            this.audioTrack = null;
        }
        // A single thread keeps audio work in order: the release task queued by
        // releaseAudioThreads runs only after any running playAudioData call has returned.
        this.audioExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName("VP: play audio thread");
            thread.setUncaughtExceptionHandler((t, e) -> {
                Log.e(TAG, "launchSeekThread: ", e);
            });
            return thread;
        });
        this.timestampThread = new WorkerThread("VP: Play timestamp update thread");
        timestampThread.start();
    }

    /**
     * Clears playing first so the audio loop exits, then queues track release on the audio thread
     * so it cannot overlap a write. The isShutdown and null checks make repeat calls harmless.
     * Afterwards playAudioAsync returns at once because timestampThread is null.
     */
    private void releaseAudioThreads() {
        playing = false;
        if (timestampThread != null) {
            timestampThread.quit();
            timestampThread = null;
        }
        if (!audioExecutor.isShutdown()) {
            if (audioTrack != null) {
                AudioTrack track = audioTrack;
                audioExecutor.execute(track::release);
            }
            audioExecutor.shutdown();
        }
    }

    /**
     * Jump to a point in time, for example while scrubbing, and redraw that frame.
     */
    public void setCurrentTime(long time) {
        this.currentTimeUs = time;
        refresh();
    }

    public void setFilterGroup(FilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    /**
     * Whichever setter ran last supplies the view whose size is used for the surface and filter
     * output.
     */
    public void setGLSurfaceView(SlideAnimator glSurfaceView) {
        this.simpleGLSurfaceView = glSurfaceView;
        simpleGLSurfaceView.setRenderer(this);
        view = simpleGLSurfaceView;
    }

    public void setVideoTextureView(VideoTextureView videoTextureView) {
        videoTextureView.setRenderer(this);
        this.videoTextureView = videoTextureView;
        view = videoTextureView;
    }

    /**
     * Runs on the GL thread; glReady is cleared last so that drawFrame does nothing until the next
     * onSurfaceCreated.
     */
    @Override
    public void onSurfaceDestroyed(EglCore eglHelper) {
        if (null != filterGroup) {
            filterGroup.destroy();
        }
        releaseGlResources();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (glRenderer != null) {
            glRenderer.release();
            glRenderer = null;
        }
        glReady = false;
    }

    /**
     * Runs on the GL thread with the context current. The SurfaceTexture buffer is sized to the
     * view so that canvas pixels match screen pixels.
     */
    @Override
    public void onSurfaceCreated(EglCore eglHelper) {
        oesTextureId = GlUtil.createOesTexture();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setDefaultBufferSize(view.getWidth(), view.getHeight());
        surface = new Surface(surfaceTexture);
        glRenderer = new ShaderProgram(true, true);
        if (null != project) {
            List<Shader> shaders = project.shaders;
            if (null != shaders && shaders.size() > 0) {
                List<ShaderFilter> filters = new ArrayList<>();
                // Texture slots: for the first shader, texture 0 becomes textureId (the chain
                // input) with params at slot 1, and later textures use slot j+1. For later
                // shaders, texture j uses slot j+2. For example, shader 0 with textures a and b
                // gives a as textureId and b at slot 2; shader 1 with c and d gives c at 2 and d
                // at 3.
                for (int i = 0; i < shaders.size(); i++) {
                    Shader shader = shaders.get(i);
                    ShaderFilter shaderFilter = new ShaderFilter(
                            FileUtil.readShaderSource(App.getContext(), shader.name),
                            project.shaderMode
                    );
                    // The duration is in microseconds, so 5,000,000 becomes 5.0 seconds for the
                    // shader.
                    shaderFilter.setTotalTime(animationAssist.getDuration() / 1E6f);
                    for (int j = 0; j < shader.textures.size(); j++) {
                        Texture texture = shader.textures.get(j);
                        if (i == 0 && j == 0) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            textureId = OpenGlUtils.loadTexture(texture.bitmap, -1, false);
                            shaderFilter.setTextureParams(texture.p, j + 1);
                        } else {
                            if (i == 0) {
                                shaderFilter.setInputTexture(OpenGlUtils.loadTexture(texture.bitmap, -1, false), j + 1);
                                shaderFilter.setTextureParams(texture.p, j + 1);
                            } else {
                                shaderFilter.setInputTexture(OpenGlUtils.loadTexture(texture.bitmap, -1, false), j + 2);
                                shaderFilter.setTextureParams(texture.p, j + 2);
                            }
                        }
                    }
                    filters.add(shaderFilter);
                }
                filterGroup = new FilterGroup(filters);
                filterGroup.setOutputSize(view.getWidth(), view.getHeight());
                // Requests a first draw now that the filter chain exists.
                refresh();
            }
        }
        // Set even when the project has no shaders, so stickers still draw without any filter.
        glReady = true;
    }

    @Override
    public void onDrawFrame() {
        drawFrame(view.getWidth(), view.getHeight());
    }

    public void releaseGlResources() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            this.textureId = -1;
        }
    }

    /**
     * Runs on the main thread. The latch is counted down in both branches, which lets the waiting
     * GL thread go on.
     */
    private void drawSticker(CountDownLatch latch, Canvas canvas) {
        if (currentTimeUs == -1) {
            latch.countDown();
        } else {
            stickerLayer.prepareDraw();
            stickerLayer.setCurrentTime(currentTimeUs);
            stickerLayer.draw(canvas);
            latch.countDown();
        }
    }

    /**
     * Order matters: clear, run the filter chain at the current time, then draw the stickers into
     * the Surface. After posting, updateTexImage pulls that frame into oesTextureId before it is
     * drawn on top. Any exception is printed and the frame is skipped.
     */
    public void drawFrame(int width, int height) {
        try {
            if (!glReady) {
                return;
            }
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (filterGroup != null) {
                // Microseconds to seconds, e.g. 2,500,000 becomes 2.5.
                filterGroup.setTime(currentTimeUs / 1000000f);
                filterGroup.setTotalTime(animationAssist.getDuration() / 1000000f);
                filterGroup.setColors(animationAssist.getTransformMatrix());
                filterGroup.drawAll(textureId);
            }
            if (glRenderer != null && surfaceTexture != null && null != surface && surface.isValid()) {
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Maps sticker-layer coordinates to view pixels; a 1080-wide view over a 540-wide
                // layer gives a scale of 2.0.
                float scaleX = (float) view.getWidth() / (float) stickerLayer.getWidth();
                float scaleY = (float) view.getHeight() / (float) stickerLayer.getHeight();
                canvas.scale(scaleX, scaleY);
                CountDownLatch latch = new CountDownLatch(1);
                // The sticker layer is drawn on the main thread while the GL thread blocks on the
                // latch, so the canvas is only posted once drawing has finished.
                ThreadUtils.runOnMainThread(() -> drawSticker(latch, canvas));
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                    ignored.printStackTrace();
                }
                surface.unlockCanvasAndPost(canvas);
                // Must run on the thread whose GL context owns oesTextureId, which is the render
                // thread here.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(transformMatrix);
                glRenderer.drawWithMatrices(transformMatrix, null, oesTextureId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FilterGroup getFilterGroup() {
        return filterGroup;
    }

    public long getStartTime() {
        return startTimeUs;
    }

    public long getFrameInterval() {
        return frameIntervalUs;
    }

    public boolean isGlReady() {
        return glReady;
    }

    /**
     * Blocks the caller for 300 ms before reading glReady.
     */
    public boolean isGlCreated() {
        try {
            Log.e(TAG, "isCreateGL: " + glReady);
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
            ignored.printStackTrace();
        }
        return glReady;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Also stops both playback loops by clearing playing.
     */
    public void abandonAudioFocus() {
        playing = false;
        audioManager.abandonAudioFocus(null);
    }

    /**
     * Ignored while already playing or after the threads are released; the loop runs on the
     * timestamp worker, so the caller is not blocked.
     */
    public void playAudioAsync(long beginTimeUs, long endTimeUs) {
        if (playing) {
            return;
        }
        if (timestampThread == null) {
            return;
        }
        timestampThread.post(() -> playMusicInternal(beginTimeUs, endTimeUs));
    }

    private void playMusicInternal(long beginTimeUs, long endTimeUs) {
        playMusic(beginTimeUs, endTimeUs);
    }

    private void seekAudio(long time) {
        playAudioData(time);
    }

    /**
     * Blocking loop. It starts audio on the audio thread, then sets currentTimeUs to begin plus
     * the real elapsed microseconds and redraws each pass. It stops on its own only when a
     * callback is set and time reaches endTimeUs; otherwise it runs until playing is cleared.
     */
    public void playMusic(long beginTimeUs, long endTimeUs) {
        Log.e(TAG, "play: music  begin");
        this.playing = true;
        this.endTimeUs = endTimeUs;
        if (audioExecutor != null) {
            audioExecutor.execute(() -> seekAudio(beginTimeUs));
        }
        long time0 = System.currentTimeMillis() * 1000;
        long time = 0;
        while (playing) {
            currentTimeUs = beginTimeUs + time;
            refresh();
            if (playCallback != null) {
                playCallback.onTimeUpdate(currentTimeUs);
                if (currentTimeUs >= endTimeUs) {
                    playing = false;
                    playCallback.onPlayFinished();
                    return;
                }
            }
            // sleep until the next 16 ms frame boundary
            long delta = (time + time0 + 16000L) / 1000 - System.currentTimeMillis();
            if (delta > 0) {
                try {
                    Thread.sleep(delta);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Elapsed time is re-measured from the start rather than summed, so a late wake-up
            // skips ahead instead of drifting behind the audio.
            time = (System.currentTimeMillis() * 1000 - time0);
        }
    }

    /**
     * Runs on the audio thread, and audioOn is false while streaming. Each 16-bit stereo frame is
     * 4 bytes, so position counts frames and position*1e6/44100 gives the offset. For example,
     * after 176,400 bytes (44,100 frames) the next chunk is asked for at begin + 1,000,000 µs. In
     * stream mode, write blocks until the data is buffered, and that paces the loop.
     */
    public void playAudioData(long beginTimeUs) {
        audioOn = false;
        if (audioSource == null || audioTrack == null) {
            audioOn = true;
            return;
        }
        // Streams only when the source holds at least one item and playback has already been
        // flagged by playMusic.
        if (playing && audioSource.count() > 0) {
            int position = 0;
            audioLatch = new CountDownLatch(1);
            audioTrack.play();
            audioSource.seekTo(beginTimeUs);
            while (playing) {
                long deltaTime = position * 1000000L / 44100L;
                long realTime = beginTimeUs + deltaTime;
                byte[] data = audioSource.renderChunk(realTime);
                if (null != data && data.length != 0) {
                    position += data.length / 4;
                    audioTrack.write(data, 0, data.length);
                }
            }
            audioLatch.countDown();
            // Stop, then flush drops any queued samples so the next play starts without stale
            // audio.
            audioTrack.stop();
            audioTrack.flush();
            audioOn = true;
        } else {
            audioOn = true;
        }
    }

    /**
     * Besides stopping playback, this shuts the audio threads down for good and asks the render
     * views to exit.
     */
    public void pauseAll() {
        this.playing = false;
        releaseAudioThreads();
        if (simpleGLSurfaceView != null) {
            simpleGLSurfaceView.requestExit();
        }
        if (videoTextureView != null) {
            videoTextureView.requestExit();
        }
    }

    /**
     * When both views are set, only the SlideAnimator is asked to redraw.
     */
    public void refresh() {
        if (simpleGLSurfaceView != null) {
            simpleGLSurfaceView.requestRender();
        } else if (videoTextureView != null) {
            videoTextureView.requestDraw();
        }
    }

    /**
     * When playback is started through playAudioAsync, both methods are called on the timestamp
     * worker thread.
     */
    public interface PlayCallback {
        void onPlayFinished();

        void onTimeUpdate(long time);
    }
}
