package audio.mixer

/**
 * Parameters of one mixer track.
 */
data class TrackParams(
    /** Sound resource number. */
    val soundId: Int,
    /** Filepath the decoder will open. */
    val filepath: String,
    /** [us] offset within the source where playback starts. */
    val srcBeginUs: Long,
    /** [us] timeline position where this track starts. */
    val timelineBeginUs: Long,
    /** [us] duration of the source section. */
    val srcDurationUs: Long,
    /** Track volume. */
    val volume: Float,
    /** Playback speed (1.0 normal). */
    val speed: Float,
    /** Fade-in flag. */
    val fadeIn: Boolean,
    /** Fade-out flag. */
    val fadeOut: Boolean,
) {
    /** Exclusive end of the track in the timeline (timeline begin + duration/speed). */
    val timelineEndUs: Long get() = timelineBeginUs + (
        if (speed > 0f) (srcDurationUs / speed).toLong() else srcDurationUs
        )

    /**
     * The range is half-open. With begin 1 s, duration 4 s and speed 2.0, the track is active from
     * 1 s up to but not including 3 s. A speed of 0 or less uses the raw duration.
     */
    fun isActiveAt(timeUs: Long): Boolean = timeUs >= timelineBeginUs && timeUs < timelineEndUs

    companion object {
        @JvmStatic
        fun parse(att: Any): TrackParams {
            // Always throws UnsupportedOperationException, whatever att is.
            throw UnsupportedOperationException("Use AudioMixer fa\u00e7ade")
        }
    }
}
