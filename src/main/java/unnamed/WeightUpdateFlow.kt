/*
 * Drives the update steps of the weight screen: it feeds the backend's health into the offline
 * banner and runs the APK download, falling back to the download page when no URL exists or the
 * download throws.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeightUpdateFlow(private val activity: WeightActivity) {

    /** Collects the data handler's offline state into the offline banner; never returns. */
    suspend fun collectUpdateState() {
        activity.dataHandler.lock.state.collect { activity.onBackendOfflineChanged(it) }
    }

    /**
     * Collection starts each time the activity resumes and is cancelled when it drops below
     * resumed. Meanwhile the backend's health is checked every 30 seconds.
     */
    suspend fun collectUpdateStateWhileResumed() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                while (true) {
                    activity.dataHandler.lock.state.value = !withContext(Dispatchers.IO) { checkBackendHealth() }
                    delay(30000L)
                }
            }
            collectUpdateState()
        }
    }

    /**
     * Errors are logged, and unless the user cancelled they bring a toast and the download page;
     * downloadJob is cleared on every path.
     */
    suspend fun startApkUpdate() {
        try {
            val apkUrl = activity.currentUpdatePolicy().artifact.url
            if (apkUrl == null || apkUrl.isBlank()) {
                activity.setDownloadProgressVisible(false)
                activity.openDownloadPage("No APK URL available from version check")
                return
            }
            activity.downloadAndInstallApk(apkUrl)
        } catch (e: Exception) {
            Log.e("WeightActivity", "Update flow failed: ${e.message}", e)
            if (!activity.downloadCancelled) {
                Toast.makeText(activity, activity.getString(R.string.toast_update_download_failed), Toast.LENGTH_LONG).show()
                activity.openDownloadPage("Direct APK download failed: ${e.message}")
            }
        }finally
 {
            // Always clean up
            activity.downloadJob = null
            activity.setDownloadProgressVisible(false)
        }
    }

    /**
     * HEAD /health (BackendHealthCheck case 2, moved here). This is a blocking network call, so it
     * must run off the main thread. Only status 200 counts as healthy, and redirects are not
     * followed, so a 3xx gives false. Connect waits up to 5 s and reads up to 3 s. Any exception
     * is logged and gives false.
     */
    private fun checkBackendHealth(): Boolean {
        return try {
            val url = URL("https://my.backend.example/health")
            val connection = url.openConnection()
            val http = connection as HttpURLConnection
            http.requestMethod = "HEAD"
            http.connectTimeout = 5000
            http.readTimeout = 3000
            http.instanceFollowRedirects = false
            http.useCaches = false
            try {
                http.connect()
                http.responseCode == 200
            } finally {
                http.disconnect()
            }
        } catch (e: Exception) {
            Log.w("WeightActivity", "Backend health check failed: " + e.message)
            false
        }
    }
}
