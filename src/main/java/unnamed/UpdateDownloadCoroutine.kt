/*
 * Drives a weight screen's update download: it reports progress, runs a background busy check, and
 * downloads the APK. Every path through the download clears the shared connection, the poll job
 * and the downloading flag on the activity.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDownloadCoroutine(
    private val activity: WeightActivity,
    private val progressPercent: Int,
) {
    /**
     * Clears the busy state, then shows the percentage both in the state holder and as formatted
     * status text.
     */
    fun reportProgress() {
        activity.setBusy(false)
        activity.stateHolder.update(progressPercent)
        activity.statusText.value =
            activity.getString(R.string.text_downloading_update_progress, progressPercent)
    }

    suspend fun checkAndNotify() {
        // The check runs on the IO dispatcher, and its negated result is posted back to the UI
        // thread.
        val currentlyBusy = withContext(Dispatchers.IO, BackgroundCheckTask(2, null, 2))
        activity.runOnUiThread(
            UiUpdateRunnable(activity, !currentlyBusy)
        )
    }

    suspend fun downloadUpdate() {
        try {
            val apkUrl = activity.pendingMessage
            // A null or blank URL turns off downloading and sends the user to the download page.
            // The finally block still runs after this return.
            if (apkUrl.isNullOrBlank()) {
                activity.setDownloading(false)
                activity.openDownloadPage("No APK URL available from version check")
                return
            }
            activity.downloadApk(apkUrl)
        } catch (error: Exception) {
            handleFailure(error)
        } finally {
            closeConnection()
        }
    }

    private fun handleFailure(error: Exception) {
        Log.e("WeightActivity", "Update flow failed: ${error.message}", error)
        // When a scan is pending, the failure is only logged, with no toast and no redirect.
        if (!activity.scanPending) {
            Toast.makeText(
                activity,
                activity.getString(R.string.toast_update_download_failed),
                Toast.LENGTH_LONG,
            ).show()
            activity.openDownloadPage("Direct APK download failed: ${error.message}")
        }
    }

    private fun closeConnection() {
        // The connection is disconnected before its reference is cleared, so a later download
        // starts without one.
        activity.downloadConnection?.disconnect()
        activity.downloadConnection = null
        activity.pollJob = null
        activity.setDownloading(false)
    }
}
