/*
 * Connects story sound attachments to an AudioMixer. Each attachment gets a positive id, which is
 * written back onto the attachment. Its timing, volume, speed and fade fields become track
 * parameters. Later calls find the track by that id, so removal and updates ignore an attachment
 * whose soundId is not positive. usedIds records the ids in use here, separately from the mixer's
 * own map.
 */
package audio.mixer

import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.base.App

class SoundManager {

    private val mixer = AudioMixer(App.getAppContext())
    private val usedIds = HashSet<Int>()
    private var lastId = 0

    /**
     * Counts up from the last generated id, skipping any id already taken: with lastId 3 and ids 4
     * and 5 in use, it returns 6. Ids supplied by attachments never move lastId, and clear does
     * not reset it.
     */
    private fun nextId(): Int {
        var id = lastId + 1
        while (usedIds.contains(id)) id++
        return id.also { lastId = it }
    }

    fun addSound(attachment: SoundAttachment?): Int {
        if (attachment == null) return -1
        // A positive id already on the attachment is kept, so adding it again replaces the mixer
        // track that has that id.
        val id = if (attachment.soundId > 0) {
            usedIds.add(attachment.soundId)
            attachment.soundId
        } else {
            val newId = nextId()
            usedIds.add(newId)
            attachment.soundId = newId
            newId
        }
        val params = TrackParams(
            soundId = id,
            filepath = attachment.filepath ?: return -1,
            srcBeginUs = attachment.srcBeginTime,
            timelineBeginUs = attachment.getBeginTime(),
            srcDurationUs = attachment.srcDuration,
            volume = attachment.volume,
            speed = attachment.speed,
            fadeIn = attachment.fadeIn,
            fadeOut = attachment.fadeOut
        )
        return mixer.addTrack(params)
    }


    fun removeById(id: Int) {
        mixer.removeTrack(id)
        usedIds.remove(id)
    }

    fun removeSound(attachment: SoundAttachment?) {
        if (attachment == null || attachment.soundId <= 0) return
        mixer.removeTrack(attachment.soundId)
        usedIds.remove(attachment.soundId)
        // Reset to -1 so a later addSound assigns a fresh id.
        attachment.soundId = -1
    }

    fun clear() {
        mixer.releaseAll()
        usedIds.clear()
    }

    fun count(): Int = mixer.trackCount()

    fun seekTo(timeUs: Long) = mixer.seekTo(timeUs)

    fun renderChunk(timeUs: Long): ByteArray = mixer.mixFrames(timeUs)

    /**
     * Changes only the gain and fade fields and leaves the timing as it was.
     */
    fun updateSoundParams(attachment: SoundAttachment?) {
        if (attachment == null || attachment.soundId <= 0) return
        mixer.updateTrack(attachment.soundId) { old ->
            old.copy(
                volume = attachment.volume,
                fadeIn = attachment.fadeIn,
                fadeOut = attachment.fadeOut,
            )
        }
    }

    /**
     * Copies all timing, speed, gain and fade fields, but not filepath, so the same file stays in
     * use.
     */
    fun refreshSound(attachment: SoundAttachment?) {
        if (attachment == null || attachment.soundId <= 0) return
        mixer.updateTrack(attachment.soundId) { old ->
            old.copy(
                srcBeginUs = attachment.srcBeginTime,
                timelineBeginUs = attachment.getBeginTime(),
                srcDurationUs = attachment.srcDuration,
                volume = attachment.volume,
                speed = attachment.speed,
                fadeIn = attachment.fadeIn,
                fadeOut = attachment.fadeOut,
            )
        }
    }

    /**
     * Changes timing and speed only; volume and fades stay unchanged.
     */
    fun updateSoundBeginTime(attachment: SoundAttachment?) {
        if (attachment == null || attachment.soundId <= 0) return
        mixer.updateTrack(attachment.soundId) { old ->
            old.copy(
                srcBeginUs = attachment.srcBeginTime,
                timelineBeginUs = attachment.getBeginTime(),
                srcDurationUs = attachment.srcDuration,
                speed = attachment.speed,
            )
        }
    }
}
