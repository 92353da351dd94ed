/*
 * Wraps an integer kind and a payload object, letting one class serve many callback interfaces, a
 * cached settings file reader, a state holder, a JSON response handler and a camera shutdown
 * routine. Each constructor fixes the kind and builds or stores the payload, and each method casts
 * the payload to the type it needs. Only kind is checked anywhere, and only in k, get and
 * toString. A holder must therefore be built with the constructor whose payload matches the
 * methods later called on it, or the cast throws ClassCastException.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * kind selects behaviour only in k, get and toString; the other methods rely solely on the runtime
 * type of payload.
 */
class MultiModeHolder(val kind: Int, val payload: Any?) :
    d82, e92, bi0, d31, c31, z3, pk, zd1 {

    /**
     * The payload comes from createPayload, so kinds without a case there get an empty
     * CopyOnWriteArrayList.
     */
    constructor(i: Int) : this(i, createPayload(i))

    /**
     * Kind 24 holds the 11 values decoded by parseBytes, all zero unless the array is exactly 27
     * bytes long.
     */
    constructor(bs: ByteArray) : this(24, parseBytes(bs))

    constructor(sn: DataHandler) : this(21, sn)

    /**
     * The payload is a file inside the directory held by h.Z, and readCachedSettings later opens
     * it.
     */
    constructor(h: h41) : this(6, File(h.Z as File, "com.crashlytics.settings.json"))

    constructor(view: TextView) : this(17, j01(view))

    /**
     * Kind 11 is the only kind whose toString wraps the payload, and a, e, f and g all expect this
     * ContentInfo.
     */
    constructor(info: ContentInfo) : this(11, info)

    override fun a(): ClipData = (payload as ContentInfo).clip

    override fun apply(o: Any?) = f35.d((payload as td1).apply_2(o))

    override fun b(o: Any?) {}

    /**
     * Finds the panel whose h is the root menu and closes or updates it through kh. When f is a
     * submenu, k() returns a different object: the lookup then uses the root, calls kh.p, and
     * forces kh.r with true instead of the caller's flag. A null R0 or no matching panel does
     * nothing.
     */
    override fun c(f: f82, z: Boolean) {
        val kh = payload as kh
        val f2 = f.k()
        val z2 = f2 !== f
        val rootMenu = if (z2) f2 else f
        val panels = kh.R0
        val count = panels?.size ?: 0
        var v: jh? = null
        // Linear scan: null slots are skipped and the first panel that matches wins.
        for (i in 0 until count) {
            val panel = panels!![i]
            if (panel != null && panel.h === rootMenu) {
                v = panel
                break
            }
        }
        if (v != null) {
            if (z2) {
                kh.p(v.a, v, f2)
                kh.r(v, true)
            } else {
                kh.r(v, z)
            }
        }
    }

    /**
     * Delivers an activity result to the fragment that asked for it. The most recent pending
     * request is taken from qb.C, its key s is resolved through qb.c.o, and its int Y plus y's X
     * and Y are passed to t.
     */
    override fun d(o: Any?) {
        val y = o as y3
        val qb = payload as qb1
        // pollLast removes the request before the lookup, so an unknown fragment still consumes
        // the entry.
        val nb: nb1? = qb.C.pollLast() as nb1?
        if (nb == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val s = nb.X
        val i = nb.Y
        val d = qb.c.o(s)
        if (d == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $s")
            return
        }
        d.t(i, y.X, y.Y)
    }

    override fun e() = (payload as ContentInfo).flags

    override fun f() = payload as ContentInfo

    override fun g() = (payload as ContentInfo).source

    /**
     * Returns true as soon as any listener's q.o() reports true, and false when J0 is null or no
     * listener handles it. Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added
     * during the loop are not visited.
     */
    override fun h(f: f82, item: MenuItem): Boolean {
        val anchorView = (payload as ActionMenuView).J0
        if (anchorView != null) {
            val k82 = anchorView as k82
            val toolbar = k82.Y as Toolbar
            val listeners = toolbar.Q0.k0 as CopyOnWriteArrayList<kb1>
            for (kb in listeners) {
                val q = kb.a
                if (q.o()) return true
            }
        }
        return false
    }

    /**
     * Kind 22 only closes its payload. Every other kind shuts down the bj payload in four steps:
     * run task 23, detach its callbacks, pick a shutdown future, then reset its state.
     */
    override fun k(e: Throwable) {
        if (kind == 22) {
            (payload as ul1).close()
            return
        }
        val cameraX = payload as bj
        val task = x(23, cameraX)
        // When px5.c() is false, the task is posted to the main looper and the caller blocks on
        // the latch for up to 30000 ms. A timeout throws IllegalStateException, and an interrupt
        // is rethrown wrapped in tc0.
        if (px5.c()) {
            task.run()
        } else {
            val latch = CountDownLatch(1)
            // Handler.post returns false when the message cannot be queued, and that result is
            // handed to xe5.g with the failure text.
            xe5.g("Unable to post to main thread", Handler(Looper.getMainLooper()).post(DeferredActionRunnable(9, task, latch)))
            try {
                if (!latch.await(30000, TimeUnit.MILLISECONDS)) {
                    throw IllegalStateException("Timeout to wait main thread execution")
                }
            } catch (ie: InterruptedException) {
                throw tc0(ie, 3)
            }
        }

        val camera2Init = cameraX.d
        val shutdownFuture: ListenableFuture<*> = if (camera2Init != null) {
            val t = camera2Init as j50
            val cameraManager = t.n
            val callbacks = cameraManager.n as CopyOnWriteArrayList<Any?>

            // Removes the entries that belong to cameraX, compacting the list in place
            run {
                // Two-pointer compaction that keeps entries whose a is not cameraX. For example,
                // [A(cameraX), B, C(cameraX), D] becomes [B, D, C, D] with write = 2, and the tail
                // loop then removes indexes 3 and 2, leaving [B, D]. Removing from the end avoids
                // shifting elements.
                var write = 0
                val size = callbacks.size
                var read = 0
                while (read < size) {
                    val entry = callbacks[read]
                    if ((entry as m30).a != cameraX) {
                        if (write != read) callbacks[write] = entry
                        write++
                    }
                    read++
                }
                if (write < callbacks.size) {
                    for (i in callbacks.size - 1 downTo write) {
                        callbacks.removeAt(i)
                    }
                }
            }

            val init2 = cameraX.d as j50
            // Under lock b, pending messages tagged "retry_token" are dropped before the state is
            // read. State 0 moves p to 5 with lm1.Z as the result, and state 1 throws. States 2
            // and 3 move p to 5 and store a new future in q. Any other state returns the q already
            // stored, so repeat shutdowns share one future.
            synchronized(init2.b) {
                init2.e.removeCallbacksAndMessages("retry_token")
                when (xj0.y(init2.p)) {
                    0 -> {
                        init2.p = 5
                        lm1.Z
                    }
                    1 -> throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                    2, 3 -> {
                        init2.p = 5
                        j50.a(init2.r)
                        init2.q = dv5.a(wj0(2, init2))
                        init2.q
                    }
                    else -> init2.q
                }
            }
        } else {
            lm1.Z
        }

        // The reset happens under lock a, and e(null, null) is called only after that lock is
        // released.
        synchronized(cameraX.a) {
            cameraX.b = null
            cameraX.c = shutdownFuture
            (cameraX.g as HashMap<*, *>).clear()
            (cameraX.h as HashSet<*>).clear()
        }
        cameraX.e(null, null)
    }

    /**
     * Forwards to E0 when it is set, and does nothing otherwise.
     */
    override fun n(f: f82) {
        val anchorView = (payload as ActionMenuView).E0
        if (anchorView != null) anchorView.n(f)
    }

    /**
     * Notifies the window callback only for a root menu, only when L0 is set and only when W0 is
     * not. It returns true in every case.
     */
    override fun p(f: f82): Boolean {
        val kh = payload as kh
        if (f === f.k() && kh.L0) {
            val cb: Window.Callback? = kh.s0.callback
            if (cb != null && !kh.W0) {
                cb.onMenuOpened(108, f)
            }
        }
        return true
    }

    override fun toString(): String {
        return if (kind != 11) super.toString() else "ContentInfoCompat{$payload}"
    }

    /**
     * A value that is already b13 is returned as is. Otherwise it is wrapped with the negated
     * timer reading: if timer.h() gives 250, s4 receives -250.
     */
    fun wrapWithNegatedDelay(uj: uj0): uj0 {
        if (uj is b13) return uj
        val timer = payload as f72
        return s4(-timer.h(), uj)
    }

    /**
     * Both suspend variants call su5.g identically except for the continuation's int argument (4
     * here, 11 below), and both return X of the d33 result.
     */
    suspend fun runSuspending(): Any? {
        val result = su5.g(pp0.Z, RepoTaskContinuation(this, null, 4))
        return (result as d33).X
    }

    suspend fun runSuspendingAlt(): Any? {
        val result = su5.g(pp0.Z, RepoTaskContinuation(this, null, 11))
        return (result as d33).X
    }

    fun getCurrentState(): nj3 = (payload as uj3).value as nj3

    /**
     * Compare-and-set retry loop: next is computed from a fresh read, and the loop repeats
     * whenever holder.g reports that the value changed meanwhile. A ky2 or n04.b state is always
     * replaced by newState. A ResultPair is kept unless newState.a is larger (current a = 5: new a
     * = 5 keeps it, new a = 6 replaces it). An n41 is kept. Any other state calls Checks.k() and
     * leaves the value unchanged.
     */
    fun updateState(newState: nj3) {
        val holder = payload as uj3
        while (true) {
            val oldState = holder.value
            val oldNj3 = oldState as nj3
            val next: nj3 = if (oldNj3 !is ky2 && oldNj3 != n04.b) {
                if (oldNj3 is ResultPair) {
                    // Only a newer value replaces the current one
                    if (newState.a <= oldNj3.a) oldNj3 else newState
                } else if (oldNj3 is n41) {
                    oldNj3
                } else {
                    Checks.k()
                    return
                }
            } else {
                newState
            }
            if (holder.g(oldState, next)) return
        }
    }

    /**
     * Builds one wrapped item per entry of mw.k.k(i), or returns an empty list when no mw is
     * available. Every item shares the single j03 context with X = 1. The finally block restores
     * the previous snapshot state through yl5.e even on early return or exception.
     */
    fun buildItemList(i: Int): ArrayList<Any?> {
        val pmodge = payload as ww1
        val item = ArrayList<Any?>()
        val snapshot = yl5.b()
        val observer = snapshot?.e()
        val prev = yl5.c(snapshot)
        try {
            // Flag b chooses between the cached c and the current value of e.
            val mw = if (pmodge.b) pmodge.c else pmodge.e.value as mw1
            if (mw == null) return item

            val context = j03()
            context.X = 1
            val holderList = mw.k
            val source = holderList.k(i) as List<*>
            val count = source.size
            var idx = 0
            while (idx < count) {
                val entry = source[idx] as xm2
                val wrapped = pmodge.o.a(
                    (entry.X as Number).toInt(),
                    (entry.Y as jh0).a,
                    false,
                    ee(null, context, source, i, mw)
                )
                item.add(wrapped)
                idx++
            }
            return item
        } finally {
            yl5.e(snapshot, prev, observer)
        }
    }

    /**
     * Kind 13 builds a fresh ej from the scope's context on every call, and every other kind
     * treats the payload as vp1.
     */
    override fun get(): Any? {
        when (kind) {
            13 -> {
                val scope = payload as k13
                val ctx = scope.Y as Context
                val mapper = i35(21)
                val emitter = f56(20)
                return ej(ctx, mapper, emitter, 14, false)
            }
            else -> {
                val emitter = payload as vp1
                val task = emitter.X as t41
                return pc3.a(task)
            }
        }
    }

    companion object {
        @Volatile
        var sInstance: MultiModeHolder? = null

        val fallbackFactory = ze1(1)

        /**
         * Kind 1 looks up getInstance reflectively and falls back to fallbackFactory on any
         * exception, then stores the chain (ze1.b first) in w52.a. Kind 27 is an access-ordered
         * LinkedHashMap, so reads move entries to the end of the iteration order.
         */
        private fun createPayload(i: Int): Any? {
            return when (i) {
                1 -> {
                    val cs = cw2.c
                    val fb: k92 = try {
                        Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance")
                            .invoke(null) as k92
                    } catch (e: Exception) {
                        fallbackFactory
                    }
                    val chain = arrayOf<k92>(ze1.b, fb)
                    val cd = w52()
                    cd.a = chain
                    val charset: Charset = tq1.a
                    cd
                }
                5 -> AtomicReference<Any?>(null)
                8 -> e7()
                14 -> zc5.a(n04.b)
                15 -> ConcurrentHashMap<Any, Any>(16)
                27 -> LinkedHashMap<Any, Any>(0, 0.75F, true)
                else -> CopyOnWriteArrayList<Any?>()
            }
        }

        /**
         * Decodes 11 little-endian 16-bit words from bytes 2 to 23. The high byte keeps its sign,
         * so values range from -32768 to 32767: bytes 0x34 0x12 give 4660, and 0x00 0xFF give
         * -256.
         */
        private fun parseBytes(bs: ByteArray): IntArray {
            val out = IntArray(11)
            if (bs.size == 27) {
                // Little-endian 16-bit words starting at offset 2
                var off = 2
                for (i in 0 until 11) {
                    out[i] = (bs[off + 1].toInt() shl 8) or (bs[off].toInt() and 0xFF)
                    off += 2
                }
                val version = bs[1]
            }
            return out
        }

        /**
         * The sync time is set in seconds before parsing, so it stays updated even when parsing
         * fails. In the default mode, the array is scanned from its end and one row (id 0, empty
         * name) is made from the last entry lacking a non-null id. For [{id:1}, {adult:3,
         * child:1}] that gives a single row with 4 diners. Per-category mode makes a row for every
         * entry with an id, naming it "Unknown" when the name is absent. Any exception, including
         * one from saveDinerRows, is logged, reported with code 2004, and returns false.
         */
        fun handleDinerAmountResponse(os: MultiModeHolder, array: JSONArray): Boolean {
            Log.v("GetDinerAmountRepo", "handleGetDinerAmountResponse")
            val sn = os.payload as DataHandler
            Log.v("DataHandler", "setDataRefreshTime()")
            sn.lastScaleSyncTime = System.currentTimeMillis() / 1000L
            try {
                val rows = ArrayList<DinerRow>()
                if (!sn.dinerPerCategory) {
                    for (i in array.length() - 1 downTo 0) {
                        val entry = array.getJSONObject(i)
                        if (!(entry.has("id") && !entry.isNull("id"))) {
                            rows.add(DinerRow(0, countDiners(entry), ""))
                            break
                        }
                    }
                } else {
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
                sn.saveDinerRows(rows)
                return true
            } catch (e: Exception) {
                Log.e("GetDinerAmountRepo", "Error parsing diner amount response", e)
                ApiLogger.a(
                    sn.context,
                    2004,
                    LogCategory.NETWORK,
                    null,
                    "handleGetDinerAmountResponse failed:" + e.javaClass.simpleName + ":" + e.message
                )
                return false
            }
        }

        /**
         * A missing or null field counts as zero, so adult 2 with child null gives 2. A present
         * but non-numeric value makes getInt throw.
         */
        fun countDiners(jsonObject: JSONObject): Int {
            val hasAdult = jsonObject.has("adult") && !jsonObject.isNull("adult")
            val hasChild = jsonObject.has("child") && !jsonObject.isNull("child")
            val adults = if (hasAdult) jsonObject.getInt("adult") else 0
            val children = if (hasChild) jsonObject.getInt("child") else 0
            return adults + children
        }

        /**
         * Accepts two or three dot-separated parts. A null from sl3.m on the major or minor part
         * is reported through Checks.g and returns null. The third part is optional and passes
         * null through when absent.
         */
        fun parseVersionName(os: MultiModeHolder): oz3? {
            val versionName = "2.0.25"
            val parts = StringUtils.A(versionName, arrayOf("."))
            if (parts.size !in 2..3) {
                Checks.g("Invalid VERSION_NAME format: " + versionName)
                return null
            }
            val maj = sl3.m(parts[0] as String)
            if (maj == null) {
                Checks.g("Invalid major version: " + versionName)
                return null
            }
            val min = sl3.m(parts[1] as String)
            if (min == null) {
                Checks.g("Invalid minor version: " + versionName)
                return null
            }
            val pa = ArrayUtils.t(2, parts) as String?
            val pl = if (pa != null) sl3.m(pa) else null
            return oz3(maj, min, pl)
        }
    }

    /**
     * The whole body is synchronized on the payload, so concurrent crashes are handled one at a
     * time. The report task is chained onto ag.Z under lock ag.Y, and the new tail is stored so
     * later tasks queue behind it. A TimeoutException from m34.a is logged apart from all other
     * exceptions.
     */
    fun handleUncaughtException(kx: kx1, thread: Thread, e: Throwable) {
        val onf = payload as tk0
        synchronized(onf) {
            val msg = "Handling uncaught exception \"" + e + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            i06.b()
            val ts = System.currentTimeMillis()
            val logger = onf.e
            val ag = logger.Y as gm0
            val rk = rk0(onf, ts, e, thread, kx)
            val oqc = synchronized(ag.Y) {
                val updated = ag.Z.d(ag.X, wj0(6, rk))
                ag.Z = updated
                updated
            }
            try {
                m34.a(oqc)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (io: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", io)
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed. The finally block passes
     * the stream to kc0.f on every path, including when it was never opened and is still null.
     */
    fun readCachedSettings(): JSONObject? {
        val loggable = Log.isLoggable("FirebaseCrashlytics", 3)
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val dir = payload as File
            if (!dir.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(dir)
            val read = kc0.r(stream)
            val json = JSONObject(read)
            return json
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            kc0.f(stream, "Error while closing settings cache file.")
        }
    }
}
