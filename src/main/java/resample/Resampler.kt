package resample

/**
 * Converts 16-bit little-endian PCM of [inRate] Hz and [inChannels] channels to 44100 Hz stereo,
 * by linear interpolation between neighbouring input frames.
 */
class Resampler(private val inRate: Int, private val inChannels: Int) {

    companion object {
        const val OUT_RATE = 44100

        /** Mono or stereo 16-bit input at a positive rate, to stereo output. */
        @JvmStatic
        fun isSupported(inRate: Int, inChannels: Int, outChannels: Int): Boolean =
            inRate > 0 && (inChannels == 1 || inChannels == 2) && outChannels == 2
    }

    /** Input frames advanced per output frame. */
    private val step = inRate.toDouble() / OUT_RATE

    /** Position of the next output frame, in input frames from the start of [lastFrame]. */
    private var position = 0.0

    /** Last input frame of the previous call (left, right), so chunks join without a gap. */
    private var lastFrame: ShortArray? = null

    fun reset() {
        position = 0.0
        lastFrame = null
    }

    fun resample(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        val inFrames = length / (2 * inChannels)
        val prev = lastFrame
        // Frame 0 is the previous call's last frame when there is one.
        val base = if (prev != null) 1 else 0
        val total = inFrames + base
        if (total == 0) return ByteArray(0)
        val left = ShortArray(total)
        val right = ShortArray(total)
        if (prev != null) {
            left[0] = prev[0]
            right[0] = prev[1]
        }
        for (f in 0 until inFrames) {
            val at = offset + f * 2 * inChannels
            left[base + f] = sample(bytes, at)
            right[base + f] = if (inChannels == 2) sample(bytes, at + 2) else left[base + f]
        }

        val out = java.io.ByteArrayOutputStream()
        while (position <= total - 1) {
            val i = position.toInt()
            val frac = position - i
            val j = minOf(i + 1, total - 1)
            writeSample(out, left[i] + (left[j] - left[i]) * frac)
            writeSample(out, right[i] + (right[j] - right[i]) * frac)
            position += step
        }
        // The last frame carries over as frame 0 of the next call.
        position -= total - 1
        lastFrame = shortArrayOf(left[total - 1], right[total - 1])
        return out.toByteArray()
    }

    private fun sample(bytes: ByteArray, at: Int): Short =
        ((bytes[at].toInt() and 0xFF) or (bytes[at + 1].toInt() shl 8)).toShort()

    private fun writeSample(out: java.io.ByteArrayOutputStream, value: Double) {
        val s = Math.round(value).toInt()
        out.write(s and 0xFF)
        out.write((s shr 8) and 0xFF)
    }
}
