/*
 * Export states: loading, nothing produced, failure, or success with the cached file and an
 * optional gallery path.
 */
package com.solvenor.storymaker.screen.templateuse.viewmodel

import java.io.File

sealed class ExportResult {
    object Loading : ExportResult()
    object Empty : ExportResult()
    data class Success(val cacheFile: File, val galleryPath: String?) : ExportResult()
    object Failure: ExportResult()
}
