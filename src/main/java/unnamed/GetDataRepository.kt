/*
 * Loads the kitchen's configuration from get_waste_scale.php with the stored permanent token and
 * stores each section it carries in the DataHandler (scale devices, food waste categories,
 * containers and their categories, members, reasons, settings).
 */
package unnamed

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds the DataHandler that supplies the token and app context for each request and receives
 * every section parsed from the reply.
 */
class GetDataRepository(private val dataSource: DataHandler) {

    /**
     * Runs on the IO dispatcher. A 2xx reply with a JSON object is applied and gives status 0, a
     * 403 gives 2, any other status, a body that is no JSON object, a timeout or another failure
     * gives 1; something thrown outside those checks comes back as a failed Result.
     */
    suspend fun getData(): Result<ScaleFetchResult> = withContext(Dispatchers.IO) {
        val dataHandler = dataSource
        val network = LogCategory.NETWORK
        // Opening the connection, the cast and reading the token happen before the inner try, so a
        // throw there ends in a failed Result rather than a status.
        runCatching {
            val connection = URL("https://www.scales.example/api/consumer/get_waste_scale.php").openConnection() as HttpsURLConnection
            // Timeouts are in milliseconds: 20 s to connect and 40 s per read; hitting either is
            // handled below as status 1.
            connection.readTimeout = 40000
            connection.connectTimeout = 20000
            connection.useCaches = false
            connection.setRequestProperty("Accept", "application/json")
            val token = dataHandler.getAuthToken()
            val context = dataHandler.appContext
            connection.setRequestProperty("permanent-token", token)
            connection.setRequestProperty("Connection", "close")
            // Only the language code of the default locale is sent, for example en for en_US.
            connection.setRequestProperty("Accept-Language", Locale.getDefault().language)
            try {
                try {
                    connection.connect()
                    val responseCode = connection.responseCode
                    // Only codes 200 to 299 are read; 403 gets its own status, and any other code,
                    // such as 404 or 500, gives 1.
                    if (200 > responseCode || responseCode >= 300) {
                        if (responseCode == 403) {
                            ErrorLogger.report(context, 3008, network, null, "get_waste_scale 403", null, 40)
                            ScaleFetchResult(2, false)
                        } else {
                            ErrorLogger.report(context, 3002, network, null, "get_waste_scale httpCode=$responseCode", null, 40)
                            ScaleFetchResult(1, false)
                        }
                    } else {
                        // The whole body is read into one string as UTF-8, whatever charset the
                        // server declares.
                        val body = BufferedReader(InputStreamReader(BufferedInputStream(connection.inputStream), Charsets.UTF_8), 8192)
                            .use { it.readText() }
                        val json = try {
                            JSONObject(body)
                        } catch (e: Exception) {
                            // Only the first 200 characters of the unparsed body go into the
                            // report.
                            ErrorLogger.report(context, 2004, network, null, "get_waste_scale invalid JSON body=" + body.take(200), null, 40)
                            null
                        }
                        if (json == null) {
                            ScaleFetchResult(1, false)
                        } else {
                            // Status 0 means the body was a JSON object; the flag is
                            // parseGetDataResponse's result, so an object with no known key gives
                            // (0, false).
                            ScaleFetchResult(0, parseGetDataResponse(this@GetDataRepository, json))
                        }
                    }
                } catch (e: SocketTimeoutException) {
                    // A timeout is caught before the general handler so it is reported with its
                    // own code.
                    Log.w("GetDataRepository", "Socket timeout: $e")
                    ErrorLogger.report(context, 3006, network, null, "get_waste_scale timeout:" + e.message, null, 40)
                    ScaleFetchResult(1, false)
                } catch (e: Exception) {
                    Log.e("GetDataRepository", "fetchAndApply failed", e)
                    ErrorLogger.report(context, 3001, network, null,
                        "get_waste_scale failed:" + e.javaClass.simpleName + ":" + e.message, null, 40)
                    ScaleFetchResult(1, false)
                }
            } finally {
                // Runs on every path through the inner block, including the error statuses.
                connection.disconnect()
            }
        }
    }

    companion object {
        /**
         * Stores each known section found in the object through the DataHandler; the refresh time
         * is set first, so it changes even when no section is present.
         */
        fun parseGetDataResponse(repository: GetDataRepository, s: JSONObject): Boolean {
            Log.v("GetDataRepository", "handleGetDataResponseLegacy")
            repository.dataSource.setDataRefreshTime()
            var updated = false
            try {
                // Entries of wss_devices come first, then those of scale_devices, stored with one
                // setScaleDevices call: 2 and 3 entries give a 5-entry array, and when only one
                // key is present its entries are stored alone. An element that is not an object
                // throws and ends parsing.
                if (s.has("wss_devices") || s.has("scale_devices")) {
                    val devices = org.json.JSONArray()
                    if (s.has("wss_devices")) {
                        val wss = s.getJSONArray("wss_devices")
                        for (i in 0 until wss.length()) {
                            devices.put(wss.getJSONObject(i))
                        }
                    }
                    if (s.has("scale_devices")) {
                        val scales = s.getJSONArray("scale_devices")
                        for (i in 0 until scales.length()) {
                            devices.put(scales.getJSONObject(i))
                        }
                    }
                    repository.dataSource.setScaleDevices(devices)
                    updated = true
                }
                // Sections are applied in this order; a throw partway keeps the ones already
                // stored and skips the rest.
                if (s.has("food_waste_categories")) {
                    repository.dataSource.setFoodWasteCategories(s.getJSONArray("food_waste_categories"))
                    updated = true
                }
                if (s.has("containers")) {
                    repository.dataSource.setContainers(s.getJSONArray("containers"))
                    updated = true
                }
                if (s.has("container_categories")) {
                    repository.dataSource.setContainerCategories(s.getJSONArray("container_categories"))
                    updated = true
                }
                if (s.has("members")) {
                    repository.dataSource.setMembers(s.getJSONArray("members"))
                    updated = true
                }
                if (s.has("reasons")) {
                    repository.dataSource.setReasons(s.getJSONArray("reasons"))
                    updated = true
                }
                if (s.has("settings")) {
                    repository.dataSource.setSettings(s.getJSONObject("settings"))
                    updated = true
                }
            } catch (e: Exception) {
                // A section that fails while being applied still counts as an update
                updated = true
                Log.e("GetDataRepository", "Error parsing get data response", e)
                ErrorLogger.report(
                    repository.dataSource.appContext,
                    2004,
                    LogCategory.NETWORK,
                    null,
                    "handleGetDataResponseLegacy parse failed:" + e.javaClass.simpleName + ":" + e.message,
                    null,
                    40
                )
            }
            // False only when none of the keys is present; true if any section was stored or
            // applying one threw.
            return updated
        }
    }
}
