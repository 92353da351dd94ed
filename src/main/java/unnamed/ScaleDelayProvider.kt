/*
 * Runs one periodic sync round for the weight screen and returns how long to wait before the next
 * round. `computeDelay` does the whole round. It builds a JSON array with at most one entry for
 * the device in `dataHandler.deviceInfo`. It then reads battery, device id and network state and
 * passes them to `syncClient`. It uploads the array through `serializer` only when that entry was
 * built, and finally picks the delay from the scale device list and the last scale sync time. The
 * only state kept between calls is `firstRun`.
 */
package unnamed

import android.content.Context.CONNECTIVITY_SERVICE
import android.content.Intent
import android.content.Intent.ACTION_BATTERY_CHANGED
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.BatteryManager
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.os.BatteryManager.EXTRA_STATUS
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import java.math.BigInteger
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScaleDelayProvider(val activity: WeightActivity, val dataHandler: DataHandler, val syncClient: SyncClient,
                         val serializer: cc2, val refreshTimer: RefreshTimer, val activityResult: ActivityResult) {

    /**
     * Starts true, so the first `computeDelay` call does no work and returns 60 000 ms. Every
     * later call runs the full round.
     */
    var firstRun = true

    // Runs one sync round and returns the delay in milliseconds until the next one
    suspend fun computeDelay(ownerActivity: WeightActivity, repository: WeightActivity, parentActivity: WeightActivity): Long {
        if (firstRun) {
            firstRun = false
            return 60 * 1000
        }
        val context = dataHandler.context

        Log.v("DataHandler", "generateSyncv2Json()");
        val syncV2DataArray = JSONArray()

        val deviceInfo : DeviceInfo = dataHandler.deviceInfo

        // A null or empty address leaves the array empty, so `hasRecords` is false and no upload
        // happens.
        deviceInfo.address?.let {target ->
            if (target.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject()

                    // The colons are removed and the rest is read as hex. For example,
                    // "00:00:00:00:01:0A" becomes "00000000010A", which gives 266. A non-hex
                    // address throws `NumberFormatException`, which the `JSONException` catch
                    // below does not handle.
                    val deviceUid = target
                            .split(":")
                            .joinToString("")
                            .toLong(16)
                    jsonObject.put("deviceUid", deviceUid)

                    // Broadcast bytes are looked up by address, while the time and rssi come from
                    // `deviceInfo`. If the bytes are missing, the entry is still added without
                    // those three fields.
                    val broadcastDataArray = dataHandler.findDeviceInfo(target).broadcastData
                    if (broadcastDataArray != null && broadcastDataArray.isNotEmpty()) {
                        jsonObject.put("broadcastTime", deviceInfo.broadcastTime)
                        jsonObject.put("rssi", deviceInfo.rssi)
                        jsonObject.put("broadcastStream", Base64.encodeToString(broadcastDataArray, Base64.NO_WRAP))
                    } else {
                        Log.e("DataHandler", "broadcastData == null")
                        ErrorLogger.log(context, 2001, ErrorSource.DEVICE,
                                null, "generateSyncv2Json: missing broadcast data for deviceUid=$target")
                    }

                    jsonObject.put("measurementStreams", JSONArray())

                    syncV2DataArray.put(jsonObject)
                } catch (e: JSONException) {
                    ErrorLogger.log(context, 2004, ErrorSource.DEVICE,
                            null, "generateSyncv2Json:" + e.javaClass.getSimpleName() + ":" + e.message)
                    Log.v("DataHandler", e.toString())
                }
            }
        }

        // Captured before the sync call and decides whether the upload runs.
        val hasRecords = syncV2DataArray.length() > 0

        // Battery level
        var isCharging = false
        var batteryLevel = -1
        // A null receiver returns the current sticky battery intent without registering anything.
        val batteryStatus: Intent? = activity.registerReceiver(null, IntentFilter(ACTION_BATTERY_CHANGED));
        batteryStatus?.let {
            val status = it.getIntExtra(EXTRA_STATUS, -1)
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

            val level = it.getIntExtra(EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(EXTRA_SCALE, -1)

            // With level 45 and scale 50, the result is 90. Missing extras leave `batteryLevel` at
            // -1.
            if (level >= 0 && scale > 0) {
                batteryLevel = (level / scale.toFloat() * 100).roundToInt()
            }
        }

        // phoneId
        var phoneId: Long = 0
        val spId: String? = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)

        spId?.let {
            try {
                // `ANDROID_ID` is read as base-16, and `toLong` keeps the low 64 bits, so "ff"
                // gives 255 and "ffffffffffffffff" gives -1. A null or unparsable id leaves
                // `phoneId` at 0.
                phoneId = BigInteger(spId.uppercase(), 16).toLong()
            } catch (e: NumberFormatException) {
                ErrorLogger.log(activity.applicationContext, 2001, ErrorSource.SYSTEM,
                        null, "computePhoneId invalid ANDROID_ID")
            }
        }

        // NetworkType
        var networkType = -1
        val connectivityManager : ConnectivityManager = activity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        activeNetwork?.let {
            val capabilities = connectivityManager.getNetworkCapabilities(it)
            capabilities?.let { netCaps ->
                networkType = when {
                    netCaps.hasTransport(TRANSPORT_WIFI) -> 1
                    netCaps.hasTransport(TRANSPORT_CELLULAR) -> 0
                    netCaps.hasTransport(TRANSPORT_ETHERNET) -> 9
                    netCaps.hasTransport(TRANSPORT_BLUETOOTH) -> 7
                    else -> -1
                }
            }
        }

        // Runs on every round after the first, whether or not an entry was built, and always
        // before the upload.
        syncClient.sync(phoneId, isCharging, batteryLevel, networkType)

        if (hasRecords) {
            serializer.uploadSyncV2(activity, phoneId, syncV2DataArray, ownerActivity);
        }

        Log.v("DataHandler", "getScaleDeviceList()");

        // With no scale devices, it refreshes, finishes and waits 30 000 ms. Otherwise the gap is
        // taken in seconds: for example, now 1000 and last sync 975 give 25, which is above 20, so
        // it refreshes, finishes and waits one hour. A gap of 20 or less waits 15 minutes.
        return if (dataHandler.scaleDevices.isEmpty()) {
            refreshTimer.refresh(repository)
            activityResult.finish(parentActivity)
            30000
        } else {
            Log.v("DataHandler", "timeToRefreshData()");
            if (System.currentTimeMillis()/1000 - dataHandler.lastScaleSyncTime > 20) {
                refreshTimer.refresh(repository)
                activityResult.finish(parentActivity)
                60 * 60 * 1000
            } else {
                15 * 60 * 1000
            }
        }
    }
}
