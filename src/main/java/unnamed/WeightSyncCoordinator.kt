/*
 * The weight screen's periodic sync (the sync constructor and runSyncLoop of StreamingJsonEncoder,
 * moved here): each pass sends the status report, uploads the latest scale broadcast to sync_v2,
 * resends the pending measurements and refreshes the configuration when it is due, and returns
 * the delay until the next pass. The first pass after construction only arms the loop.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import java.math.BigInteger
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WeightSyncCoordinator(
    private val context: WeightActivity,
    private val dataHandler: DataHandler,
    private val statusUploader: SyncStep,
    private val measurementUploader: SyncPolicy,
    private val refresher: AuthRepository,
    options: SyncRule,
    private val pendingSender: MeasurementUploader,
) {
    /** Set by onResume just before the first sync task is posted. */
    @JvmField
    var active: Boolean = false

    /** True until the first runSyncLoop call, which then only returns the first delay. */
    private var firstRun: Boolean = true

    /**
     * Runs one sync pass and returns the interval until the next one. The first call returns 60000
     * and does nothing else.
     */
    suspend fun runSyncLoop(
        activity: WeightActivity,
        callback: SyncListener,
        refreshTarget: WeightActivity,
        host: WeightActivity,
    ): Long {
        // The first run only arms the loop.
        if (firstRun) {
            // Every later call goes through the full sync.
            firstRun = false
            return 60000L
        }

        // --- build the sync payload --------------------------------------------------------
        val payload = syncV2Payload()
        // Gates the measurement upload further down.
        val hasMeasurements = payload.length() > 0

        // --- collect battery state --------------------------------------------------------
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val isCharging: Boolean
        val batteryLevelPercent: Int
        if (batteryIntent != null) {
            val status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
            val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level >= 0 && scale > 0) {
                // For example, level 45 with scale 50 gives 0.9 × 100 = 90. The guard avoids
                // dividing by a zero scale, and -1 means unknown.
                batteryLevelPercent = ((level.toFloat() / scale.toFloat()) * 100).roundToInt()
            } else {
                batteryLevelPercent = -1
            }
        } else {
            isCharging = false
            batteryLevelPercent = -1
        }

        // --- convert device information into numeric ID for storage -----------------------
        val phone_id = phoneId()

        // --- current connection type -----------------------------------------------------
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        var connectionType = -1
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            if (capabilities != null) {
                // The first matching transport wins, in the order Wi-Fi, cellular, Ethernet,
                // Bluetooth. It is reported with the legacy ConnectivityManager TYPE_ codes, and
                // -1 stands for no network, no capabilities or another transport.
                connectionType =
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityManager.TYPE_WIFI
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityManager.TYPE_MOBILE
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectivityManager.TYPE_ETHERNET
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectivityManager.TYPE_BLUETOOTH
                        else -> -1
                    }
            }
        }

        // --- upload -------------------------------------------------------------------------
        statusUploader.uploadStatus(phone_id, isCharging, batteryLevelPercent, connectionType)

        // Measurements are uploaded only when the payload holds an entry. The status upload above
        // runs on every pass.
        if (hasMeasurements) {
            measurementUploader.uploadSyncV2(context, phone_id, payload, activity)
        }

        // If the measurement table holds pending rows, they are sent with callback.
        val pending = dataHandler.measurementDao.getUnsynced()
        if (!pending.isEmpty()) {
            pendingSender.start(callback)
        }

        // --- schedule next run --------------------------------------------------------------
        Log.v("DataHandler", "getScaleDeviceList()")
        if (!dataHandler.scaleDevices.isEmpty()) {
            Log.v("DataHandler", "timeToRefreshData()")
            // lastRefreshTime is compared in seconds. For example, now = 1000 s and last = 975 s
            // gives 25 > 20, so a refresh runs and 3600000 is returned. Otherwise the return is
            // 900000 with no refresh.
            if (System.currentTimeMillis() / 1000L - dataHandler.lastRefreshTime > 20L) {
                refresher.execute(refreshTarget)
                return 3600000L
            }
            return 900000L
        }
        // With no scale devices, every pass refreshes and returns 30000.
        refresher.execute(refreshTarget)
        return 30000L
    }

    /**
     * The sync_v2 device datasets: one entry for the scale whose broadcast was received last,
     * or none when no broadcast is known.
     */
    fun syncV2Payload(): JSONArray {
        Log.v("DataHandler", "generateSyncv2Json()")
        var measurements: JSONArray? = JSONArray()
        val broadcast = dataHandler.cacheEntry
        val deviceUid: String? = broadcast.deviceHex
        if (deviceUid != null && deviceUid.length != 0) {
            try {
                val entry = JSONObject()
                entry.put("deviceUid", DataHandler.parseHexId(deviceUid))
                // When the broadcast bytes are missing, an error is reported but the entry is
                // still added with just deviceUid and empty measurementStreams. hasMeasurements is
                // then true anyway.
                val broadcastData = dataHandler.lookup(deviceUid).payload
                if (broadcastData != null && broadcastData.size != 0) {
                    entry.put("broadcastTime", broadcast.timestamp)
                    entry.put("rssi", broadcast.rssi)
                    // NO_WRAP keeps the Base64 text on one line with no line breaks.
                    entry.put("broadcastStream", Base64.encodeToString(broadcastData, Base64.NO_WRAP))
                } else {
                    Log.e("DataHandler", "broadcastData == null")
                    ErrorLogger.report(dataHandler.appContext, 2001, LogCategory.DEVICE, null,
                        "generateSyncv2Json: missing broadcast data for deviceUid=" + deviceUid, null, 40)
                }
                entry.put("measurementStreams", JSONArray())
                measurements!!.put(entry)
            } catch (e: JSONException) {
                ErrorLogger.report(dataHandler.appContext, 2004, LogCategory.DEVICE, null,
                    "generateSyncv2Json:${e.javaClass.simpleName}:${e.message}", null, 40)
                Log.v("DataHandler", e.toString())
                measurements = null
            }
        }
        return measurements ?: JSONArray()
    }

    /** ANDROID_ID read as a hexadecimal number; 0 when it is missing or not hex. */
    fun phoneId(): Long {
        val androidId: String? = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Stays 0 when ANDROID_ID is null or is not valid hex.
        var phone_id = 0L
        if (androidId != null) {
            try {
                // Parses the id as hexadecimal. BigInteger.toLong keeps only the low 64 bits, so
                // large values can come out negative.
                phone_id = BigInteger(androidId.uppercase(), 16).toLong()
            } catch (e: NumberFormatException) {
                ErrorLogger.report(context.applicationContext, 2001, LogCategory.SYSTEM, null,
                    "computePhoneId invalid ANDROID_ID", null, 40)
            }
        }
        return phone_id
    }
}
