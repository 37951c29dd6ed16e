/*
 * Applies the music library panel's result for one MusicInfo. Done syncs it into the activity's
 * sound attachment, and both done and cancel close the panel, clear the activity's reference to it
 * and re-enable save.
 */
package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView

class MusicSelectListener(
    private val info: MusicInfo,
    private val activity: AnimatedEditActivity,
    private val view: MusicLibraryView
) : MusicLibraryView.Callback {
    override fun onDone2() {
        // A track whose config is not free is ignored and the panel stays open.
        if (info.soundConfig != null && !info.soundConfig!!.free) return
        activity.setPendingSave(true)
        info.syncToAttachment(activity.soundAttachment)
        // With no config, the activity resets sound and text instead.
        if (info.soundConfig != null) {
            activity.onMusicSelect(info)
        } else {
            activity.resetSoundAndText()
        }
        view.slideOut()
        activity.musicLibraryView = null
        activity.binding.btnSave.isClickable = true
        activity.binding.btnSave.isEnabled = true
    }

    override fun onCancel() {
        view.slideOut()
        activity.musicLibraryView = null
        activity.binding.btnSave.isClickable = true
        activity.binding.btnSave.isEnabled = true
    }
}
