/*
 * Prepares a fresh MP4 path in the video directory, named by the current time in milliseconds. It
 * deletes any existing file or .temp companion at that path, then starts the export.
 */
package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.util.FileUtil
import java.io.File

internal suspend fun AnimatedEditActivity.videoExportCoroutine() {
    FileUtil.createDirectory(FileUtil.videoDir)
    exportFilePath = File(FileUtil.videoDir, System.currentTimeMillis().toString() + ".mp4")
    if (exportFilePath?.exists() == true) {
        exportFilePath?.delete()
    }
    val tempVideo = File(exportFilePath.toString() + ".temp")
    if (tempVideo.exists()) {
        tempVideo.delete()
    }
    startVideoExport()
}
