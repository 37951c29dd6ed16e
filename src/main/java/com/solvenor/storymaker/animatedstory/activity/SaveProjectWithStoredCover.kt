/*
 * Saves the project through the shared ProjectManager, reusing the activity's stored coverBitmap
 * instead of capturing a new one.
 */
package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.project.ProjectManager

internal fun AnimatedEditActivity.saveProjectWithStoredCover() {
    val projectManager = ProjectManager.getInstance()
    projectManager.saveProject(this, project, coverBitmap, templateName)
}
