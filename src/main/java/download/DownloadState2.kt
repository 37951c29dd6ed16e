/*
 * Represents one download as checking, downloading with a progress value, finished with a file, or
 * failed with a message.
 */
package download

import java.io.File

/**
 * States of a download.
 */
sealed class DownloadState2 {
    data object Checking : DownloadState2()
    data class Downloading(val progress: Int) : DownloadState2()
    data class Success(val file: File) : DownloadState2()
    data class Error(val message: String) : DownloadState2()
}
