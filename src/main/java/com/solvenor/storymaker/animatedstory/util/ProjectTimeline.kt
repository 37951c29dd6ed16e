package com.solvenor.storymaker.animatedstory.util

import audio.mixer.SoundManager
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.view.StickerLayer

/**
 * What the editor shares with the player, the exporter, the sticker layer and the timeline: the
 * open project, its views and its times. Times are microseconds. getStartTime is the template's
 * own length; the time added beyond it (getDuration() - getStartTime()) moves pages and texts by
 * their delay shares.
 */
interface ProjectTimeline {
    var project: Project
    val stickerLayer: StickerLayer

    /** The mixer of the project's sounds. */
    val background: SoundManager

    /** Width and height of the edit canvas in pixels. */
    var canvasSize: FloatArray

    /** The shader colors: 4 floats r, g, b, a per color slot. */
    val transformMatrix: FloatArray

    fun getDuration(): Long

    fun setDuration(duration: Long)

    fun getStartTime(): Long

    /** Index of the page being edited. */
    fun getLayerIndex(): Int

    /** The shortest the project can be: the template's own length. */
    fun getMinDuration(): Long = getStartTime()

    val soundManager: SoundManager
        get() = background
}
