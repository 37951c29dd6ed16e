package com.solvenor.storymaker.animatedstory.common;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * AAC encoder fed with 16-bit stereo PCM at 44.1 kHz (4 bytes a frame) through writePcm.
 */
public class AudioEncoder extends BaseEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    public static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BIT_RATE = 128000;

    public AudioEncoder(EncodeCallback callback) throws Exception {
        super(callback, MediaType.Audio);
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            releaseCodec();
            throw e;
        }
    }

    /**
     * Queues length bytes of pcm stamped presentationTimeUs, split over as many input buffers as
     * it takes, each stamped by the frames before it, then wakes the drain.
     */
    public void writePcm(byte[] pcm, int length, long presentationTimeUs) {
        int offset = 0;
        while (offset < length && !released) {
            int index = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
            if (index < 0) {
                signalDrain();
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int size = Math.min(input.remaining(), length - offset);
            input.put(pcm, offset, size);
            long ptsUs = presentationTimeUs + (long) offset / (2 * CHANNELS) * 1000000L / SAMPLE_RATE;
            codec.queueInputBuffer(index, 0, size, ptsUs, 0);
            offset += size;
        }
        signalDrain();
    }
}
