/*
 * Decodes the first audio or video track of a file with a MediaExtractor and a MediaCodec, handing
 * each output buffer to a DecodeCallback whose return value decides whether that buffer is
 * rendered to the output surface. The constructor only opens and selects the track; start or
 * startWithSurfaceTexture must create the codec, and until then the decode methods return true
 * without doing anything. For video the constructor scans sync samples in 100 ms steps into
 * keyFrameTimes, ending with the duration, and decoded frames then update the key-frame interval
 * that holds currentTimeUs. seekTo moves the extractor to the previous sync sample and flushes the
 * codec, and release frees the surface, codec and extractor.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaDecoder {

    /**
     * 1 ms timeouts keep each dequeue short when the codec has nothing ready.
     */
    private static final int INPUT_TIMEOUT_US = 1000;
    private static final int OUTPUT_TIMEOUT_US = 1000;

    public interface DecodeCallback {
        /**
         * Returning true renders the buffer to the configured surface when it is released.
         */
        boolean onFrameDecoded(MediaDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }

    private final MediaFormat format;
    private final MediaType mediaType;
    protected MediaCodec.BufferInfo bufferInfo;
    /**
     * Sync-sample times in the order found, with durationUs as the last entry; the binary search
     * in updateKeyFrameRange relies on that order.
     */
    private final List<Long> keyFrameTimes = new ArrayList<>();

    private String logPrefix;

    /**
     * Time of the last output buffer, or durationUs once end of stream has come out; seekTo sets
     * it to the requested time.
     */
    private long currentTimeUs;
    /**
     * With nextKeyFrameUs, the interval from one sync sample up to the next that contains
     * currentTimeUs.
     */
    private long keyFrameStartUs;
    private long nextKeyFrameUs;
    /**
     * First sync-sample time, where the video extractor is placed after the scan.
     */
    private long startTimeUs;
    private long durationUs;

    protected MediaCodec codec;
    protected MediaExtractor extractor;
    protected int trackIndex;

    private boolean outputEos;

    private DecodeCallback callback;

    private SurfaceTexture surfaceTexture;

    private Surface surface;

    public MediaDecoder(MediaType mediaType, String filePath) throws Exception {

        this.mediaType = mediaType;
        logPrefix = mediaType == MediaType.Video ? "V: " : "A: ";

        extractor = new MediaExtractor();
        extractor.setDataSource(filePath);

        // findTrack returns the first track whose MIME type starts with "audio" or "video", or -1.
        int extractorTrackIndex = findTrack(mediaType, extractor);
        trackIndex = extractorTrackIndex;
        if (extractorTrackIndex < 0) {
            // The extractor is released before throwing so it is not left open.
            extractor.release();
            throw new Exception("No track found for " + ((mediaType == MediaType.Audio) ? "audio" : "video"));
        }

        extractor.selectTrack(extractorTrackIndex);
        format = extractor.getTrackFormat(trackIndex);

        if (mediaType == MediaType.Video) {
            // Duration is read only for video; for audio durationUs stays 0, so audio end of
            // stream in decodeNextFrame sets currentTimeUs to 0.
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
            buildKeyFrameList();
            // The key-frame scan leaves the extractor near the end, so this rewinds it to the
            // first sync sample.
            extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        bufferInfo = new MediaCodec.BufferInfo();
    }

    private int findTrack(MediaType mediaType, MediaExtractor extractor) {

        String prefix = (mediaType == MediaType.Audio) ? "audio" : "video";
        int numTracks = extractor.getTrackCount();
        int trackIndex;
        for (trackIndex = 0; trackIndex < numTracks; trackIndex++) {
            MediaFormat format = extractor.getTrackFormat(trackIndex);

            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(prefix))
                return trackIndex;
        }
        return -1;
    }

    private void buildKeyFrameList() {
        long timeUs = 0;
        // Example: duration 1,050,000 µs probes 0, 100000, … 1,000,000; with sync samples every
        // 500 ms the repeats are skipped and the list becomes 0, 500000, 1000000.
        while (timeUs < durationUs) {
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);

            // Past the last sync sample getSampleTime returns -1, and contains keeps that -1 from
            // being added twice.
            long syncTimeUs = extractor.getSampleTime();
            if (!keyFrameTimes.contains(syncTimeUs)) {
                keyFrameTimes.add(syncTimeUs);
            }
            timeUs += 100000;
        }

        // Either the trailing -1 becomes the duration or the duration is appended, so the list
        // always ends with durationUs; the example list becomes 0, 500000, 1000000, 1050000.
        if (keyFrameTimes.get(keyFrameTimes.size() - 1) < 0) {
            keyFrameTimes.set(keyFrameTimes.size() - 1, durationUs);
        } else {
            keyFrameTimes.add(durationUs);
        }

        // The starting interval is the first one in the list.
        startTimeUs = keyFrameTimes.get(0);
        keyFrameStartUs = keyFrameTimes.get(0);
        nextKeyFrameUs = keyFrameTimes.get(1);
    }

    private void updateKeyFrameRange() {

        // Sequential decoding usually stays inside the current interval, so no search is needed.
        if (currentTimeUs >= keyFrameStartUs && currentTimeUs < nextKeyFrameUs) {
            return;
        }

        int start = 0;
        int end = keyFrameTimes.size();

        // At or past the end, the last interval is used: second-to-last entry up to the duration.
        if (currentTimeUs >= durationUs) {
            keyFrameStartUs = keyFrameTimes.get(end - 2);
            nextKeyFrameUs = durationUs;
            return;
        }

        // Binary search for the key frame interval that contains the current time
        while (end - start > 1) {
            int mid = (end + start) / 2;
            Long pos = keyFrameTimes.get(mid);
            // An exact hit on a sync time makes that sample the interval start.
            if (currentTimeUs == pos) {
                start = mid;
                end = start + 1;
                break;
            } else if (currentTimeUs < pos && keyFrameTimes.get(mid - 1) <= currentTimeUs) {
                start = mid - 1;
                end = mid;
                break;
            } else if (currentTimeUs < pos) {
                end = mid;
            } else if (currentTimeUs < keyFrameTimes.get(mid + 1)) {
                start = mid;
                end = mid + 1;
                break;
            } else {
                start = mid;
            }
        }

        keyFrameStartUs = keyFrameTimes.get(start);
        nextKeyFrameUs = keyFrameTimes.get(end);

        Logger.log("I-Frame: " + keyFrameStartUs + "  Next I-Frame: " + nextKeyFrameUs);
    }

    /**
     * Feeds up to one sample per input buffer, then takes all output that is ready; returns
     * whether any frame was decoded, or false if the codec throws while output is read.
     */
    public boolean pumpDecoder() {
        if (codec == null) return true;

        ByteBuffer[] inputBuffers = codec.getInputBuffers();

        int i = 0;
        while (i < inputBuffers.length) {
            try {
                int inputBufferIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);

                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    int extractorSize = extractor.readSampleData(inputBuffer, 0);
                    if (extractorSize < 0) {
                        // Once the extractor runs out, an empty end-of-stream buffer is queued.
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        long extractorTime = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufferIndex, 0, extractorSize, extractorTime, 0);
                        extractor.advance();
                    }
                    // i counts queued samples; when no free buffer arrives within the timeout,
                    // feeding stops.
                    i++;
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        boolean frameDecoded = false;

        // Runs until the codec reports no output ready; status codes are skipped and the loop goes
        // on.
        while (true) {
            MediaCodec mediaCodec = codec;
            if (mediaCodec == null) continue;

            try {
                int outputIdx = mediaCodec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);

                if (outputIdx == MediaCodec.INFO_TRY_AGAIN_LATER) return frameDecoded;
                if (outputIdx != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && outputIdx != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && outputIdx >= 0) {

                    // Unlike decodeNextFrame, this updates neither the key-frame interval nor
                    // outputEos.
                    currentTimeUs = bufferInfo.presentationTimeUs;

                    boolean renderOutput = false;
                    if (callback != null) {
                        renderOutput = callback.onFrameDecoded(this, codec.getOutputBuffers()[outputIdx], bufferInfo);
                    }

                    try {
                        // A failed release is ignored and the frame still counts as decoded.
                        codec.releaseOutputBuffer(outputIdx, renderOutput);
                    } catch (Exception e) {
                    }
                    frameDecoded = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Queues at most one sample and then reads output; video returns true after its first output
     * frame, while audio keeps reading until nothing is ready and returns whether any buffer came
     * out.
     */
    public boolean decodeNextFrame() throws IllegalStateException {

        if (codec == null) return true;

        int inputIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);

        if (inputIndex > -1) {
            ByteBuffer byteBuffer = codec.getInputBuffers()[inputIndex];
            int extractorResult = this.extractor.readSampleData(byteBuffer, 0);

            if (extractorResult < 0) {
                codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                Logger.log(logPrefix + "Dec: input: EOS");
            } else {
                // Only one track is selected, so a sample from another track is just logged.
                if (extractor.getSampleTrackIndex() != trackIndex) {
                    Logger.log(logPrefix + "WEIRD: got sample from track " + extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                }

                long presentationTimeUs = extractor.getSampleTime();
                codec.queueInputBuffer(inputIndex, 0, extractorResult, presentationTimeUs, 0);
                extractor.advance();
                Logger.log(logPrefix + "Dec: input: " + presentationTimeUs);
            }
        }
        boolean frameDecodedDecompressed = false;
        while (true) {
            // Waits up to 3 ms per output poll.
            int idx = codec.dequeueOutputBuffer(bufferInfo, 3000);
            if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.log(logPrefix + "Dec: no output available");
                break;
            } else if (idx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Logger.log(logPrefix + "Dec: output buffers changed");
            } else if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Logger.log(logPrefix + "Dec: output format changed");
            } else if (idx >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEos = true;
                    Logger.log(logPrefix + "Dec: output: EOS");
                    // End of stream moves currentTimeUs to the duration, so video falls into the
                    // final key-frame interval.
                    currentTimeUs = durationUs;
                } else {
                    currentTimeUs = bufferInfo.presentationTimeUs;
                }

                if (mediaType == MediaType.Video) {
                    updateKeyFrameRange();
                }

                Logger.log(logPrefix + "Dec: output: " + currentTimeUs);
                boolean renderFrame = false;
                if (callback != null) {
                    renderFrame = callback.onFrameDecoded(this, codec.getOutputBuffers()[idx], bufferInfo);
                }

                codec.releaseOutputBuffer(idx, renderFrame);

                if (mediaType == MediaType.Video) {
                    // Video hands back one frame per call so the caller can handle each frame
                    // before the next.
                    return true;
                }

                frameDecodedDecompressed = true;
            } else {
                // Any other negative status throws, ending the call.
                throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + idx);
            }
        }
        return frameDecodedDecompressed;
    }

    /**
     * Alternates queuing one sample and polling output until one frame is processed and true is
     * returned; each empty poll counts toward a limit of 100, and that limit or an exception
     * returns false.
     */
    public boolean decodeNextVideoFrame() {
        Log.e("--------------", "decodeVideoNextBuffer: 1");
        boolean frameDecodedDecompressed = false;
        if (codec == null) return true;
        Log.e("--------------", "decodeVideoNextBuffer: 2");

        boolean goNextBuffer = true;
        int decodeState;
        int index = 0;
        while (goNextBuffer && index < 100) {
            Log.e("--------------", "decodeVideoNextBuffer: 3");
            try {
                Log.e("--------------", "decodeVideoNextBuffer: 4");
                int indexDequeue = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
                Log.e("--------------", "decodeVideoNextBuffer: 11");
                if (indexDequeue >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffers()[indexDequeue];
                    inputBuffer.clear();

                    int extractorSize = extractor.readSampleData(inputBuffer, 0);
                    if (extractorSize < 0) {
                        codec.queueInputBuffer(indexDequeue, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        long extractorTime = extractor.getSampleTime();
                        codec.queueInputBuffer(indexDequeue, 0, extractorSize, extractorTime, 0);
                        extractor.advance();
                    }
                }
                while (true) {
                    decodeState = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                    if (decodeState == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // An empty poll ends this pass and counts toward the limit.
                        index++;
                        break;
                    } else if (decodeState == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    } else if (decodeState == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    } else if (decodeState < 0) {
                        Log.e("============", "decodeVideoNextBuffer: decodeState < 0");
                    } else {
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputEos = true;
                            currentTimeUs = durationUs;
                            Log.e("============", "decodeVideoNextBuffer: outputEOS");
                        } else {
                            currentTimeUs = bufferInfo.presentationTimeUs;
                        }
                        // The key-frame interval is updated for every frame this method returns.
                        updateKeyFrameRange();
                        boolean renderOutput = false;
                        if (callback != null) {
                            renderOutput = callback.onFrameDecoded(this, codec.getOutputBuffers()[decodeState], bufferInfo);
                            Log.e("============", "decodeVideoNextBuffer: onFrameDecoded " + renderOutput);
                        }
                        codec.releaseOutputBuffer(decodeState, renderOutput);
                        return true;
                    }
                }

            } catch (Exception e) {
                Log.e("============", "decodeVideoNextBuffer: " + e.getMessage());
                // Any exception from the codec or extractor stops the loop and the method returns
                // false.
                goNextBuffer = false;
            }
        }
        Log.e("--------------", "decodeVideoNextBuffer: 6");
        return frameDecodedDecompressed;
    }


    public long getCurrentTimeUs() {
        return currentTimeUs;
    }

    public long getKeyFrameStartUs() {
        return keyFrameStartUs;
    }

    public MediaExtractor getExtractor() {
        return extractor;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public long getNextKeyFrameUs() {
        return nextKeyFrameUs;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public boolean isOutputEos() {
        return outputEos;
    }

    /**
     * Surface texture and surface go first, then the codec and extractor; the decode methods
     * return true afterwards because codec is null.
     */
    public void release() {

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        try {
            if (codec != null) {
                try {
                    // A failing stop is ignored so that release still runs.
                    codec.stop();
                } catch (Exception e) {
                }
                codec.release();
                codec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before the codec is started.
     */
    public void seekTo(long timeUs) {
        if (codec == null) return;

        if (extractor != null) {
            // The extractor lands on the sync sample at or before timeUs, while currentTimeUs is
            // set to timeUs itself; the key-frame interval is updated only when the next frame is
            // decoded.
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        if (codec != null) {
            try {
                // Flushing drops input and output queued for the old position.
                codec.flush();
            } catch (Exception e) {
            }
        }

        currentTimeUs = timeUs;
        // Clearing the flag lets decoding continue after an earlier end of stream.
        outputEos = false;
        Logger.log(logPrefix + "Dec: seekTo: " + timeUs);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    public void start() throws Exception {
        // Configured without a surface, so output stays in ByteBuffers that are passed to the
        // callback.
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
    }

    /**
     * Decodes into a Surface over a SurfaceTexture on the given GL texture; a callback returning
     * true sends the frame to the texture, and the listener fires when it arrives.
     */
    public void startWithSurfaceTexture(int textureId, SurfaceTexture.OnFrameAvailableListener listener) throws Exception {
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(listener);

        surface = new Surface(surfaceTexture);

        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, surface, null, 0);
        codec.start();
    }
}
