/*
 * The sync_v2 upload of the latest scale broadcast (cc2.uploadSyncV2/sendSyncV2 and the result
 * handling of VersionSyncContinuation kind 1, moved here): the request runs on the IO dispatcher,
 * its answer is read on the main dispatcher. A 2xx answer's "error" is logged, 403 sends the user
 * to the login screen, anything else stays silent in the background.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class SyncPolicy(private val kind: Byte) {

    suspend fun uploadSyncV2(activity: WeightActivity, phoneId: Long, syncV2DataArray: JSONArray, repository: WeightActivity) {
        val result = sendSyncV2(activity, phoneId, syncV2DataArray)
        // The result is handed on on the main thread, after the request has finished on IO.
        withContext(Dispatchers.Main) { onSyncV2Result(result, repository) }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun sendSyncV2(context: Context, phoneId: Long, syncV2DataArray: JSONArray): Any? {
        // The request runs on the IO dispatcher so the calling thread is not blocked while it sends.
        return withContext(Dispatchers.IO, SyncV2Request(context, phoneId, syncV2DataArray, null) as suspend CoroutineScope.() -> Any?)
    }

    /** VersionSyncContinuation kind 1: a SyncResponse, or the Throwable the request failed with. */
    private fun onSyncV2Result(result: Any?, weightActivity: WeightActivity) {
        if (result is SyncResponse) {
            val code = result.statusCode
            val json = result.json
            if (code in 200..299) {
                Log.v("SyncV2UseCase", "200 OK response received with json: $json")
                val errorCode = json?.optInt("error", 0) ?: 0
                weightActivity.runOnUiThread { Log.v("WeightActivity", "onSyncV2Completed($errorCode)") }
            } else if (code == 403) {
                WeightActivity.redirectToLogin(weightActivity)
            } else {
                Log.d("WeightActivity", "onSyncError(background): network error, staying silent")
            }
        }
        if (result is Throwable) {
            Log.d("SyncV2UseCase", "sync_v2 failed: $result")
            Log.d("WeightActivity", "onSyncError(background): network error, staying silent")
        }
    }
}
