/*
 * Mixes decoded audio tracks into 16-bit little-endian stereo PCM at 44.1 kHz, one chunk of 1024
 * frames per call. Each track is placed on a timeline by its parameters. Tracks are kept in a map
 * keyed by sound id, and lock guards that map. ioLock guards reading, seeking and releasing the
 * tracks themselves. Where both locks are held, ioLock is taken first. addTrack, removeTrack and
 * releaseAll let go of lock before taking ioLock, so the two are never taken in the opposite
 * order. Parameter edits use a compare-and-set loop instead of either lock.
 */
package audio.mixer

import android.content.Context
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AudioMixer(context: Context) {

    companion object {
        const val SAMPLE_RATE = 44100
        const val CHANNEL_COUNT = 2
        const val CHUNK_FRAMES = 1024
        /**
         * 1024 frames × 2 channels × 2 bytes gives 4096 bytes per output chunk.
         */
        const val BUFFER_BYTES = CHUNK_FRAMES * CHANNEL_COUNT * 2
        const val MICROS_PER_SECOND = 1_000_000L
    }

    private val appContext = context.applicationContext
    private val lock = ReentrantLock()
    // Serialises decoding, seeking and releasing of tracks across threads.
    private val ioLock = ReentrantLock()
    private val tracks = mutableMapOf<Int, MixerTrack>()
    /**
     * Int accumulator, so the sum of several tracks can go past the 16-bit range before the final
     * clamp.
     */
    private val mixBuffer = IntArray(CHUNK_FRAMES * CHANNEL_COUNT)
    private val sampleBuffer = ShortArray(CHUNK_FRAMES * CHANNEL_COUNT)
    private val outputBuffer = ByteArray(BUFFER_BYTES)

    /**
     * Returns the sound id, or -1 when the track fails to open. An existing track with the same id
     * is replaced, and the old one is released only after lock is no longer held.
     */
    fun addTrack(params: TrackParams): Int {
        val track = MixerTrack(appContext, params)
        if (!track.ensureOpened()) {
            track.release()
            return -1
        }
        val previous = lock.withLock { tracks.put(params.soundId, track) }
        ioLock.withLock { previous?.release() }
        return params.soundId
    }

    fun removeTrack(soundNumber: Int) {
        val track = lock.withLock { tracks.remove(soundNumber) }
        ioLock.withLock { track?.release() }
    }

    fun releaseAll() {
        val copy = lock.withLock {
            tracks.values.toList().also { tracks.clear() }
        }
        ioLock.withLock { copy.forEach { it.release() } }
    }

    fun trackCount(): Int = lock.withLock { tracks.size }

    /**
     * Maps timeline time to a source position for each track: srcBeginUs + (timeUs −
     * timelineBeginUs) × speed, or srcBeginUs if the track has not started yet. Example: time 3
     * 000 000, begin 1 000 000, speed 1.5 and srcBegin 500 000 give 3 500 000.
     */
    fun seekTo(timeUs: Long) = ioLock.withLock {
        val active = lock.withLock { tracks.values.toList() }
        for (track in active) {
            val p = track.params.get()
            val timelineDelta = timeUs - p.timelineBeginUs
            val sourceTargetUs = if (timelineDelta <= 0L) p.srcBeginUs
            else p.srcBeginUs + (timelineDelta * p.speed).toLong()
            track.seekTo(sourceTargetUs)
        }
    }

    /**
     * mutate can run more than once when another thread changes the params between the read and
     * the compare-and-set, so it should only compute a new value. An unknown id does nothing.
     */
    fun updateTrack(soundNumber: Int, mutate: (TrackParams) -> TrackParams) {
        val track = lock.withLock { tracks[soundNumber] } ?: return
        while (true) {
            val old = track.params.get()
            val updated = mutate(old)
            if (track.params.compareAndSet(old, updated)) break
        }
    }

    /** Mixes one chunk of all tracks starting at [timeUs] into 16-bit little-endian stereo PCM. */
    fun mixFrames(timeUs: Long): ByteArray {
        java.util.Arrays.fill(mixBuffer, 0)
        ioLock.withLock {
        val active = lock.withLock { tracks.values.toList() }

        for (track in active) {
            val p = track.params.get()
            // Chunk length is 1024 × 1 000 000 / 44100 = 23219 µs after integer truncation.
            val chunkEndUs = timeUs + (CHUNK_FRAMES.toLong() * MICROS_PER_SECOND / SAMPLE_RATE)
            // Skips tracks whose timeline span does not overlap this chunk.
            if (chunkEndUs <= p.timelineBeginUs || timeUs >= p.timelineEndUs) continue

            val segStartUs = maxOf(timeUs, p.timelineBeginUs)
            val segEndUs = minOf(chunkEndUs, p.timelineEndUs)
            val mixStart = ((segStartUs - timeUs) * SAMPLE_RATE / MICROS_PER_SECOND)
                .toInt()
                .coerceIn(0, CHUNK_FRAMES)
            // A segment reaching the chunk's end covers its last frame too (the truncated
            // chunkEndUs alone would give 1023 frames). Example: a 10000 µs overlap gives 441 frames.
            val mixEnd = if (segEndUs == chunkEndUs) CHUNK_FRAMES
            else ((segEndUs - timeUs) * SAMPLE_RATE / MICROS_PER_SECOND).toInt().coerceIn(0, CHUNK_FRAMES)
            val frames = mixEnd - mixStart
            if (frames <= 0) continue

            val needSamples = frames * CHANNEL_COUNT

            track.ensureBuffered(needSamples)
            // got can be smaller than needSamples; only the whole frames actually read are mixed.
            val got = track.readSamples(sampleBuffer, 0, needSamples)
            if (got <= 0) continue

            val baseGain = p.volume
            val fadeStart = p.timelineBeginUs
            val fadeEnd = p.timelineEndUs
            val fadeIn = p.fadeIn
            val fadeOut = p.fadeOut

            for (frame in 0 until got / CHANNEL_COUNT) {
                // Each frame's fade is evaluated at its own timeline time, counted from
                // segStartUs.
                val frameTimeUs = segStartUs + (frame.toLong() * MICROS_PER_SECOND / SAMPLE_RATE)
                val gain = baseGain * fadeGain(frameTimeUs, fadeStart, fadeEnd, fadeIn, fadeOut)
                val outFrame = mixStart + frame
                val idx = outFrame * CHANNEL_COUNT
                // Stops before writing past the chunk if mixStart plus the frames read would
                // overrun the buffer.
                if (idx + 1 >= mixBuffer.size) break
                mixBuffer[idx] += (sampleBuffer[frame * CHANNEL_COUNT] * gain).toInt()
                mixBuffer[idx + 1] += (sampleBuffer[frame * CHANNEL_COUNT + 1] * gain).toInt()
            }
        }
        }

        // Clamp the summed samples to the 16-bit range and write them little-endian
        var out = 0
        for (i in mixBuffer.indices) {
            val s = mixBuffer[i].coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            outputBuffer[out++] = (s and 0xFF).toByte()
            // The low byte is written first: -2 is 0xFFFE and becomes 0xFE, then 0xFF.
            outputBuffer[out++] = ((s shr 8) and 0xFF).toByte()
        }
        // A copy is returned because outputBuffer is overwritten by the next call.
        return outputBuffer.clone()
    }

    /** Linear fade over the first and last second of the track's timeline span. */
    private fun fadeGain(timeUs: Long, start: Long, end: Long, fadeIn: Boolean, fadeOut: Boolean): Float {
        var gain = 1f
        if (fadeIn) {
            val d = timeUs - start
            if (d in 0..MICROS_PER_SECOND) gain *= d.toFloat() / MICROS_PER_SECOND
        }
        if (fadeOut) {
            val d = end - timeUs
            if (d in 0..MICROS_PER_SECOND) gain *= d.toFloat() / MICROS_PER_SECOND
        }
        return gain.coerceIn(0f, 1f)
    }
}
