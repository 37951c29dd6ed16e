/*
 * Saves the project through the shared ProjectManager, using a bitmap captured from the editor at
 * call time as the cover.
 */
package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.project.ProjectManager

internal fun AnimatedEditActivity.saveProjectWithEditorCapture() {
    val projectManager = ProjectManager.getInstance()
    projectManager.saveProject(this, project, captureEditorBitmap(), templateName)
}
