/*
 * Several unrelated behaviours share one class, and the integer `X`, fixed at construction, picks
 * the branch where it matters. `zza` reads a typed flag value for the selected `X`. The `o` and
 * `m` callbacks log ProfileInstaller results. `t` and `j` turn a preferences proto stream into a
 * `ud2` map and back. The two suspend functions send a sync-v2 array on `Dispatchers.IO` and hand
 * the result to a continuation on `Dispatchers.Main`. Shared instances with fixed `X` values live
 * in the companion object.
 */
package unnamed

import android.content.Context
import android.graphics.Path
import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class cc2(@JvmField val X: Int) : zj0, aa2, ub3, km3, jg2, ov2, wr4 {

    /**
     * Produces an instance with `X` = 0. A non-empty set throws the exception returned by `xj0.i`,
     * so only an empty set gets through.
     */
    constructor(set: Set<*>) : this(0) {
        HashMap<Any?, Any?>()
        HashMap<Any?, Any?>()
        val iterator = set.iterator()
        if (iterator.hasNext()) {
            throw xj0.i(iterator)
        }
    }

    /**
     * The argument is ignored and `X` is set to 14.
     */
    constructor(source: il1) : this(14)

    // Reads the flag value selected by X
    override fun zza(): Any? = when (X) {
        23 -> {
            vl4.Y.X.X as em4
            em4.a.get() as Boolean
        }
        24 -> {
            hm4.Y.X.X as im4
            im4.c.get() as String
        }
        25 -> {
            rl4.Y.get()
            sl4.a.y(44, "measurement.sgtm.service_upload_apps_list", "").get() as String
        }
        26 -> {
            rl4.Y.get()
            sl4.a.x(50, 5000L, "measurement.sgtm.upload.min_delay_after_startup").get() as Long
        }
        27 -> {
            rl4.Y.get()
            sl4.a.x(28, 500L, "measurement.upload.minimum_delay").get() as Long
        }
        28 -> {
            rl4.Y.get()
            sl4.a.x(73, 518400000L, "measurement.upload.max_queue_time").get() as Long
        }
        else -> {
            zm4.Y.get()
            an4.a.x(1, -1L, "measurement.test.cached_long_flag").get() as Long
        }
    }

    /**
     * Builds a new `ud2` on each call.
     */
    override fun e(): Any? = ud2(true)

    override fun f(result: pj1, node: ev1): Boolean {
        return false
    }

    override fun g(node: ev1): Boolean {
        // True unless `w()` returns a non-null config whose `k0` is set.
        val config = node.w()
        return !(config != null && config.k0)
    }

    /**
     * The input is ignored; the result always wraps `TRUE`.
     */
    override fun A(input: Any?): a46 {
        return lv5.d(java.lang.Boolean.TRUE);
    }

    override fun a(node: ra2): Boolean {
        return false
    }

    override fun b(): Int {
        return 8
    }

    override fun c(node: ra2): Boolean {
        return pb5.f(sk5.d(v06.h(node), false))
    }

    override fun d(node: ev1, position: Long, result: pj1, mode: Int, flag: Boolean) {
        // The position is converted through the coordinator held in `node.M0.e`, then forwarded to
        // `X0`. The `mode` argument is not passed on; 1 is used instead.
        val nodes = node.M0
        val coordinator = nodes.e as lg2
        val localPosition = coordinator.P0(position)
        (nodes.e as lg2).X0(lg2.X0, localPosition, result, 1, flag)
    }

    companion object {
        @JvmStatic
        fun createLine(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        /**
         * `q0` through `v0` carry `X` values 23–28, matching the `zza` branches in order, while
         * `w0` (29) falls to its else branch. `Y` and `o0` are of other types.
         */
        @JvmField val Y = nj(6)
        @JvmField val Z = cc2(2)
        @JvmField val k0 = cc2(3)
        @JvmField val l0 = cc2(4)
        @JvmField val m0 = cc2(5)
        @JvmField val n0 = cc2(6)
        @JvmField val o0 = id4()
        @JvmField val p0 = cc2(8)
        @JvmField val q0 = cc2(23)
        @JvmField val r0 = cc2(24)
        @JvmField val s0 = cc2(25)
        @JvmField val t0 = cc2(26)
        @JvmField val u0 = cc2(27)
        @JvmField val v0 = cc2(28)
        @JvmField val w0 = cc2(29)
    }

    override fun o(resultCode: Int, throwable: Any?) {
        // Codes 1–8, 10 and 11 have names; 9 and any unknown code give an empty string.
        val resultName = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the throwable attached, and a non-Throwable
        // value there fails the cast. Other codes log at debug level and drop the throwable.
        when (resultCode) {
            6,
            7,
            8 -> Log.e("ProfileInstaller", resultName, throwable as Throwable?)
            else -> Log.d("ProfileInstaller", resultName)
        }
    }

    override fun m() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Parses the preferences proto into a read-only preferences map
    override fun t(stream: FileInputStream): Any? {
        val preferenceMap: jt2
        try {
            // A parse failure of type `or1` is rewrapped as `ok0` with a fixed message.
            preferenceMap = jt2.o(stream)
        } catch (e: or1) {
            throw ok0("Unable to parse preferences proto.", e)
        }
        val noPairs = arrayOf<ft2>()
        val preferences = ud2(false)
        val pairs = Arrays.copyOf(noPairs, 0)
        preferences.b()
        if (pairs.size > 0) {
            val pair = pairs[0]
            throw NullPointerException()
        }
        val entries = preferenceMap.m()
        for (entry in entries.entries) {
            val key = entry.key as String
            val value = entry.value as nt2
            val valueCase = value.C()
            // A value case of 0 maps to -1 and throws. Other cases go through `xj0.y` and the
            // `gt2.a` table: 1–8 each store one typed value under `et2(key)`, 9 throws, and
            // anything else calls `y11.k()` and returns null, dropping every entry read so far.
            when (if (valueCase == 0) -1 else gt2.a[xj0.y(valueCase)]) {
                -1 -> throw ok0("Value case is null.", null)
                1 -> preferences.d(et2(key), value.t())
                2 -> preferences.d(et2(key), value.x())
                3 -> preferences.d(et2(key), value.w())
                4 -> preferences.d(et2(key), value.y())
                5 -> preferences.d(et2(key), value.z())
                6 -> {
                    val prefKey = et2(key)
                    val text = value.A()
                    preferences.d(prefKey, text)
                }
                7 -> {
                    val prefKey = et2(key)
                    val strings = value.B().n()
                    preferences.d(prefKey, za0.L(strings))
                }
                8 -> {
                    val prefKey = et2(key)
                    val byteString = value.u()
                    val size = byteString.size()
                    val data: ByteArray
                    // An empty byte string reuses the shared `tq1.b` instead of allocating a new
                    // array.
                    if (size == 0) {
                        data = tq1.b
                    } else {
                        data = ByteArray(size)
                        byteString.f(size, data)
                    }
                    preferences.d(prefKey, data)
                }
                9 -> throw ok0("Value not set.", null)
                else -> {
                    y11.k()
                    return null
                }
            }
        }
        val values = preferences.a()
        // The entries are copied into a `LinkedHashMap`, which keeps their order, before being
        // wrapped.
        val copy = LinkedHashMap(values)
        return ud2(copy, true)
    }

    // Writes the preferences map as a proto message
    @Throws(IOException::class)
    override fun j(preferences: Any?, output: o04) {
        // The argument must be a `ud2`, or the cast throws.
        val map = (preferences as ud2).a()
        val builder = jt2.n()
        for (entry in map.entries) {
            val key = entry.key as et2
            val value = entry.value
            val name = key.a
            val protoValue: nt2
            // Types are tested in order: Boolean, Float, Double, Int, Long, String, Set, then
            // ByteArray. Each branch calls `c()` on its builder before setting the field and `a()`
            // to produce the `nt2`.
            if (value is Boolean) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.q(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is Float) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.r(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is Double) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.o(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is Int) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.s(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is Long) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.l(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is String) {
                val valueBuilder = nt2.D()
                valueBuilder.c()
                nt2.m(valueBuilder.Y as nt2, value)
                protoValue = valueBuilder.a() as nt2
            } else if (value is Set<*>) {
                val valueBuilder = nt2.D()
                val setBuilder = lt2.o()
                setBuilder.c()
                lt2.l(setBuilder.Y as lt2, value)
                valueBuilder.c()
                nt2.n(valueBuilder.Y as nt2, setBuilder.a() as lt2)
                protoValue = valueBuilder.a() as nt2
            } else {
                // Any other type is reported through `nj.f` and the method returns without writing
                // anything. A null value throws on the `!!`.
                if (value !is ByteArray) {
                    nj.f("PreferencesSerializer does not support type: " + value!!::class.java.name)
                    return
                }
                val valueBuilder = nt2.D()
                val byteString = jx.c(value, 0, value.size)
                valueBuilder.c()
                nt2.p(valueBuilder.Y as nt2, byteString)
                protoValue = valueBuilder.a() as nt2
            }
            builder.c()
            // Entries are keyed by `key.a`, so two keys with the same name keep only the later
            // value.
            jt2.l(builder.Y as jt2).put(name, protoValue)
        }
        val preferenceMap: cf1 = builder.a() as jt2
        val size = preferenceMap.a(null)
        // The buffer size is the serialized size capped at 4096: a 10 000-byte message gets 4096,
        // and a 300-byte message gets 300.
        val bufferSize = if (size > 4096) 4096 else size
        val codedOutput = va0(output, bufferSize)
        preferenceMap.b(codedOutput)
        // `k()` runs only when `d` is positive after the whole message has been written through
        // the buffer.
        if (codedOutput.d > 0) {
            codedOutput.k()
        }
    }

    suspend fun uploadSyncV2(activity: WeightActivity, phoneId: Long, syncV2DataArray: JSONArray, repository: WeightActivity) {
        // The request goes through the shared companion instance `n0` (`X` = 6), not through this
        // one, with the activity passed as the `Context`. After it returns,
        // `VersionSyncContinuation` runs on `Dispatchers.Main` with the result and `repository`.
        val result = n0.sendSyncV2(activity, phoneId, syncV2DataArray)
        withContext(Dispatchers.Main, VersionSyncContinuation(result, repository, null, 1))
    }

    suspend fun sendSyncV2(context: Context, phoneId: Long, syncV2DataArray: JSONArray): Result<Any?> {
        // `SyncV2Request` runs on `Dispatchers.IO`, and the caller suspends until it produces the
        // `Result`.
        return withContext(Dispatchers.IO, SyncV2Request(context, phoneId, syncV2DataArray, null))
    }
}
