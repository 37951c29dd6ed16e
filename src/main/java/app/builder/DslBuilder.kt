package app.builder

/**
 * Receiver of the blocks that build() in DslBuilders.kt takes.
 */
class DslBuilder
