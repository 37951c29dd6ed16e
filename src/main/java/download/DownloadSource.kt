package download

import com.google.firebase.storage.StorageReference

/**
 * Input adapter for download requests.
 */
sealed class DownloadSource {
    /** Firebase Storage file reference */
    data class RemoteRef(val ref: StorageReference) : DownloadSource()

    /** Local file path */
    data class LocalPath(val path: String) : DownloadSource()
}
