package audio

import audio.crop.AudioCropper

/**
 * Decoded samples of one audio file for waveform lines, read through [AudioCropper].
 */
class AudioDecoder(filePath: String) {

    private val cropper = AudioCropper(filePath)

    /** [count] pairs of (highest, lowest) samples over [beginUs, endUs); empty when unreadable. */
    fun readSamples(beginUs: Long, endUs: Long, count: Int): ShortArray =
        cropper.getWaveform(beginUs, endUs, count) ?: ShortArray(0)

    fun release() = cropper.release()
}
