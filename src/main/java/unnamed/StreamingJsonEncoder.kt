/*
 * Streams JSON text into a JsonOutput by tracking a structure mode for each nesting level, and
 * also hosts a device sync routine for the weight screen. On the encoding side, select opens a
 * structure and returns an encoder for the new mode. beginElement writes separators and keys, the
 * encode methods write values, and beginStructure writes the mode's closing character.
 * encodeSerializableValue queues a class discriminator that the next select writes as the first
 * member. The sync side keeps its collaborators in the same fields, and runSyncLoop gathers
 * broadcast, battery, device-id and network data, uploads it and returns the interval for the next
 * run.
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

/**
 * Writes JSON values through a [JsonOutput].
 *
 * The second constructor reuses the same fields for the weight screen's sync step ([runSyncLoop]).
 */
class StreamingJsonEncoder {
    /**
     * The fields are typed Any because the two constructors store unrelated objects in them. Each
     * method casts them back to what its own constructor stored, so the encoding methods and
     * runSyncLoop only work on instances built by their matching constructor.
     */
    @JvmField val output: Any
    @JvmField val descriptor: Any
    @JvmField val mode: Any
    /**
     * A shared array indexed by EncodeMode ordinal. Every encoder built with the same array stores
     * itself in its mode's slot, so select can hand back one encoder per mode instead of
     * allocating.
     */
    @JvmField val childEncoders: Any?
    @JvmField var pendingKey: Any? = null
    /**
     * Together with pendingKey, this holds a discriminator key and serial name queued by
     * encodeSerializableValue; select writes both once and then clears them. On a sync instance,
     * pendingKey holds the DeviceRefresher and this field holds the PendingSender.
     */
    @JvmField var pendingDiscriminator: Any? = null
    /**
     * On an encoder, true means the next primitive is a map key and must be written quoted. On a
     * sync instance, it marks that runSyncLoop has not yet been called.
     */
    @JvmField var expectingKey: Boolean = false

    /**
     * Encoder constructor. When a cache array is given, this encoder is written into the slot for
     * its mode's ordinal and replaces any earlier occupant.
     */
    constructor(
        output: JsonOutput,
        descriptor: JsonFormat,
        mode: EncodeMode,
        childEncoders: Array<StreamingJsonEncoder?>?,
    ) {
        this.output = output
        this.descriptor = descriptor
        this.mode = mode
        this.childEncoders = childEncoders
        val ordinal = mode.ordinal
        // Registers this encoder in the per-mode cache.
        if (childEncoders != null) {
            val cached = childEncoders[ordinal]
            if (cached != null || cached !== this) {
                childEncoders[ordinal] = this
            }
        }
    }

    /**
     * Sync constructor. It maps the activity, data handler and uploaders onto the encoder fields
     * that runSyncLoop casts back. options is not stored.
     */
    constructor(
        activity: WeightActivity,
        dataHandler: DataHandler,
        statusUploader: DeviceStatusUploader,
        measurementUploader: MeasurementUploader,
        refresher: DeviceRefresher,
        options: SyncOptions,
        pendingSender: PendingSender,
    ) {
        this.output = activity
        this.descriptor = dataHandler
        this.mode = statusUploader
        this.childEncoders = measurementUploader
        this.pendingKey = refresher
        this.pendingDiscriminator = pendingSender
        // Makes the first runSyncLoop call return early without syncing.
        expectingKey = true
    }

    /**
     * Opens a structure for descriptor: it prints the chosen mode's opening character and writes
     * any queued discriminator. It then returns this encoder, a cached one for the mode, or a new
     * one.
     */
    fun select(descriptor: ElementDescriptor): StreamingJsonEncoder {
        @Suppress("UNCHECKED_CAST")
        val children = childEncoders as Array<StreamingJsonEncoder?>?
        val json = this.descriptor as JsonFormat
        val newMode = ModeSelector.selectMode(json, descriptor)
        val begin = newMode.beginChar
        val out = output as JsonOutput
        out.print(begin)
        // The first element of the new structure then gets no leading comma in beginElement.
        out.writingFirst = true

        val pk = pendingKey as String?
        if (pk != null) {
            val serialName = pendingDiscriminator as String?
            val pd = serialName ?: descriptor.serialName
            // Because this runs before the mode check, the discriminator always lands inside the
            // structure just opened. For example, key "type" and serial name "Foo" produce
            // {"type":"Foo".
            out.nextItem()
            out.printQuoted(pk)
            out.print(':')
            writeRaw(pd)
            pendingKey = null
            pendingDiscriminator = null
        }

        // The same mode reuses this encoder. Otherwise the cached encoder for the new mode is
        // used, so its expectingKey state carries over from earlier use.
        if (mode as EncodeMode == newMode) return this
        if (children != null) {
            val cached = children[newMode.ordinal]
            if (cached != null) return cached
        }
        // The new encoder registers itself in children through the constructor, so later selects
        // for this mode find it.
        return StreamingJsonEncoder(out, json, newMode, children)
    }

    /**
     * Writes whatever must come before element index, chosen by this encoder's mode ordinal.
     */
    fun beginElement(descriptor: ElementDescriptor, index: Int) {
        val out = output as JsonOutput
        when ((mode as EncodeMode).ordinal) {
            // A comma before every element except the first.
            1 -> {
                if (!out.writingFirst) out.print(',')
                out.nextItem()
            }
            // Elements alternate by index parity. An even index is a key: it is preceded by a
            // comma unless first, and expectingKey is set. An odd index is a value: it is preceded
            // by ": " and expectingKey is cleared.
            2 -> {
                if (!out.writingFirst) {
                    if (index % 2 == 0) {
                        out.print(',')
                        out.nextItem()
                        expectingKey = true
                    } else {
                        out.print(':')
                        out.space()
                        expectingKey = false
                    }
                } else {
                    expectingKey = true
                    out.nextItem()
                }
            }
            // Only indexes 0 and 1 are handled. Index 0 is written as a key, and index 1 is
            // preceded by ", " and written as a value.
            3 -> {
                if (index == 0) {
                    expectingKey = true
                }
                if (index == 1) {
                    out.print(',')
                    out.space()
                    expectingKey = false
                }
            }
            else -> {
                // For the remaining modes, the element name from descriptor is written quoted,
                // followed by a colon and a space, after ElementNaming.check.
                if (!out.writingFirst) out.print(',')
                out.nextItem()
                ElementNaming.check(this.descriptor as JsonFormat, descriptor)
                writeRaw(descriptor.getElementName(index))
                out.print(':')
                out.space()
            }
        }
    }

    /**
     * In key position the number is quoted, so 5 becomes "5"; as a value it is written bare as 5.
     */
    fun encodeInt(value: Int) {
        if (expectingKey) {
            writeRaw(value.toString())
        } else {
            ((output as JsonOutput).writer as TextSink).write(value.toLong().toString())
        }
    }

    fun encodeLong(value: Long) {
        if (expectingKey) {
            writeRaw(value.toString())
        } else {
            ((output as JsonOutput).writer as TextSink).write(value.toString())
        }
    }

    fun encodeLongElement(descriptor: ElementDescriptor, index: Int, value: Long) {
        beginElement(descriptor, index)
        encodeLong(value)
    }

    fun encodeNull() {
        ((output as JsonOutput).writer as TextSink).write("null")
    }

    /**
     * A nullable serializer receives the value even when it is null. Otherwise a null value is
     * written as the literal null without calling the serializer.
     */
    fun encodeNullableElement(descriptor: ElementDescriptor, index: Int, serializer: ValueSerializer, value: Any?) {
        beginElement(descriptor, index)
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer, value)
        } else if (value == null) {
            encodeNull()
        } else {
            encodeSerializableValue(serializer, value)
        }
    }

    fun encodeSerializableElement(descriptor: ElementDescriptor, index: Int, serializer: ValueSerializer, value: Any?) {
        beginElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    /**
     * Works out a class discriminator from the configuration's mode ordinal. Only ordinal 1
     * produces one, and only for class or object kinds. A found name is queued for the next
     * select, and then the serializer writes the value through this encoder.
     */
    fun encodeSerializableValue(serializer: ValueSerializer, value: Any?) {
        val settings = (this.descriptor as JsonFormat).configuration
        val discriminator: String? = when ((settings.discriminatorMode as DiscriminatorMode).ordinal) {
            0 -> null
            1 -> {
                val kind = serializer.descriptor.kind
                // Other kinds get no discriminator even under ordinal 1.
                if (kind == ObjectKinds.classKind || kind == ObjectKinds.objectKind) {
                    // An explicit discriminator annotation wins over the configured one.
                    var annotated: String? = null
                    for (annotation in serializer.descriptor.annotations) {
                        if (annotation is ClassDiscriminator) {
                            annotated = annotation.discriminator
                            break
                        }
                    }
                    annotated ?: settings.classDiscriminator as String
                } else {
                    null
                }
            }
            2 -> null
            else -> throw NoWhenBranchMatchedException()
        }
        if (discriminator != null) {
            val serialName = serializer.descriptor.serialName
            pendingKey = discriminator
            pendingDiscriminator = serialName
        }
        serializer.serialize(this, value)
    }

    fun writeRaw(s: String) {
        (output as JsonOutput).printQuoted(s)
    }

    /**
     * Despite its name, this prints the mode's closing character and clears writingFirst, so it
     * ends a structure.
     */
    fun beginStructure(descriptor: ElementDescriptor) {
        val endMode = mode as EncodeMode
        val out = output as JsonOutput
        out.writingFirst = false
        out.print(endMode.endChar)
    }

    /**
     * Always returns false, whatever the descriptor is.
     */
    fun shouldEncodeElement(descriptor: ElementDescriptor): Boolean {
        return false
    }

    /**
     * Runs one sync pass and returns the interval until the next one. The first call returns 60000
     * and does nothing else.
     */
    suspend fun runSyncLoop(
        activity: WeightActivity,
        callback: Callback2,
        refreshTarget: WeightActivity,
        host: WeightActivity,
    ): Long {
        val refresher = pendingKey as DeviceRefresher
        val context = output as WeightActivity
        val dataHandler = descriptor as DataHandler

        // The first run only arms the loop.
        if (expectingKey) {
            // Every later call goes through the full sync.
            expectingKey = false
            return 60000L
        }

        // --- build the sync payload --------------------------------------------------------
        Log.v("DataHandler", "generateSyncv2Json()")
        var measurements: JSONArray? = JSONArray()
        val broadcast = dataHandler.lastBroadcast
        val deviceUid: String? = broadcast.deviceUid
        if (deviceUid != null && deviceUid.length != 0) {
            try {
                val entry = JSONObject()
                entry.put("deviceUid", DataHandler.encodeDeviceUid(deviceUid))
                // When the broadcast bytes are missing, an error is reported but the entry is
                // still added with just deviceUid and empty measurementStreams. hasMeasurements is
                // then true anyway.
                val broadcastData = dataHandler.findBroadcast(deviceUid).payload as ByteArray?
                if (broadcastData != null && broadcastData.size != 0) {
                    entry.put("broadcastTime", broadcast.broadcastTime)
                    entry.put("rssi", broadcast.rssi)
                    // NO_WRAP keeps the Base64 text on one line with no line breaks.
                    entry.put("broadcastStream", Base64.encodeToString(broadcastData, Base64.NO_WRAP))
                } else {
                    Log.e("DataHandler", "broadcastData == null")
                    ErrorReporter.report(
                        dataHandler.context,
                        2001,
                        ReportSource.DEVICE,
                        message = "generateSyncv2Json: missing broadcast data for deviceUid=" + deviceUid
                    )
                }
                entry.put("measurementStreams", JSONArray())
                measurements!!.put(entry)
            } catch (e: JSONException) {
                ErrorReporter.report(
                    dataHandler.context,
                    2004,
                    ReportSource.DEVICE,
                    message = "generateSyncv2Json:${e.javaClass.simpleName}:${e.message}"
                )
                Log.v("DataHandler", e.toString())
                measurements = null
            }
        }
        val payload = measurements ?: JSONArray()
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
                ErrorReporter.report(
                    context.applicationContext,
                    2001,
                    ReportSource.SYSTEM,
                    message = "computePhoneId invalid ANDROID_ID"
                )
            }
        }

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
        (mode as DeviceStatusUploader).uploadStatus(phone_id, isCharging, batteryLevelPercent, connectionType)

        // Measurements are uploaded only when the payload holds an entry. The status upload above
        // runs on every pass.
        if (hasMeasurements) {
            (childEncoders as MeasurementUploader).upload(context, phone_id, payload, activity)
        }

        // If the query through pendingDao's database returns any rows, the PendingSender is run
        // with callback.
        val pending = DatabaseRunner.performQuery(
            dataHandler.pendingDao.database,
            true,
            false,
            QueryBlock(15.toByte())
        ) as List<*>
        if (!pending.isEmpty()) {
            (pendingDiscriminator as PendingSender).send(callback)
        }

        // --- schedule next run --------------------------------------------------------------
        Log.v("DataHandler", "getScaleDeviceList()")
        if (!dataHandler.scaleDevices.isEmpty()) {
            Log.v("DataHandler", "timeToRefreshData()")
            // lastRefreshTime is compared in seconds. For example, now = 1000 s and last = 975 s
            // gives 25 > 20, so a refresh runs and 3600000 is returned. Otherwise the return is
            // 900000 with no refresh.
            if (System.currentTimeMillis() / 1000L - dataHandler.lastRefreshTime > 20L) {
                refresher.refresh(refreshTarget)
                return 3600000L
            }
            return 900000L
        }
        // With no scale devices, every pass refreshes and returns 30000.
        refresher.refresh(refreshTarget)
        return 30000L
    }
}
