/*
 * Holds a process-wide map of per-slot ad id overrides, plus the source and version of the current
 * set. Callers replace the whole set with setOverrides and read one slot at a time with
 * getOverride, which returns null when no override exists so the caller can fall back.
 */
package com.lanbenix.adsmodule

internal object AdIdOverrideStore {
    private const val LOG_TAG = "AdIdOverrides"

    @Volatile
    private var overrideValues: Map<AdSlot, String> = emptyMap()

    @Volatile
    var source: AdIdSource = AdIdSource.NONE
        private set

    @Volatile
    var version: String = ""
        private set

    @JvmStatic
    @JvmOverloads
    fun setOverrides(
        values: Map<AdSlot, String>,
        source: AdIdSource,
        version: String = "",
    ) {
        // Empty ad ids are dropped; no remaining override means no source
        val nextValues = values.filterValues { it.isNotEmpty() }
        overrideValues = nextValues
        this.source = if (nextValues.isEmpty()) AdIdSource.NONE else source
        this.version = version
    }

    @JvmStatic
    fun clearOverrides() {
        setOverrides(emptyMap(), AdIdSource.NONE, "")
    }

    @JvmStatic
    fun getOverride(slot: AdSlot): String? {
        val overrideAdId = overrideValues[slot]
        // A null result covers both a missing slot and an empty value.
        if (overrideAdId.isNullOrEmpty()) return null
        return overrideAdId
    }

    enum class AdIdSource {
        NONE,
        REMOTE_CONFIG,
        MANUAL,
    }
}
