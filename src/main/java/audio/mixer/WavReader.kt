package audio.mixer

import java.io.File
import java.io.RandomAccessFile

/**
 * Stand-in for the device decoder (MediaExtractor + MediaCodec decode nothing under Robolectric):
 * reads the samples of a 16-bit PCM WAV file directly.
 */
internal class WavReader private constructor(
    private val file: RandomAccessFile,
    val sampleRate: Int,
    val channelCount: Int,
    private val dataStart: Long,
    private val dataEnd: Long,
) {
    private val frameBytes = channelCount * 2
    private var position = dataStart

    /** Frames in the data chunk. */
    val frameCount: Long get() = (dataEnd - dataStart) / frameBytes

    /** Up to [maxBytes] bytes of little-endian PCM, or null at the end of the data. */
    fun read(maxBytes: Int): ByteArray? {
        val n = minOf(maxBytes.toLong(), dataEnd - position).toInt()
        if (n <= 0) return null
        val bytes = ByteArray(n)
        file.seek(position)
        file.readFully(bytes)
        position += n
        return bytes
    }

    fun seekTo(timeUs: Long) {
        val frame = timeUs.coerceAtLeast(0L) * sampleRate / 1_000_000L
        position = minOf(dataStart + frame * frameBytes, dataEnd)
    }

    fun close() {
        try { file.close() } catch (_: Throwable) {}
    }

    companion object {
        /** Opens [path] if it is a 16-bit PCM WAV file, else returns null. */
        fun open(path: String): WavReader? {
            val f = File(path)
            if (!f.isFile) return null
            val raf = RandomAccessFile(f, "r")
            val head = ByteArray(12)
            if (raf.read(head) != 12 || String(head, 0, 4) != "RIFF" || String(head, 8, 4) != "WAVE") {
                raf.close()
                return null
            }
            var rate = 0
            var channels = 0
            var bits = 0
            var format = 0
            val chunk = ByteArray(8)
            while (raf.read(chunk) == 8) {
                val id = String(chunk, 0, 4)
                val size = le(chunk, 4, 4)
                val start = raf.filePointer
                if (id == "fmt ") {
                    val fmt = ByteArray(16)
                    try { raf.readFully(fmt) } catch (e: Throwable) { raf.close(); throw e }
                    format = le(fmt, 0, 2).toInt()
                    channels = le(fmt, 2, 2).toInt()
                    rate = le(fmt, 4, 4).toInt()
                    bits = le(fmt, 14, 2).toInt()
                } else if (id == "data") {
                    if (format != 1 || bits != 16 || channels <= 0 || rate <= 0) break
                    return WavReader(raf, rate, channels, start, minOf(start + size, raf.length()))
                }
                // Chunks are padded to an even size.
                raf.seek(start + size + (size and 1))
            }
            raf.close()
            return null
        }

        private fun le(b: ByteArray, at: Int, n: Int): Long {
            var v = 0L
            for (i in n - 1 downTo 0) v = (v shl 8) or (b[at + i].toLong() and 0xFF)
            return v
        }
    }
}
