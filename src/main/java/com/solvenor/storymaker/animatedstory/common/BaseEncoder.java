/*
 * Runs a MediaCodec encoder's output side on a background worker that the constructor starts, and
 * passes encoded buffers, format changes and the end of each round to an EncodeCallback. The
 * worker sleeps on lock until startEncoding sets encoding. It then waits on drainLock and drains
 * the available output each time signalDrain wakes it, until signalEndOfInput or release sets
 * endOfInput. To finish the round it drains, sends end of stream, drains again with a longer
 * timeout, clears encoding, reports onEncodingFinished and goes back to waiting. release ends the
 * outer loop, and the worker then releases the codec; codec is never assigned here, so a subclass
 * must set it before startEncoding.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.solvenor.storymaker.animatedstory.util.ThreadUtils;

import java.nio.ByteBuffer;

public class BaseEncoder {

    public interface EncodeCallback {

        /**
         * Called on the worker for each output buffer whose size is nonzero after codec-config
         * buffers are zeroed; the buffer goes back to the codec right after this returns, so it
         * must be consumed within the call.
         */
        void onEncodedBuffer(BaseEncoder encoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);


        /**
         * Called on the worker once per round, after the end-of-stream drain, with encoding
         * already false.
         */
        void onEncodingFinished(BaseEncoder encoder);


        /**
         * The returned value is stored in trackIndex on every format change, so later
         * onEncodedBuffer calls can read it from the encoder.
         */
        int onFormatChanged(BaseEncoder encoder, MediaFormat format);
    }

    private final EncodeCallback callback;

    /**
     * Timeout for MediaCodec#dequeue...(). In microseconds.
     */
    protected static int DEQUEUE_TIMEOUT_US = 10000; // 10ms


    public MediaType mediaType;
    protected MediaCodec codec;
    public String logPrefix;
    public int trackIndex;

    /**
     * released ends the worker's outer loop, encoding gates a round and isRunning, and endOfInput
     * ends a round's drain loop.
     */
    protected volatile boolean released;
    protected volatile boolean started;
    protected volatile boolean encoding;
    protected volatile boolean endOfInput;

    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Incremented for each exception caught while draining or while finishing a round.
     */
    private int errorCount;
    private final Runnable runnable;
    /**
     * Timestamp of the last nonempty output buffer; audio end of stream is queued 1000 µs after
     * it.
     */
    private long presentationTimeUs;
    /**
     * lock guards the start handshake and the wait between rounds; drainLock is what the drain
     * loop sleeps on, so signalDrain wakes only draining.
     */
    protected final Object lock = new Object();
    protected final Object drainLock = new Object();


    public BaseEncoder(EncodeCallback callback, MediaType mediaType) {
        this.callback = callback;
        this.mediaType = mediaType;
        this.logPrefix = (mediaType == MediaType.Video) ? "V: " : "A: ";

        bufferInfo = new MediaCodec.BufferInfo();
        runnable = () -> encodeLoop();

        // Waits until the worker has marked itself started.
        ThreadUtils.execute(runnable);
        synchronized (lock) {
            // a start signalled before the worker waits would be lost
            while (!started) {
                try {
                    // Timed, so started is rechecked every 100 ms; an interrupt prints its stack
                    // trace and the loop keeps waiting.
                    lock.wait(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void encodeLoop() {

        // Setting started and notifying under lock is what lets the constructor return.
        synchronized (lock) {
            released = false;
            endOfInput = false;
            started = true;
            lock.notifyAll();
        }

        while (!released) {

            synchronized (lock) {
                try {
                    // Sleeps only when no round is pending; startEncoding or release wakes it, and
                    // an interrupt just falls through to the released check.
                    if (!encoding && !released) lock.wait();
                } catch (InterruptedException e) {
                }
            }

            if (released) break;

            // Each wake of drainLock drains whatever output is ready once; an
            // IllegalStateException from the codec is counted and the loop continues.
            while (!endOfInput) {
                try {
                    synchronized (drainLock) {
                        try {
                            // endOfInput is rechecked under drainLock, and signalEndOfInput sets
                            // it under the same lock, so a signal sent just before this point is
                            // not slept through.
                            if (!endOfInput) drainLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    drainEncoder(DEQUEUE_TIMEOUT_US);

                } catch (IllegalStateException e) {
                    errorCount++;
                }
            }

            try {
                // Drain what remains, signal end of stream, then drain with ten times the timeout
                // (100 ms at the 10 ms default) so the final buffers can come out.
                drainEncoder(DEQUEUE_TIMEOUT_US);

                sendEndOfStream();

                drainEncoder(DEQUEUE_TIMEOUT_US * 10);
            } catch (RuntimeException e) {
                errorCount++;
                Logger.log(logPrefix + "Enc: failed finishing round: " + e);
            }

            // Clearing encoding makes isRunning false before the callback sees the round as
            // finished.
            encoding = false;
            if (callback != null) {
                callback.onEncodingFinished(this);
            }
        }

        // The codec is released on the worker, after its last use in this loop.
        started = false;
        releaseCodec();
    }

    private void sendEndOfStream() {
        if (mediaType == MediaType.Video) {
            // signalEndOfInputStream is the end-of-stream call for surface input, so video needs
            // no input buffer.
            codec.signalEndOfInputStream();
        } else {
            int inIndex = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
            // No free input buffer yet: drain output to let the codec make room, and give up once
            // released.
            while (inIndex < 0 && !released) {
                drainEncoder(DEQUEUE_TIMEOUT_US);
                inIndex = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
            }
            if (inIndex < 0) return;
            // End of stream is stamped just after the last output, e.g. last output 2,000,000 µs
            // gives 2,001,000 µs.
            codec.queueInputBuffer(inIndex, 0, 0, presentationTimeUs + 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        Logger.log(logPrefix + "Enc: input: EOS");
    }


    /**
     * Pulls output until nothing arrives within timeoutUs, an end-of-stream buffer comes out, or
     * isRunning turns false.
     */
    private void drainEncoder(int timeoutUs) throws IllegalStateException {

        if (callback == null) {
            Logger.log("encode callback is null");
            return;
        }

        ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();

        while (isRunning()) {

            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

                Logger.log(logPrefix + "Enc: INFO_TRY_AGAIN_LATER");
                // Nothing ready within the timeout ends this drain; the caller decides whether to
                // drain again.
                break;

            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                // Buffer indexes refer to the new array, so it must be fetched again.
                encoderOutputBuffers = codec.getOutputBuffers();
                Logger.log(logPrefix + "Enc: INFO_OUTPUT_BUFFERS_CHANGED");

            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                MediaFormat newFormat = codec.getOutputFormat();
                // MuxerWrapper's implementation blocks here until every expected track has been
                // added.
                trackIndex = callback.onFormatChanged(this, newFormat);

            } else if (encoderStatus < 0) {

                Logger.log("drain:unexpected result from encoder#dequeueOutputBuffer: " + encoderStatus);

            } else { // encoderStatus >= 0

                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];

                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Logger.log("drain:BUFFER_FLAG_CODEC_CONFIG");
                    // Codec-config data is not passed on, but the buffer is still released below.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // Negative timestamps are clamped to 0 before being recorded and passed on.
                    if (bufferInfo.presentationTimeUs < 0) {
                        bufferInfo.presentationTimeUs = 0;
                    }
                    presentationTimeUs = bufferInfo.presentationTimeUs;
                    Logger.log(logPrefix + "Enc: output: " + presentationTimeUs);
                    callback.onEncodedBuffer(this, encodedData, bufferInfo);
                }

                codec.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logger.log(logPrefix + "Enc: output: EOS");

                    break;
                }
            }
        }
    }

    protected boolean isActive() {
        return !released && !endOfInput;
    }

    public long getCurrentTimeUs() {
        return System.nanoTime() / 1000L;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    protected boolean isRunning() {
        return started && encoding;
    }

    /**
     * Sets both flags under both locks and wakes both waits, so the worker leaves whichever wait
     * it is in; a round in progress still finishes and reports onEncodingFinished before the codec
     * is released.
     */
    public void release() {
        synchronized (lock) {
            released = true;
            synchronized (drainLock) {
                endOfInput = true;
                drainLock.notifyAll();
            }
            lock.notifyAll();
        }
    }

    /**
     * Only wakes the worker if it is waiting on drainLock at that moment.
     */
    public void signalDrain() {
        synchronized (drainLock) {
            drainLock.notifyAll();
        }
    }


    protected void releaseCodec() {
        try {
            if (codec != null) {
                codec.release();
                codec = null;
            }
        } catch (Exception e) {
            Logger.log("failed releasing MediaCodec");
        }

        // The worker has left its loop by this point, so bufferInfo is not used again.
        bufferInfo = null;
    }


    public void startEncoding() {
        synchronized (lock) {
            encoding = true;
            // After release endOfInput stays true, so a later start cannot reopen a drain loop.
            if (!released) endOfInput = false;
            lock.notifyAll();
        }
    }


    /**
     * Notifies both lock and drainLock, so a worker blocked on drainLock sees endOfInput at once.
     */
    public void signalEndOfInput() {
        // lock is taken before drainLock, the same order as in release, so the two calls cannot
        // deadlock each other.
        synchronized (lock) {
            synchronized (drainLock) {
                endOfInput = true;
                drainLock.notifyAll();
            }
            lock.notifyAll();

        }

    }
}
