package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.project.ProjectManager

internal fun AnimatedEditActivity.onFinishCoroutine() {
    val projectManager = ProjectManager.getInstance()
    // The cover comes from a fresh editor capture, not the stored cover bitmap.
    projectManager.saveProject(this, project, captureEditorBitmap(), templateName)
}
