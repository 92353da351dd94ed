/*
 * Loads today's diner counts from the server into the DataHandler (get_diner_amount). This is the
 * diner kind (21) of the merged MultiModeHolder, with its response parser, and the body of
 * RepoTaskContinuation case 11 (fetchDinerAmount); both merged classes stay out of the build.
 */
package unnamed

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads today's diner counts from the server and stores them in the owner DataHandler. fetch moves
 * the work onto the IO dispatcher, where fetchDinerAmount posts the date and reads the JSON array.
 * applyDinerAmounts then turns that array into DinerRow values through countDiners and saves them
 * with saveDinerRows. Every request problem and every parse problem becomes a DinerAmountResult.
 * DinerRowsLoader turns that result into rows or a message.
 */
class DinerRowsSource(val owner: DataHandler) {

    /**
     * Posts today's date on the IO dispatcher and hands the server's JSON array to
     * applyDinerAmounts. In the result, status 0 means the call completed and 1 means there was no
     * usable answer. A failure outside the request handling is thrown.
     */
    suspend fun fetch(): DinerAmountResult = withContext(Dispatchers.IO) { fetchDinerAmount() }

    private fun fetchDinerAmount(): DinerAmountResult {
        val network = LogCategory.NETWORK
        val dataHandler = owner
        val request = JSONObject()
        try {
            // If formatting fails, the error is only logged and the request is still sent, with an
            // empty JSON object.
            request.put("date", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        } catch (e: Exception) {
            Log.e("GetDinerAmountRepo", e.toString())
        }
        Log.i("GetDinerAmountRepo", "WWW get_diner_amount.php start")
        // Opening the connection happens outside the try blocks, so a failure here leaves the
        // function and is thrown to fetch's caller.
        val connection = URL("https://www.scales.example/api/consumer/get_diner_amount.php").openConnection() as HttpsURLConnection
        connection.readTimeout = 60000
        connection.connectTimeout = 60000
        connection.doOutput = true
        connection.useCaches = false
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("Connection", "close")
        connection.setRequestProperty("permanent-token", dataHandler.getAuthToken())
        connection.setChunkedStreamingMode(0)
        try {
            return try {
                // The body is written before connect(); use closes the stream even when write or
                // flush throws.
                BufferedOutputStream(connection.outputStream).use { stream ->
                    stream.write(request.toString().toByteArray(Charsets.UTF_8))
                    stream.flush()
                }
                connection.connect()
                val responseCode = connection.responseCode
                // A non-2xx code gives status 0 with updated false, which DinerRowsLoader shows as
                // the generic server error rather than as a network error.
                if (200 > responseCode || responseCode >= 300) {
                    ErrorLogger.report(dataHandler.appContext, 3002, network, null, "get_diner_amount httpCode=$responseCode", null, 40)
                    DinerAmountResult(0, "", false)
                } else {
                    val input = BufferedInputStream(connection.inputStream)
                    // The "\A" delimiter makes next() return the whole body as one token. An empty
                    // body becomes "", which fails JSON parsing below and yields status 1.
                    val scanner = Scanner(input).useDelimiter("\\A")
                    val body = if (scanner.hasNext()) scanner.next() else ""
                    var json: JSONArray? = null
                    try {
                        json = JSONArray(body)
                    } catch (e: Exception) {
                        ErrorLogger.report(dataHandler.appContext, 2004, network, null,
                                "get_diner_amount invalid JSON body=" + body.take(200), null, 40)
                    }
                    if (json == null) {
                        DinerAmountResult(1, "Invalid server response", false)
                    } else {
                        Log.v("GetDinerAmountRepo", "200 OK response received with json: $json")
                        // updated is false when any entry cannot be parsed, so status 0 alone does
                        // not mean the DataHandler changed.
                        val updated = applyDinerAmounts(this, json)
                        DinerAmountResult(0, "", updated)
                    }
                }
            } catch (e: FileNotFoundException) {
                Log.d("GetDinerAmountRepo", "FileNotFoundException: $e")
                ErrorLogger.report(dataHandler.appContext, 3001, network, null,
                        "get_diner_amount FileNotFoundException:" + e.message, null, 40)
                DinerAmountResult(1, "Unable to contact server", false)
            } catch (e: SocketTimeoutException) {
                Log.d("GetDinerAmountRepo", "SocketTimeoutException: $e")
                ErrorLogger.report(dataHandler.appContext, 3006, network, null, "get_diner_amount timeout:" + e.message, null, 40)
                DinerAmountResult(1, "Unable to contact server", false)
            } catch (e: Exception) {
                Log.d("GetDinerAmountRepo", "Something went wrong: $e")
                ErrorLogger.report(dataHandler.appContext, 3001, network, null,
                        "get_diner_amount failed:" + e.javaClass.simpleName + ":" + e.message, null, 40)
                DinerAmountResult(1, "Unable to contact server", false)
            }
        } finally {
            // The finally block runs after every return value above and after any thrown
            // exception, so the connection is always closed and the stop line is always logged.
            connection.disconnect()
            Log.i("GetDinerAmountRepo", "WWW get_diner_amount.php stop")
        }
    }

    companion object {
        @JvmStatic
        fun applyDinerAmounts(os: DinerRowsSource, array: JSONArray): Boolean {
            Log.v("GetDinerAmountRepo", "handleGetDinerAmountResponse")
            val sn = os.owner
            Log.v("DataHandler", "setDataRefreshTime()")
            // The refresh time is set before parsing, so it moves forward even when parsing fails
            // and returns false.
            sn.scaleDevicesTimestamp = System.currentTimeMillis() / 1000L
            try {
                val rows = ArrayList<DinerRow>()
                // For a site-wide count, the array is scanned from the end. Only the last entry
                // whose "id" is missing or null is used, as category 0 with an empty name. For
                // example, [{"id":3,...},{"adult":5},{"adult":7}] keeps 7.
                if (!sn.dinerPerCategory) {
                    for (i in array.length() - 1 downTo 0) {
                        val entry = array.getJSONObject(i)
                        if (!(entry.has("id") && !entry.isNull("id"))) {
                            rows.add(DinerRow(0, countDiners(entry), ""))
                            break
                        }
                    }
                } else {
                    // Per category, each entry with a non-null id becomes a row in array order;
                    // entries without an id are skipped.
                    for (i in 0 until array.length()) {
                        val entry = array.getJSONObject(i)
                        if (entry.has("id") && !entry.isNull("id")) {
                            val id = entry.getInt("id")
                            val name = if (entry.has("name") && !entry.isNull("name")) {
                                entry.getString("name")
                            } else {
                                "Unknown"
                            }
                            rows.add(DinerRow(id, countDiners(entry), Objects.requireNonNull<String>(name)))
                        }
                    }
                }
                // The list is saved even when it is empty, for example when no entry matched, and
                // the result is still true.
                sn.saveDinerRows(rows)
                return true
            } catch (e: Exception) {
                Log.e("GetDinerAmountRepo", "Error parsing diner amount response", e)
                ErrorLogger.log(sn.appContext, 2004, LogCategory.NETWORK, null,
                        "handleGetDinerAmountResponse failed:" + e.javaClass.simpleName + ":" + e.message, null, 40)
                return false
            }
        }

        @JvmStatic
        fun countDiners(jsonObject: JSONObject): Int {
            val hasAdult = jsonObject.has("adult") && !jsonObject.isNull("adult")
            val hasChild = jsonObject.has("child") && !jsonObject.isNull("child")
            val adults = if (hasAdult) jsonObject.getInt("adult") else 0
            val children = if (hasChild) jsonObject.getInt("child") else 0
            return adults + children
        }
    }
}
