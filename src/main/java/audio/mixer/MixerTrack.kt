package audio.mixer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import media.MediaSource
import resample.Resampler
import java.util.concurrent.atomic.AtomicReference

/**
 * Decoder state + ring buffer for one audio track.
 */
internal class MixerTrack(
    context: Context,
    paramsInitial: TrackParams,
) {
    private val context = context.applicationContext

    /** Current track parameters; may be replaced atomically. */
    val params = AtomicReference(paramsInitial)

    private var opened = false
    private var dataSource: MediaSource? = null
    private var extractor: MediaExtractor? = null
    private var trackIndex = -1
    private var mimeType = ""
    private var sampleRate = 0
    private var channelCount = 0
    private var codec: MediaCodec? = null
    private var resampler: Resampler? = null
    /** Set when the source is a 16-bit PCM WAV file, read in place of the extractor and codec. */
    private var wav: WavReader? = null

    /** 16-bit PCM output queue. */
    private val ring = RingBuffer(RING_CAPACITY)

    /** Source time [us] of the last seek target. */
    private var decoderTimeUs = 0L

    private var endOfStream = false
    /** Set once the end-of-stream input buffer has been queued to the codec. */
    private var inputEndQueued = false
    private val bufferInfo = MediaCodec.BufferInfo()

    /** Sound resource number this track belongs to. */
    val soundNumber: Int get() = params.get().soundId

    /**
     * Opens lazily and returns true at once after a successful open. Any exception goes through
     * release() and reports false, so a later call can try again.
     */
    fun ensureOpened(): Boolean {
        if (opened) return true
        try {
            val track = params.get()
            WavReader.open(track.filepath)?.let { w ->
                wav = w
                sampleRate = w.sampleRate
                channelCount = w.channelCount
                resampler = if (Resampler.isSupported(sampleRate, channelCount, 2)) Resampler(sampleRate, channelCount) else null
                opened = true
                return true
            }
            val source = MediaSource.create(context, track.filepath)
            dataSource = source
            val ex = MediaExtractor()
            source.configure(ex)
            val idx = indexOfAudioTrack(ex)
            if (idx < 0) {
                ex.release()
                Log.w(TAG, "no audio track in ${track.filepath}")
                return false
            }
            ex.selectTrack(idx)
            extractor = ex
            trackIndex = idx
            val fmt = ex.getTrackFormat(idx)
            mimeType = fmt.getString(MediaFormat.KEY_MIME) ?: return false
            sampleRate = fmt.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            channelCount = fmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

            val decoder = MediaCodec.createDecoderByType(mimeType)
            // extractor, trackIndex and codec are stored as soon as they exist, so release() can free them.
            codec = decoder
            decoder.configure(fmt, null, null, 0)
            decoder.start()

            // Without a supported resampler, decoded bytes go through expandMonoToStereo instead.
            resampler = if (Resampler.isSupported(sampleRate, channelCount, 2)) {
                Resampler(sampleRate, channelCount)
            } else {
                null
            }
            opened = true
            return true
        } catch (t: Throwable) {
            Log.e(TAG, "ensureOpened failed", t)
            release()
            return false
        }
    }

    /**
     * Fill the ring until at least [targetMinFrames] samples are queued or the
     * decoder runs out of input. Returns true if the buffer now has data.
     */
    fun ensureBuffered(targetMinFrames: Int): Boolean {
        if (!opened) return false
        var attempts = 0
        while (ring.count < targetMinFrames && !endOfStream) {
            // Caps one call at 64 feed/drain rounds. Each drain waits up to 5 ms, so the worst
            // case is about 320 ms.
            if (attempts++ >= 64) break
            feedInputBuffer()
            // Stops early only when the drain delivered nothing and end of stream is already
            // flagged.
            if (!drainOutputBuffer() && endOfStream) break
        }
        // True whenever anything is queued, even if below targetMinFrames.
        return ring.count > 0
    }

    /**
     * Drain up to [maxSamples] samples into [out] at [outOffset].
     * Returns samples actually written.
     */
    fun readSamples(out: ShortArray, outOffset: Int, maxSamples: Int): Int {
        return ring.read(out, outOffset, maxSamples)
    }

    fun seekTo(timeUs: Long) {
        if (!opened) return
        try {
            // Negative targets clamp to 0. SEEK_TO_CLOSEST_SYNC lands on a sync sample, so the
            // first decoded audio may not begin exactly at timeUs.
            extractor?.seekTo(timeUs.coerceAtLeast(0L), MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            wav?.seekTo(timeUs)
            // Flushing drops data still inside the codec. The ring and pending state are cleared
            // with it, so no pre-seek audio remains queued.
            codec?.flush()
            ring.clear()
            pendingOutput = EMPTY_SAMPLES
            outputByteOffset = 0
            resampler?.reset()
            // Records the requested time, not the sync sample the extractor reached.
            decoderTimeUs = timeUs
            endOfStream = false
            inputEndQueued = false
        } catch (t: Throwable) {
            Log.e(TAG, "seek failed", t)
        }
    }

    /**
     * Each codec and extractor step is wrapped separately, so one failing call does not stop the
     * rest from running.
     */
    fun release() {
        try { codec?.stop() } catch (_: Throwable) {}
        try { codec?.release() } catch (_: Throwable) {}
        try { extractor?.release() } catch (_: Throwable) {}
        dataSource?.release()
        wav?.close()
        wav = null
        dataSource = null
        extractor = null
        codec = null
        opened = false
        endOfStream = false
        inputEndQueued = false
        ring.clear()
    }

    // ---- Decoder loop helpers --------------------------------------------

    /** Pending sample state; reset on seek. */
    private var pendingOutput: ShortArray = EMPTY_SAMPLES
    private var outputByteOffset = 0

    /**
     * Take one decoded chunk (or a format change) from the codec.
     * Returns false if the codec had nothing to deliver.
     */
    private fun drainOutputBuffer(): Boolean {
        wav?.let { w ->
            val bytes = w.read(WAV_READ_BYTES)
            if (bytes == null) endOfStream = true
            else pushPcm(resampler?.resample(bytes, 0, bytes.size) ?: expandMonoToStereo(bytes))
            return bytes != null
        }
        val c = codec ?: return false

        // Waits up to 5_000 us (5 ms) for a decoded buffer.
        val outIdx = c.dequeueOutputBuffer(bufferInfo, 5_000)
        if (outIdx >= 0) {
            val outBuf = c.getOutputBuffer(outIdx)
            if (outBuf != null) {
                if (bufferInfo.size > 0) {
                    // Copies exactly bufferInfo.size bytes from bufferInfo.offset, because the
                    // buffer goes back to the codec right after.
                    outBuf.position(bufferInfo.offset)
                    val bytes = ByteArray(bufferInfo.size)
                    outBuf.get(bytes)
                    val pcm = resampler?.resample(bytes, 0, bytes.size)
                        ?: expandMonoToStereo(bytes)
                    pushPcm(pcm)
                }
            }
            // Every dequeued index is returned, even an empty one, and it is never rendered.
            c.releaseOutputBuffer(outIdx, false)
            // The end-of-stream flag can come on a buffer that also carries data, and that data
            // has already been pushed.
            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                endOfStream = true
            }
            return true
        }
        // Swaps the resampler only if rate or channel count changed. Returning true counts this as
        // progress, while other negative codes return false.
        if (outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            val f = c.outputFormat
            val newRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val newChans = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            if (newRate != sampleRate || newChans != channelCount) {
                sampleRate = newRate
                channelCount = newChans
                resampler = if (Resampler.isSupported(sampleRate, channelCount, 2)) {
                    Resampler(sampleRate, channelCount)
                } else null
            }
            return true
        }
        return false
    }

    /**
     * Convert little-endian 16-bit PCM bytes to samples and append them to the
     * ring, dropping the oldest queued samples whenever it is full.
     */
    private fun pushPcm(bytes: ByteArray) {
        // An odd trailing byte is dropped: 5 bytes give 2 samples.
        val shorts = ShortArray(bytes.size / 2)
        var i = 0
        for (k in shorts.indices) {
            val lo = bytes[i].toInt() and 0xFF
            // Only the low byte is masked, so the high byte keeps its sign: bytes 34 12 give
            // 0x1234, and FF FF give -1.
            val hi = bytes[i + 1].toInt()
            shorts[k] = (lo or (hi shl 8)).toShort()
            i += 2
        }
        var written = 0
        while (written < shorts.size) {
            val free = shorts.size - written
            val n = ring.write(shorts, written, free)
            if (n == 0) {
                // Ring full — discard the oldest samples to make room.
                ring.skip(free)
                continue
            }
            written += n
        }
    }

    /**
     * MediaCodec may emit mono audio; we always want stereo for downstream.
     * Duplicate the single sample into L+R before resample-less pass-through.
     */
    private fun expandMonoToStereo(mono: ByteArray): ByteArray {
        // Stereo input and any channel count other than 1 pass through unchanged.
        if (channelCount == 2) return mono
        if (channelCount != 1) return mono
        // 16-bit mono → 16-bit stereo
        val out = ByteArray(mono.size / 2 * 4)
        var i = 0
        var o = 0
        while (i < mono.size - 1) {
            out[o] = mono[i]; out[o + 1] = mono[i + 1]
            out[o + 2] = mono[i]; out[o + 3] = mono[i + 1]
            i += 2; o += 4
        }
        return out
    }

    private fun feedInputBuffer() {
        if (inputEndQueued) return
        val ex = extractor ?: return
        val c = codec ?: return
        // A timeout of 0 means no wait. If no input buffer is free, this round feeds nothing.
        val inIdx = c.dequeueInputBuffer(0)
        if (inIdx >= 0) {
            val inBuf = c.getInputBuffer(inIdx) ?: return
            inBuf.clear()
            val size = ex.readSampleData(inBuf, 0)
            // A negative size means the extractor has no more samples. An empty buffer with the
            // end-of-stream flag tells the codec to flag its final output.
            if (size < 0) {
                c.queueInputBuffer(inIdx, 0, 0, 0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                inputEndQueued = true
            } else {
                val presentationTimeUs = ex.sampleTime
                c.queueInputBuffer(inIdx, 0, size, presentationTimeUs, 0)
                ex.advance()
            }
        }
    }

    companion object {
        private const val TAG = "MixerTrack"

        /** Per-track output ring capacity, in samples. */
        private const val RING_CAPACITY = 65_536

        /** Bytes of WAV data read per drain round. */
        private const val WAV_READ_BYTES = 8_192

        private val EMPTY_SAMPLES = ShortArray(0)

        /**
         * Returns the first track whose MIME starts with "audio/", or -1. Tracks without a MIME
         * are skipped.
         */
        private fun indexOfAudioTrack(ex: MediaExtractor): Int {
            for (i in 0 until ex.trackCount) {
                val mime = ex.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("audio/")) return i
            }
            return -1
        }
    }
}
