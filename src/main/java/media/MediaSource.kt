/*
 * Describes where a MediaExtractor reads from: either a plain path or an open file descriptor from
 * the content resolver. create chooses the variant from the path's prefix, configure points an
 * extractor at it, and release closes any descriptor the source holds.
 */
package media

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.FileNotFoundException
import java.io.IOException

sealed class MediaSource {

    @Throws(IOException::class)
    abstract fun configure(extractor: MediaExtractor)

    /**
     * PathSource keeps this empty default because it holds nothing to close.
     */
    open fun release() {}

    class PathSource(val path: String) : MediaSource() {
        @Throws(IOException::class)
        override fun configure(extractor: MediaExtractor) {
            extractor.setDataSource(path)
        }
    }

    class FileDescriptorSource(private val descriptor: ParcelFileDescriptor) : MediaSource() {
        @Throws(IOException::class)
        override fun configure(extractor: MediaExtractor) {
            extractor.setDataSource(descriptor.fileDescriptor)
        }

        override fun release() {
            // Any error from close is ignored, so release does not throw from here.
            try { descriptor.close() } catch (_: Throwable) {}
        }
    }

    companion object {
        /**
         * Opens `content:` and `file://` URIs through the content resolver;
         * anything else is treated as a plain file path.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun create(context: Context, path: String): MediaSource {
            if (!path.startsWith("content:") && !path.startsWith("file://")) {
                return PathSource(path)
            }
            // Opened read-only. A null result becomes an IllegalArgumentException that names the
            // path.
            val pfd = context.contentResolver.openFileDescriptor(Uri.parse(path), "r")
                ?: throw IllegalArgumentException("Cannot open: $path")
            return FileDescriptorSource(pfd)
        }
    }
}
