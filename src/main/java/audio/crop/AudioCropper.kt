package audio.crop

import audio.mixer.WavReader

/**
 * Length and waveform of one audio file, read through [WavReader] (the stand-in for the device
 * decoder), so 16-bit PCM WAV files.
 */
class AudioCropper(filePath: String) {

    private val reader = WavReader.open(filePath)

    /** Length of the audio in seconds, 0 when the file cannot be read. */
    fun getDurationSeconds(): Double = reader?.let { it.frameCount.toDouble() / it.sampleRate } ?: 0.0

    /**
     * Peaks of [count] equal slices of [beginUs, endUs), two values per slice: the highest and the
     * lowest sample of the first channel. Null when the file cannot be read.
     */
    fun getWaveform(beginUs: Long, endUs: Long, count: Int): ShortArray? {
        val r = reader ?: return null
        if (count <= 0 || endUs <= beginUs) return ShortArray(0)
        val out = ShortArray(count * 2)
        val frameBytes = r.channelCount * 2
        val sliceUs = (endUs - beginUs).toDouble() / count
        for (i in 0 until count) {
            val from = beginUs + (i * sliceUs).toLong()
            val to = beginUs + ((i + 1) * sliceUs).toLong()
            val frames = ((to - from) * r.sampleRate / 1_000_000L).toInt().coerceAtLeast(1)
            r.seekTo(from)
            val bytes = r.read(frames * frameBytes) ?: break
            var max = Short.MIN_VALUE.toInt()
            var min = Short.MAX_VALUE.toInt()
            var at = 0
            while (at + 1 < bytes.size) {
                val s = ((bytes[at].toInt() and 0xFF) or (bytes[at + 1].toInt() shl 8)).toShort().toInt()
                if (s > max) max = s
                if (s < min) min = s
                at += frameBytes
            }
            out[i * 2] = max.toShort()
            out[i * 2 + 1] = min.toShort()
        }
        return out
    }

    fun release() {
        reader?.close()
    }
}
