/*
 * Saves the activity's project and template name through the shared ProjectManager, with the given
 * bitmap, possibly null, as cover.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import com.solvenor.storymaker.animatedstory.project.ProjectManager

internal fun AnimatedEditActivity.saveProjectWithCover(bitmap: Bitmap?) {
    val projectManager = ProjectManager.getInstance()
    projectManager.saveProject(this, project, bitmap, templateName)
}
