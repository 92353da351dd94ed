/*
 * A screen that downloads an update APK with ApkDownloadTask: the weight screen and the update
 * gate. The task writes into its cache directory, stops once it is cancelled and tells it, on the
 * main thread, when the download has started.
 */
package unnamed

import java.io.File

interface ApkDownloadHost {
    fun getCacheDir(): File

    /** Set when the user cancels; the download stops before the next buffer. */
    val downloadCancelled: Boolean

    /** The server answered; totalBytes is 0 or less when the size is unknown. */
    fun onDownloadStarted(totalBytes: Long)
}
