/*
 * Writes one VideoEncoder's output, plus an optional AudioEncoder's, into one MP4 file through
 * MediaMuxer by acting as their EncodeCallback. Each encoder's format change adds a track and
 * blocks until all expected tracks have been added, at which point the muxer is started; samples
 * are written only while that encoder's track is marked started. When an encoder reports that it
 * has finished, its track is marked stopped, and once no track remains started the muxer is
 * stopped, released and muxerLock waiters are woken. The encoders must be set before start,
 * because whether an audio encoder is present decides if video alone may start the muxer.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerWrapper implements BaseEncoder.EncodeCallback {

    /**
     * Set when that encoder's track is added and cleared when that encoder finishes.
     */
    protected volatile boolean videoStarted;
    protected volatile boolean audioStarted;
    protected MediaMuxer muxer;

    /**
     * First and last video sample timestamps; both stay -1 until a video sample is written.
     */
    protected long lastPtsUs = -1;
    protected long firstPtsUs = -1;

    public String outputPath;

    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;

    private final Object muxerLock = new Object();
    /**
     * This class only reads it; once true, format changes return -1 and samples are dropped.
     */
    public volatile boolean stopped;

    public MuxerWrapper(String outputPath) throws IOException {
        this.outputPath = outputPath;
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public AudioEncoder getAudioEncoder() {
        return this.audioEncoder;
    }

    public boolean isStarted() {
        // With an audio encoder both tracks must be started, otherwise video alone is enough.
        if (hasAudioEncoder()) {
            return audioStarted && videoStarted;
        } else {
            return videoStarted;
        }
    }

    public void wakeVideoEncoder() {
        // Makes the video worker drain its ready output now.
        videoEncoder.signalDrain();
    }

    public void setAudioEncoder(AudioEncoder encoder) {
        this.audioEncoder = encoder;
    }

    public void setVideoEncoder(VideoEncoder encoder) {
        this.videoEncoder = encoder;
    }

    /**
     * Starts a round on each encoder; with wait true it blocks until muxerLock is next notified,
     * which happens when the muxer starts, when an encoder finishes, or when the muxer is
     * released.
     */
    public void start(final boolean wait) {
        if (muxer == null) {
            Logger.log("havn't create muxer");
            return;
        }

        if (videoEncoder != null) {
            videoEncoder.startEncoding();
        }

        if (hasAudioEncoder()) {
            audioEncoder.startEncoding();
        }

        if (!wait) return;
        awaitMuxerRelease();
    }

    private boolean hasAudioEncoder() {
        return (audioEncoder != null);
    }

    @Deprecated
    public void finishInput() {
        // Ends the current round of each encoder, which then drains, sends end of stream and
        // reports onEncodingFinished.
        if (videoEncoder != null) {
            videoEncoder.signalEndOfInput();
        }
        if (hasAudioEncoder()) {
            audioEncoder.signalEndOfInput();
        }
    }

    private void releaseMuxer() {

        if (muxer != null) {
            try {
                // stop throws IllegalStateException if the muxer never started; release runs
                // either way.
                muxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                muxer.release();
            }
            muxer = null;
        }

        synchronized (muxerLock) {
            muxerLock.notifyAll();
        }
    }

    @Override
    public int onFormatChanged(BaseEncoder encoder, MediaFormat format) {
        int trackIndex = -1;

        synchronized (this) {
            if (isStarted())
                throw new IllegalStateException("muxer already started");

            if (stopped || muxer == null) {
                return -1;
            }

            trackIndex = muxer.addTrack(format);
            startTracksIfReady(encoder.mediaType);

            // wait releases this monitor, which lets the other encoder's format change add its
            // track and start the muxer; it is timed so stopped is rechecked every 100 ms.
            while (!isStarted() && !stopped) {
                try {
                    wait(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (stopped) {
                return -1;
            }
        }

        // The encoder stores this index and passes it back when writing samples.
        return trackIndex;
    }

    /**
     * Called while holding this monitor, which notifyAll requires. Example: audio first sets
     * audioStarted but does not start; then video sets videoStarted, sees audioStarted, starts the
     * muxer and wakes the waiting audio thread.
     */
    private void startTracksIfReady(MediaType mediaType) {
        if (mediaType == MediaType.Audio) {
            if (!audioStarted) {
                audioStarted = true;
                if (videoStarted) {
                    muxer.start();
                    this.notifyAll();
                    synchronized (muxerLock) {
                        muxerLock.notifyAll();
                    }
                }
            }
        } else {
            if (!videoStarted) {
                videoStarted = true;
                if (!hasAudioEncoder() || audioStarted) {
                    muxer.start();
                    this.notifyAll();
                    synchronized (muxerLock) {
                        muxerLock.notifyAll();
                    }
                }
            }
        }
    }

    @Override
    public void onEncodingFinished(BaseEncoder encoder) {
        synchronized (this) {
            if (encoder == audioEncoder) {
                if (audioStarted) {
                    audioStarted = false;
                    if (!videoStarted)
                        releaseMuxer();
                    else return;
                }
            }

            if (encoder == videoEncoder) {
                if (videoStarted) {
                    videoStarted = false;
                    if (!hasAudioEncoder()) {
                        releaseMuxer();
                        return;
                    } else {
                        if (!audioStarted)
                            releaseMuxer();
                        else return;
                    }
                }

            }

            synchronized (muxerLock) {
                muxerLock.notifyAll();
            }
        }

    }

    @Override
    public void onEncodedBuffer(BaseEncoder encoder, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        synchronized (this) {
            // Samples are dropped once the muxer is released, before that encoder's track is
            // started, or after stop; any encoder other than the audio one is treated as video.
            if (muxer == null || (encoder == audioEncoder ? !audioStarted : !videoStarted) || stopped) {
                return;
            }

            try {
                muxer.writeSampleData(encoder.trackIndex, encodedData, bufferInfo);

                // Only video timestamps feed getDurationUs.
                if (encoder == videoEncoder) {
                    if (firstPtsUs == -1)
                        firstPtsUs = bufferInfo.presentationTimeUs;

                    lastPtsUs = bufferInfo.presentationTimeUs;
                }
            } catch (Exception e) {
                // A failed write is printed and that sample is skipped.
                e.printStackTrace();
            }
        }
    }

    private void awaitMuxerRelease() {
        synchronized (muxerLock) {
            try {
                // Returns at once if the muxer is already released; otherwise a single wait ends
                // on the next notification of muxerLock.
                if (muxer != null) {
                    muxerLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: first video sample at 0 and last at 4,966,666 µs gives 4,966,666; with no video
     * samples it gives -1 - -1 = 0.
     */
    public synchronized long getDurationUs() {
        return (lastPtsUs - firstPtsUs);
    }

    /**
     * Releasing each encoder lets its current round finish and report onEncodingFinished, which
     * releases the muxer once no track remains; wait true then blocks on muxerLock.
     */
    public void stop(boolean wait) {
        if (videoEncoder != null) {
            videoEncoder.release();
        }

        if (hasAudioEncoder())
            audioEncoder.release();

        if (!wait) return;

        awaitMuxerRelease();
    }
}
