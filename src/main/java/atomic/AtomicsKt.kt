package atomic

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun AtomicInteger.compareAndSetOrGet(expect: Int, update: Int): Int {
    // Loops only when compareAndSet fails after get saw expect. Any other observed value is
    // returned at once without writing. Example: value 5, expect 5, update 7 returns 5 and leaves
    // 7. With expect 4 it returns 5 and leaves 5 unchanged.
    while (true) {
        val oldValue = get()
        // A result equal to expect means the swap happened. When expect equals update, that result
        // cannot be told apart from a no-op.
        if (expect != oldValue) return oldValue
        if (compareAndSet(expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun AtomicIntegerArray.compareAndSetOrGet(index: Int, expect: Int, update: Int): Int {
    while (true) {
        val oldValue = get(index)
        if (expect != oldValue) return oldValue
        if (compareAndSet(index, expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun AtomicLong.compareAndSetOrGet(expect: Long, update: Long): Long {
    while (true) {
        val oldValue = get()
        if (expect != oldValue) return oldValue
        if (compareAndSet(expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun AtomicLongArray.compareAndSetOrGet(index: Int, expect: Long, update: Long): Long {
    while (true) {
        val oldValue = get(index)
        if (expect != oldValue) return oldValue
        if (compareAndSet(index, expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun <T> AtomicReference<T>.compareAndSetOrGet(expect: T, update: T): T {
    // Uses identity, matching compareAndSet's reference comparison. An equal but distinct object
    // is returned as the old value and nothing is written.
    while (true) {
        val oldValue = get()
        if (expect !== oldValue) return oldValue
        if (compareAndSet(expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun <T> AtomicReferenceArray<T>.compareAndSetOrGet(index: Int, expect: T, update: T): T {
    while (true) {
        val oldValue = get(index)
        // Identity per slot, as with AtomicReference: equals is never consulted.
        if (expect !== oldValue) return oldValue
        if (compareAndSet(index, expect, update)) return expect
    }
}

/**
 * Atomically sets the value to [update] if the current value is equal to [expect],
 * returning the previous value (which is [expect] when successful, or the other existing value when failed).
 */
@ExperimentalStdlibApi
@SinceKotlin("2.1")
inline fun AtomicBoolean.compareAndSetOrGet(expect: Boolean, update: Boolean): Boolean {
    while (true) {
        val oldValue = get()
        // On mismatch the returned value is always !expect.
        if (expect != oldValue) return oldValue
        if (compareAndSet(expect, update)) return expect
    }
}
