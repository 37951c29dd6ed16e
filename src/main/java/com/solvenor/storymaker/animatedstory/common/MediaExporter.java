/*
 * Renders a project to a video file one frame at a time, 60 frames per second, with its mixed
 * sound as the audio track. export starts an encode worker thread that builds the muxer, encoders,
 * EGL context and shader filters in setupEncoder. Only when that succeeds does it start a decode
 * worker that runs decodeLoop. decodeLoop owns the clock: at each step it feeds audio up to
 * currentTimeUs, then has the encode thread run drawFrame and waits for it. drawFrame draws the
 * filter group and composites stickers drawn on the main thread. finish runs once, tears both
 * threads down and reports a status to the ExportCallback.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.solvenor.storymaker.animatedstory.bean.Shader;
import com.solvenor.storymaker.animatedstory.bean.Texture;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.gpuimage.OpenGlUtils;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.FilterGroup;
import com.solvenor.storymaker.animatedstory.gpuimage.filter.ShaderFilter;
import com.solvenor.storymaker.animatedstory.util.CheckedRunnable;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.ToastUtil;
import com.solvenor.storymaker.animatedstory.util.WorkerThread;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.base.App;

import audio.mixer.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MediaExporter {
    private static final String TAG = "MediaExporter";

    /**
     * Export clock in microseconds. It is written only by decodeLoop, and read by drawFrame and
     * drawStickers while decodeLoop waits for the frame.
     */
    private long currentTimeUs;
    private final ExportCallback callback;
    /**
     * The requested size is tried first and the fallback size only if that encoder cannot be
     * created. outputWidth and outputHeight hold the size actually used.
     */
    private int requestedWidth, requestedHeight, fallbackWidth, fallbackHeight, outputWidth, outputHeight;
    private boolean cancelled, finished;
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_CANCELED = 2;
    private final float frameRate = 60;
    private final long durationUs;
    private final ProjectTimeline animationAssist;
    private ShaderProgram shaderProgram;
    private final Object lock = new Object();
    private Surface surface;
    private final SoundManager soundManager;
    private final StickerLayer stickerLayer;
    private final float[] transformMatrix = new float[16];
    private String outputPath;
    private EglCore eglCore;
    private EglSurface eglSurface;
    private WorkerThread decodeThread, encodeThread;
    private SurfaceTexture surfaceTexture;
    /**
     * oesTextureId backs the sticker overlay's SurfaceTexture, and firstTextureId is the filter
     * group's input texture.
     */
    private int oesTextureId = -1, firstTextureId;
    private MuxerWrapper muxer;
    private FilterGroup filterGroup;
    private final Project project;

    public MediaExporter(ProjectTimeline timeline, ExportCallback callback) {
        this.animationAssist = timeline;
        this.stickerLayer = timeline.getStickerLayer();
        this.soundManager = timeline.getBackground();
        this.project = timeline.getProject();
        durationUs = timeline.getDuration();
        this.callback = callback;
    }

    public interface ExportCallback {
        void onProgress(long currentTimeUs);
        void onFinished(int status, Object result);
    }

    /**
     * Blocks the decode thread until the encode thread has drawn the frame, so currentTimeUs
     * cannot advance during a draw and frames reach the encoder one at a time.
     */
    private void renderFrameAndWait() {
        CountDownLatch latch = new CountDownLatch(1);
        postToEncodeThread(new CheckedRunnable() {
            @Override
            public void execute() throws Exception {
                drawFrame();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void cleanup() {
        if (muxer != null) {
            muxer.stop(true);
            muxer = null;
        }
        // GL objects belong to the encode thread's context, so they are released there, and
        // releaseGl quits that thread last.
        postToEncodeThread(new CheckedRunnable() {
            @Override
            public void execute() throws Exception {
                releaseGl();
            }
        });
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }

    /**
     * Runs on the main thread and counts down so the encode thread can post the canvas.
     */
    private void drawStickers(Canvas surfaceCanvas, CountDownLatch latch) {
        stickerLayer.prepareDraw();
        stickerLayer.setCurrentTime(currentTimeUs);
        stickerLayer.draw(surfaceCanvas);
        latch.countDown();
    }

    private void drawFrame() {
        eglSurface.makeCurrent();
        GLES20.glViewport(0, 0, outputWidth, outputHeight);

        if (filterGroup != null) {
            // Filters take time in seconds, e.g. 2,500,000 µs becomes 2.5.
            filterGroup.setTime((float) currentTimeUs / 1000000f);
            filterGroup.drawAll(firstTextureId);
        }

        // Sticker overlay: stickers are painted into the Surface, which feeds surfaceTexture, and
        // the result is drawn with blending over the filter output.
        if (shaderProgram != null && surfaceTexture != null && surface != null && surface.isValid()) {
            try {
                Canvas surfaceCanvas = surface.lockCanvas(null);
                // Clearing to transparent removes the previous frame's stickers. The scale maps
                // sticker layer coordinates to encoder pixels, e.g. a 540-wide layer on a
                // 1080-wide encoder is scaled by 2.
                surfaceCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                surfaceCanvas.scale((float) muxer.videoEncoder.getWidth() / stickerLayer.getWidth(),
                    (float) muxer.videoEncoder.getHeight() / stickerLayer.getHeight());

                // stickers are drawn on the main thread onto the overlay surface
                CountDownLatch latch = new CountDownLatch(1);
                ThreadUtils.runOnMainThread(() -> drawStickers(surfaceCanvas, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                surface.unlockCanvasAndPost(surfaceCanvas);
                try {
                    // updateTexImage latches the canvas just posted into oesTextureId, and its
                    // transform matrix orients that texture for the draw.
                    surfaceTexture.updateTexImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                surfaceTexture.getTransformMatrix(transformMatrix);
                shaderProgram.drawWithMatrices(transformMatrix, null, oesTextureId);
            } catch (Surface.OutOfResourcesException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // EGL takes presentation time in nanoseconds, hence the factor of 1000 on the microsecond
        // clock.
        eglSurface.setPresentationTime(currentTimeUs * 1000L);
        eglSurface.swapBuffers();
        muxer.videoEncoder.signalDrain();
    }

    private void finish(int status, Object obj) {
        synchronized (lock) {
            // The lock and finished flag make finish act once even if it is called more than once.
            // The callback runs while the lock is held.
            if (finished) return;
            finished = true;
            cleanup();
            // A cancelled or failed export deletes its partial output file, while a finished one
            // keeps it and passes outputPath as the result.
            if (status == STATUS_CANCELED || status == STATUS_ERROR) FileUtil.deleteSingleFile(outputPath);
            if (callback != null) callback.onFinished(status, obj);
        }
    }

    private void postToDecodeThread(CheckedRunnable task) {
        // Tasks are dropped once the thread has been quit and cleared.
        if (decodeThread != null) {
            decodeThread.post(task);
        }
    }

    private void postToEncodeThread(CheckedRunnable task) {
        if (encodeThread != null) {
            encodeThread.post(task);
        }
    }

    private void startDecodeThread() {
        decodeThread = new WorkerThread("export decode ");
        decodeThread.start();
        postToDecodeThread(new CheckedRunnable() {
            @Override
            public void execute() throws Exception {
                decodeLoop();
            }
        });
    }

    private void startEncodeThread(Runnable onComplete) {
        encodeThread = new WorkerThread("export encode");
        encodeThread.start();
        postToEncodeThread(new CheckedRunnable() {
            @Override
            public void execute() throws Exception {
                setupEncoder(onComplete);
            }
        });
    }

    public void onDialogClosed() {
        // Polled by decodeLoop before each frame and each audio chunk; the muxer's own stopped
        // flag is raised too.
        this.cancelled = true;
        if (muxer != null) muxer.stopped = true;
    }

    public void export(String outputPath, int reqW, int reqH, int fbW, int fbH) {
        this.outputPath = outputPath;
        this.requestedWidth = reqW;
        this.requestedHeight = reqH;
        this.fallbackWidth = fbW;
        this.fallbackHeight = fbH;
        cancelled = false;
        finished = false;

        // Decoding starts only from setupEncoder's success callback, so decodeLoop never runs
        // before the muxer has started.
        startEncodeThread(() -> startDecodeThread());
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void releaseGl() throws Exception {
        if (filterGroup != null) filterGroup.destroy();
        if (firstTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{firstTextureId}, 0);
            firstTextureId = -1;
        }
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (shaderProgram != null) {
            shaderProgram.release();
            shaderProgram = null;
        }
        if (eglCore != null) eglCore.release();
        encodeThread.quit();
        encodeThread = null;
    }

    public void decodeLoop() {
        int numAudioSamplesWritten = 0;
        // Runs while currentTimeUs <= durationUs, so the last frame is at or just before the end:
        // a 3,000,000 µs project gets 181 frames, at 0 through 2,999,880 µs.
        while (!cancelled && currentTimeUs <= durationUs) {
            if (callback != null) callback.onProgress(currentTimeUs);

            // Audio is written only when the sound manager has sounds and the audio encoder was
            // created.
            if (soundManager != null && soundManager.count() > 0 && muxer.audioEncoder != null) {
                // audio time follows the 44.1 kHz sample frames written so far (4 bytes each)
                for (long presentationTimeUs = (long) numAudioSamplesWritten * 1000000 / 44100;
                     !cancelled && presentationTimeUs <= currentTimeUs;
                     presentationTimeUs = (long) numAudioSamplesWritten * 1000000 / 44100) {
                    // Chunks are rendered until audio time passes currentTimeUs, keeping audio at
                    // or just ahead of video. For example, after 4,410 sample frames (17,640
                    // bytes) the next chunk is stamped 100,000 µs. A null or empty chunk ends this
                    // step's audio.
                    byte[] pcm = soundManager.renderChunk(presentationTimeUs);
                    if (pcm != null && pcm.length > 0) {
                        numAudioSamplesWritten += pcm.length / 4;
                        try {
                            muxer.audioEncoder.writePcm(pcm, pcm.length, presentationTimeUs);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }

            renderFrameAndWait();
            // The float step of about 16,666.7 µs is truncated on assignment, so early frames sit
            // 16,666 µs apart.
            currentTimeUs += 1000000 / frameRate;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isCancelled()) {
            finish(STATUS_CANCELED, outputPath);
        } else {
            finish(STATUS_FINISHED, outputPath);
        }
    }

    public void setupEncoder(Runnable onReady) {
        try {
            // Runs on the encode thread, because the EGL context made current here is bound to it,
            // and drawFrame and releaseGl use it there.
            muxer = new MuxerWrapper(outputPath);
            try {
                // Tries the requested size, then the fallback size. If both fail, the first
                // exception is printed and the export ends with STATUS_ERROR.
                muxer.setVideoEncoder(new VideoEncoder(muxer, requestedWidth, requestedHeight, 60));
            } catch (Exception e) {
                try {
                    muxer.setVideoEncoder(new VideoEncoder(muxer, fallbackWidth, fallbackHeight, 60));
                } catch (Exception e2) {
                    e.printStackTrace();
                    ToastUtil.showToast("Encoder occupied,please close other video app");
                    finish(STATUS_ERROR, null);
                    return;
                }
            }
            outputWidth = muxer.videoEncoder.getWidth();
            outputHeight = muxer.videoEncoder.getHeight();

            if (soundManager != null && soundManager.count() > 0) {
                try {
                    soundManager.seekTo(0);
                    // If the audio encoder cannot be made, it is cleared and the export goes on
                    // without audio, since decodeLoop checks for a null audioEncoder.
                    muxer.setAudioEncoder(new AudioEncoder(muxer));
                } catch (Exception e) {
                    muxer.setAudioEncoder(null);
                    e.printStackTrace();
                }
            }

            try {
                eglCore = new EglCore(null, 1);
                eglSurface = new EglSurface(eglCore, muxer.videoEncoder.getInputSurface(), false);
                eglSurface.makeCurrent();

                oesTextureId = GlUtil.createOesTexture();
                surfaceTexture = new SurfaceTexture(oesTextureId);
                // The overlay buffer matches the encoder size, which is what the canvas scale in
                // drawFrame maps sticker coordinates onto.
                surfaceTexture.setDefaultBufferSize(muxer.videoEncoder.getWidth(), muxer.videoEncoder.getHeight());

                surface = new Surface(surfaceTexture);
                // Created with blending on, so the sticker overlay composites over the filter
                // output instead of replacing it.
                shaderProgram = new ShaderProgram(true, true);
                Log.e(TAG, "startEncodeThread: " + eglCore + "  " + eglSurface + "  " + shaderProgram.program);

                if (project != null && project.shaders != null && project.shaders.size() > 0) {
                    List<Shader> shaderAssets = this.project.shaders;
                    ArrayList<ShaderFilter> filters = new ArrayList<>();
                    for (int j = 0; j < shaderAssets.size(); j++) {
                        Shader sAsset = shaderAssets.get(j);
                        ShaderFilter filter = new ShaderFilter(FileUtil.readShaderSource(App.getContext(), sAsset.name), project.shaderMode);
                        filter.setTotalTime((float) animationAssist.getDuration() / 1000000f);
                        filter.setColors(animationAssist.getTransformMatrix());
                        for (int k = 0; k < sAsset.textures.size(); k++) {
                            Texture textureAsset = sAsset.textures.get(k);
                            // Slot numbering: shader 0's first texture becomes firstTextureId and
                            // its other textures take slot k+1. Later shaders use k+2, so their
                            // first texture lands at slot 2 and, e.g., shader 1 texture 1 at slot
                            // 3.
                            if (j == 0 && k == 0) {
                                // first texture of the first shader is the group's input texture
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                firstTextureId = OpenGlUtils.loadTexture(textureAsset.bitmap, -1, false);
                                filter.setTextureParams(textureAsset.p, k + 1);
                            } else if (j == 0) {
                                filter.setInputTexture(OpenGlUtils.loadTexture(textureAsset.bitmap, -1, false), k + 1);
                                filter.setTextureParams(textureAsset.p, k + 1);
                            } else {
                                filter.setInputTexture(OpenGlUtils.loadTexture(textureAsset.bitmap, -1, false), k + 2);
                                filter.setTextureParams(textureAsset.p, k + 2);
                            }
                        }
                        filters.add(filter);
                    }
                    filterGroup = new FilterGroup(filters);
                    filterGroup.setOutputSize(outputWidth, outputHeight);
                }
                // The muxer starts only after every encoder and GL object exists, and only then is
                // decoding started through onReady.
                muxer.start(false);
                if (onReady != null) onReady.run();
            } catch (Exception e) {
                e.printStackTrace();
                finish(STATUS_ERROR, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish(STATUS_ERROR, null);
        }
    }
}
