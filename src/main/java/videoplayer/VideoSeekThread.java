/*
 * Keeps a video decoder's shown frame close to a requested timeline time, on a thread of its own.
 * seekTo shifts the time by startOffset, ignores targets within frameInterval of the current one,
 * and otherwise stores the target under lock and wakes run. run waits on the lock, then seeks to
 * key frames or decodes forward until the decoder is within frameInterval of the clamped target.
 * It then asks the view to draw from the decoder's SurfaceTexture. prepareSeek takes one such step
 * on the caller's thread, and release stops the loop and frees the decoder.
 */
package videoplayer;

import android.util.Log;

import com.solvenor.storymaker.animatedstory.common.MediaDecoder;
import com.solvenor.storymaker.animatedstory.common.VideoTextureView;

import java.util.concurrent.CountDownLatch;

public class VideoSeekThread implements Runnable {

    /**
     * Counted down when run's outer loop finishes.
     */
    private CountDownLatch seekLatch;
    public MediaDecoder decoder;
    private final VideoTextureView textureView;
    private final long frameInterval;
    public long endTime;
    public long startOffset;
    private final String videoName;
    private volatile boolean running;
    /**
     * Mode of the previous request; a change of mode forces a key-frame seek.
     */
    private int lastMode = 0;
    private static final String TAG = "VideoSeekLoop";
    private volatile long pendingTarget = -1;

    private final Object lock = new Object();
    /**
     * Set by seekTo and consumed by run under the same lock, so a notify sent while run is busy is
     * not lost.
     */
    private boolean wakePending = false;
    private long lastSeekTime = 0;
    /**
     * New target minus previous target; a negative value means seeking backwards, which stops
     * forward decoding.
     */
    private volatile long seekDelta = 0;
    private volatile int seekMode = 0;
    /**
     * Relative to startOffset; -1 before any request.
     */
    private volatile long targetTime = -1;

    public VideoSeekThread(MediaDecoder decoder, VideoTextureView textureView,
                           long frameInterval,
                           long endTime,
                           long startOffset,
                           String videoName) {
        this.decoder = decoder;
        this.textureView = textureView;
        this.frameInterval = frameInterval;
        this.endTime = endTime;
        this.startOffset = startOffset;
        this.videoName = videoName;
    }

    /**
     * Takes one seek step at once and returns whether the decoder was moved. It returns false with
     * no decoder or a target outside 0..endTime. Example: current 1,000,000 µs, next key frame
     * 1,500,000, target 2,000,000; the key frame is 500,000 ahead (over 160,000), so it seeks.
     * With the next key frame at 1,100,000 it decodes a single frame instead.
     */
    public boolean prepareSeek(long time) {
        targetTime = time - startOffset;
        seekDelta = 0;
        pendingTarget = time - startOffset;
        if (decoder == null || targetTime < 0 || targetTime > endTime) return false;
        long curTime = decoder.getCurrentTimeUs();
        long startKeyTime = decoder.getKeyFrameStartUs();
        long endKeyTime = decoder.getNextKeyFrameUs();
        // Clamps the target into the decoder's start..endTime, so with endTime 3,000,000 a target
        // of 3,500,000 becomes 3,000,000.
        long min = Math.min(endTime, Math.max(decoder.getStartTimeUs(), targetTime));
        long delta = this.seekDelta;
        int mode = seekMode;
        lastMode = mode;
        if (min < startKeyTime || (min > endKeyTime && endKeyTime - curTime > 160000)) {
            if (delta >= 0 && delta <= endTime) {
                decoder.seekTo(min);
                return true;
            }
        } else if (min > curTime && delta >= 0) {
            try {
                if (min > endTime) return false;
                decoder.decodeNextVideoFrame();
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Notifies under the lock so a waiting run wakes, sees running false and returns; the decoder
     * is released on the caller's thread.
     */
    public void release() {
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    /**
     * Times before startOffset are ignored. With startOffset 2,000,000 the time 2,500,000 becomes
     * 500,000; if the current target is 490,000 and frameInterval is 40,000, the 10,000 gap is too
     * small and nothing happens.
     */
    public void seekTo(long time, int seekModel) {
        seekMode = seekModel;
        if (decoder != null) {
            Log.e(TAG, "seekTo: time：" + time + " begin :" + startOffset + "   frameInterval:" + frameInterval+"  "+videoName);
            if (time >= startOffset) {
                time = time - startOffset;
                Log.e(TAG, "seekTo: curTime：" + time + "  targetTime:" + targetTime+"  "+videoName);
                if (Math.abs(time - targetTime) < frameInterval) {
                    return;
                }
                synchronized (lock) {
                    seekMode = seekModel;
                    long delta = time - lastSeekTime;
                    seekDelta = delta;
                    targetTime = time;
                    lastSeekTime = time;
                    wakePending = true;
                    lock.notifyAll();
                    Log.e(TAG, "seekTo: lock notifyAll");
                }
            }
        }
    }

    /**
     * Starts the decoder at 0, then serves requests until release clears running. Target, delta
     * and mode are read under the lock, and decoder state is read outside it.
     */
    @Override
    public void run() {
        seekLatch = new CountDownLatch(1);
        if (decoder != null) {
            decoder.seekTo(0);
            running = true;
            while (running) {
                Log.e(TAG, "run: thread:" + Thread.currentThread().getName() + "   active  " + videoName);
                synchronized (lock) {
                    try {
                        while (running && !wakePending) {
                            lock.wait();
                        }
                        wakePending = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!running) {
                    return;
                }
                long curTime = decoder.getCurrentTimeUs();
                long startKeyTime = decoder.getKeyFrameStartUs();
                long endKeyTime = decoder.getNextKeyFrameUs();
                long min, delta;
                int mode;
                boolean flag;
                long tmp;
                synchronized (lock) {
                    min = Math.min(endTime, Math.max(decoder.getStartTimeUs(), targetTime));
                    delta = seekDelta;
                    mode = seekMode;
                    flag = lastMode != mode;
                    lastMode = mode;
                }
                if (startOffset != 0) {
                    Log.e(TAG, "run: ");
                }
                tmp = curTime;
                pendingTarget = targetTime;
                // Each pass re-reads the decoder position and the latest target, so a newer seekTo
                // redirects a seek already in progress.
                while (running && Math.abs(min - curTime) >= frameInterval) {
                    Log.e(TAG, "run1: thread:" + Thread.currentThread().getName() + "   active  " + videoName);
                    if (startOffset != 0) {
                        Log.e(TAG, "run: ");
                    }
                    if (decoder == null) {
                        break;
                    }
                    // Seeks when the target is before the current key frame, the mode has changed,
                    // or the next key frame is more than 160,000 µs ahead; otherwise it decodes
                    // forward.
                    if (min < startKeyTime || flag || (min > endKeyTime && endKeyTime - curTime > 160000)) {
                        Log.e(TAG, "run1: seekTo:" + min + "   videoName  " + videoName);
                        decoder.seekTo(min);
                    } else if (min > curTime) {
                        // A backwards request that still lies ahead of the decoder stops here
                        // instead of decoding forward.
                        if (delta < 0) {
                            break;
                        }
                        try {
                            Log.e(TAG, "run1: decoder.decodeVideoNextBuffer()   videoName  " + videoName);
                            decoder.decodeNextVideoFrame();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // target lies between the previous and the current frame: show the current one
                        if (min < curTime && min > tmp) {
                            textureView.requestDrawWithTexture(decoder.getSurfaceTexture());
                            break;
                        }
                        if (curTime != startKeyTime) {
                            decoder.seekTo(min);
                        }
                    }
                    if (decoder == null) {
                        break;
                    }
                    long lastTime = curTime;
                    curTime = decoder.getCurrentTimeUs();
                    startKeyTime = decoder.getKeyFrameStartUs();
                    endKeyTime = decoder.getNextKeyFrameUs();
                    synchronized (lock) {
                        min = Math.min(endTime, Math.max(decoder.getStartTimeUs(), targetTime));
                        delta = seekDelta;
                        // Previous position, used by the between-frames check on the next pass.
                        tmp = lastTime;
                        mode = seekMode;
                        flag = lastMode != mode;
                        lastMode = mode;
                    }
                }
                // Shows whatever frame the decoder ends on, including when the loop body never ran
                // because the target was already close enough.
                if (decoder != null && textureView != null) {
                    textureView.requestDrawWithTexture(decoder.getSurfaceTexture());
                }
            }
            seekLatch.countDown();
        }
    }
}
