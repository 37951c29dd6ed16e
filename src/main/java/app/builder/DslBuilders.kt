/*
 * Declares a file-private inline function taking a lambda with DslBuilder receiver.
 */
package app.builder

/**
 * Restricts use to callers targeting Kotlin API version 1.3 or later.
 */
@SinceKotlin("1.3")
private inline fun build(builder: DslBuilder.() -> Unit) {
}
