/*
 * Drives the update steps of the weight screen: it feeds the activity's lock state into the dialog
 * callback and runs the APK download, falling back to the download page when no URL exists or the
 * download throws.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

class WeightUpdateFlow(private val activity: WeightActivity) {

    /** Collects the data handler's state into the update dialog callback; never returns. */
    suspend fun collectUpdateState() {
        activity.dataHandler.lock.state.collect(UpdateDialogCallback(activity, 1))
    }

    /**
     * Collection starts each time the activity resumes and is cancelled when it drops below
     * resumed.
     */
    suspend fun collectUpdateStateWhileResumed() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { collectUpdateState() }
    }

    /**
     * Errors are logged, and unless the user cancelled they bring a toast and the download page;
     * downloadJob is cleared on every path.
     */
    suspend fun startApkUpdate() {
        try {
            val apkUrl = activity.pendingInstallTag
            if (apkUrl == null || apkUrl.isBlank()) {
                activity.setErrorVisible(false)
                activity.openDownloadPage("No APK URL available from version check")
                return
            }
            activity.downloadAndInstallApk(activity.pendingInstallTag!!)
        } catch (e: Exception) {
            Log.e("WeightActivity", "Update flow failed: ${e.message}", e)
            if (!activity.updateCancelled) {
                Toast.makeText(activity, activity.getString(R.string.toast_update_download_failed), Toast.LENGTH_LONG).show()
                activity.openDownloadPage("Direct APK download failed: ${e.message}")
            }
        }finally
 {
            // Always clean up
            activity.downloadJob = null
            activity.setErrorVisible(false)
        }
    }
}
