/*
 * Downloads an APK over HTTP into an "apk" folder under the host's cache directory and returns the
 * file once it holds data. The host learns the expected size on the main thread before reading
 * starts. Each chunk written then reports a percentage through the progress callback, also on the
 * main thread. Before every read, the loop checks the host's cancel flag and whether the scope is
 * active, and the connection is disconnected however the copy ends.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException

/**
 * Downloads the update APK of [policy] into the cache directory of [activity],
 * reporting progress through [progress] on the main thread.
 */
class ApkDownloadTask(
    private val policy: UpdatePolicy,
    private val activity: ApkDownloadHost,
    private val progress: suspend (Int) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> File {

    /**
     * Download the APK to cache storage and report progress.
     *
     * Throws [CancellationException] when the activity cancels the download
     * or [scope] is no longer active.
     */
    override suspend fun invoke(scope: CoroutineScope): File {
        // A null artifact URL fails at once with IllegalStateException, before any file or network
        // work.
        val url = policy.artifact.url ?: error("No APK URL in the update policy")
        val cacheDir = File(activity.getCacheDir(), "apk")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val apkFile = File(cacheDir, "wastescale-update.apk")
        // Deleting an earlier download means the final size check sees only bytes from this run.
        if (apkFile.exists()) {
            apkFile.delete()
        }

        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        connection.instanceFollowRedirects = true
        connection.useCaches = false

        connection.connect()

        val responseCode = connection.responseCode
        // Any status outside 2xx, such as 404, disconnects and throws instead of saving the error
        // body.
        if (responseCode !in 200..299) {
            connection.disconnect()
            error("APK download failed, HTTP $responseCode")
        }

        // This is -1 when the server sends no length, and the totalBytes > 0 check below then
        // skips progress reports.
        val totalBytes = connection.contentLengthLong
        val downloadBufferSize = 8 * 1024

        withContext(Dispatchers.Main) {
            activity.onDownloadStarted(totalBytes)
        }

        var downloadedBytes: Long = 0

        try {
        connection.inputStream.use { input ->
            FileOutputStream(apkFile).use { output ->
                val buffer = ByteArray(downloadBufferSize)
                var bytesRead: Int
                while (true) {
                    if (!activity.downloadCancelled && scope.isActive) {
                        // continue reading
                    } else {
                        throw CancellationException("Update download cancelled")
                    }

                    bytesRead = input.read(buffer)
                    if (bytesRead < 0) break

                    output.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead.toLong()

                    if (totalBytes > 0) {
                        // Multiplying before dividing keeps integer precision: 4,096 of 8,192
                        // bytes gives 409,600 / 8,192 = 50.
                        val newProgress = ((downloadedBytes * 100L) / totalBytes)
                            .toInt()
                            .coerceIn(0, 100)

                        withContext(Dispatchers.Main) {
                            progress(newProgress)
                        }
                    }
                }
                output.flush()
            }
        }
        } finally {
            connection.disconnect()
        }

        // An empty response body leaves a zero-length file and ends in an error.
        return if (apkFile.exists() && apkFile.length() > 0L) {
            apkFile
        } else {
            error("Downloaded APK file is empty")
        }
    }
}
