package audio.mixer

import kotlin.math.min

/**
 * Fixed-capacity ring buffer of 16-bit PCM samples. Not synchronized.
 */
internal class RingBuffer(size: Int) {
    /**
     * A zero size makes skip throw ArithmeticException from its modulo.
     */
    private val buffer = ShortArray(size)
    private var readPos: Int = 0
    private var writePos: Int = 0
    /**
     * Kept within 0..capacity. Data runs from readPos for count samples, wrapping to writePos.
     */
    var count: Int = 0
        private set

    val capacity: Int get() = buffer.size
    val free: Int get() = capacity - count

    fun clear() { readPos = 0; writePos = 0; count = 0 }

    /** Copy [length] samples starting at [offset] to dst. Returns number actually read. */
    fun read(dst: ShortArray, offset: Int, length: Int): Int {
        val n = min(length, count)
        if (n == 0) return 0
        // Copies in up to two pieces split at the array end. With capacity 8, readPos 6 and n 4,
        // it copies 2 from the tail and 2 from index 0, and readPos becomes 2.
        val first = min(n, capacity - readPos)
        System.arraycopy(buffer, readPos, dst, offset, first)
        val second = n - first
        if (second > 0) {
            System.arraycopy(buffer, 0, dst, offset + first, second)
            readPos = second
        } else {
            readPos = (readPos + first) % capacity
        }
        count -= n
        return n
    }

    /** Copy [length] samples from src. Returns number actually written. */
    fun write(src: ShortArray, offset: Int, length: Int): Int {
        // Never overwrites unread samples. It returns 0 when full, and callers make room with
        // skip.
        val n = min(length, free)
        if (n == 0) return 0
        val first = min(n, capacity - writePos)
        System.arraycopy(src, offset, buffer, writePos, first)
        val second = n - first
        if (second > 0) {
            System.arraycopy(src, offset + first, buffer, 0, second)
            writePos = second
        } else {
            writePos = (writePos + first) % capacity
        }
        count += n
        return n
    }

    /** Discard up to [n] of the oldest queued samples. Returns count actually discarded. */
    fun skip(n: Int): Int {
        val k = min(n, count)
        readPos = (readPos + k) % capacity
        count -= k
        return k
    }
}
