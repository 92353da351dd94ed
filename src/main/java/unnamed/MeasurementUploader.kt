/*
 * Uploads the pending measurements to sync_weight_scale_v2 and tells a SyncListener the outcome.
 * The request runs on the IO dispatcher (the upload body of RepoTaskContinuation state 24, moved
 * here) and the listener is called on the main dispatcher (state 25). Rows are read as pending,
 * marked in progress, then marked synced when the server answered with a valid JSON body, or put
 * back to pending on any failure so that the next sync round sends them again.
 */
package unnamed

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Locale
import java.util.Scanner
import java.util.concurrent.Callable
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MeasurementUploader(private val client: ApiClient, private val kind: Byte) {

    fun start(listener: SyncListener) {
        CoroutineScope(Dispatchers.Main).launch {
            val outcome = runCatching {
                withContext(Dispatchers.IO) {
                    try {
                        syncWeights()
                    } catch (e: Exception) {
                        // Reading the token or the database failed: rows marked in progress go
                        // back to pending.
                        runCatching { client.dataHandler.measurementDao.resetInProgress() }
                        throw e
                    }
                }
            }
            deliver(outcome, listener)
        }
    }

    /** State 24: one upload of the pending rows; 0 ok etc. as a success, or a failure code. */
    private fun syncWeights(): SyncOutcome {
        val dataHandler = client.dataHandler
        val network = LogCategory.NETWORK
        val token = dataHandler.getAuthToken()
        val dao = dataHandler.measurementDao
        // Pending rows are read and marked in progress in one transaction, so a row stored or
        // marked by another sync in between is not marked with them.
        val pending = dao.database.runInTransaction(Callable { dao.getUnsynced().also { dao.markInProgress() } })
        Log.e("SyncWeightRepo", "row amount: " + dao.getAll().size)
        val array = JSONArray()
        for (measurement in pending) {
            val item = JSONObject()
            try {
                item.put("deviceUid", measurement.deviceId)
                item.put("category", measurement.category)
                item.put("weight", measurement.weight)
                item.put("personnel", measurement.personnel)
                item.put("reason", measurement.reason)
                item.put("timestamp", measurement.timestamp)
                item.put("parentCategory", measurement.parentCategory)
                item.put("parentName", measurement.parentName)
                item.put("name", measurement.name)
                item.put("price", measurement.price)
                item.put("co2e", measurement.co2e)
                item.put("external", measurement.external)
                item.put("type", measurement.weightingType)
                val externalData = measurement.externalData
                // externalData is sent as a nested JSON object, not as a string.
                if (externalData != null && externalData.length != 0) {
                    item.put("externalData", JSONObject(externalData))
                }
            } catch (e: JSONException) {
                Log.w("SyncWeightRepo", "JSON error: $e")
                val externalData = measurement.externalData
                ErrorLogger.report(dataHandler.appContext, 2004, network, measurement.deviceId,
                        "sync_weight measurement JSON build failed:" + e.message + ",hasExternalData="
                        + !(externalData == null || externalData.length == 0), null, 32)
            }
            array.put(item)
        }
        val connection = URL("https://www.scales.example/api/consumer/sync_weight_scale_v2.php").openConnection() as HttpsURLConnection
        connection.readTimeout = 10000
        connection.connectTimeout = 15000
        connection.doOutput = true
        connection.useCaches = false
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("permanent-token", token)
        connection.setRequestProperty("Connection", "close")
        connection.setRequestProperty("Accept-Language", Locale.getDefault().language)
        connection.setChunkedStreamingMode(0)
        val result: SyncOutcome
        try {
            result = try {
                BufferedOutputStream(connection.outputStream).use { stream ->
                    stream.write(array.toString().toByteArray(Charsets.UTF_8))
                    stream.flush()
                }
                val responseCode = connection.responseCode
                Log.d("SyncWeightRepo", "Content length: " + connection.contentLength)
                if (responseCode in 200..299) {
                    BufferedInputStream(connection.inputStream).use { input ->
                        try {
                            // The \A delimiter makes Scanner return the whole stream as one token.
                            val scanner = Scanner(input).useDelimiter("\\A")
                            val body = if (scanner.hasNext()) scanner.next() else ""
                            SyncOutcome(ApiClient.applySyncResponse(client, JSONObject(body)), null)
                        } catch (e: JSONException) {
                            Log.e("SyncWeightRepo", "JSONException: $e", e)
                            ErrorLogger.report(dataHandler.appContext, 2004, network, null,
                                    "sync_weight invalid success JSON:" + e.message, null, 40)
                            // Failure codes: 0 bad answer or non-2xx other than 403, 1 transport, 2 403.
                            SyncOutcome(null, 0)
                        }
                    }
                } else if (responseCode == 403) {
                    ErrorLogger.report(dataHandler.appContext, 3008, network, null, "sync_weight 403", null, 40)
                    SyncOutcome(null, 2)
                } else {
                    ErrorLogger.report(dataHandler.appContext, 3002, network, null, "sync_weight httpCode=$responseCode", null, 40)
                    // The error body is only logged; any failure reading it is ignored.
                    try {
                        BufferedInputStream(connection.errorStream ?: connection.inputStream).use { errorInput ->
                            val scanner = Scanner(errorInput).useDelimiter("\\A")
                            val body = if (scanner.hasNext()) scanner.next() else ""
                            if (body.isNotBlank()) {
                                Log.e("SyncWeightRepo", JSONObject(body).toString())
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    SyncOutcome(null, 0)
                }
            } catch (e: FileNotFoundException) {
                Log.d("SyncWeightRepo", "FileNotFoundException: $e")
                ErrorLogger.report(dataHandler.appContext, 3001, network, null, "sync_weight FileNotFoundException:" + e.message, null, 40)
                SyncOutcome(null, 1)
            } catch (e: Exception) {
                Log.d("SyncWeightRepo", "Something went wrong: $e")
                // Timeouts are reported as 3006 and every other exception as 3001.
                ErrorLogger.report(dataHandler.appContext, if (e is SocketTimeoutException) 3006 else 3001, network, null,
                        "sync_weight failed:" + e.javaClass.simpleName + ":" + e.message, null, 40)
                SyncOutcome(null, 1)
            }
        } finally {
            connection.disconnect()
        }
        // The rows in progress are synced once the server gave an answer, else pending again.
        if (result.status != null) {
            dao.markSynced(System.currentTimeMillis() / 1000L)
        } else {
            dao.resetInProgress()
        }
        return result
    }

    /** State 25: the outcome to the listener; a failed task counts as a transport failure. */
    private fun deliver(outcome: Result<SyncOutcome>, listener: SyncListener) {
        val result = outcome.getOrNull()
        if (result == null) {
            listener.onSyncFailed(1)
            return
        }
        val status = result.status
        if (status != null) {
            listener.onSyncCompleted(status)
        } else {
            listener.onSyncFailed(result.failure ?: 1)
        }
    }

    /** A SyncSuccess (status) or a SyncFailure (failure code). */
    private class SyncOutcome(val status: Int?, val failure: Int?)
}
