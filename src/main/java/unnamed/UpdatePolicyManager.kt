/*
 * Keeps the update policy in memory and in private preferences, restoring a cached copy at
 * construction and refreshing it from the network on request. The init block seeds a state flow
 * for observers. refreshPolicy launches fetchPolicy, which checks isFetchDue and a throttle under
 * a mutex before storing the result. A stored snooze time and an in-memory flag gate reminders.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.beltetec.ioliving.WasteScaleApplication
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UpdatePolicyManager(
    val application: WasteScaleApplication,
    private val scope: CoroutineScope
) {
    private val policyFetcher: PolicyFetcher = PolicyFetcher()
    val prefs: SharedPreferences = application.applicationContext.getSharedPreferences("update_policy_v2", Context.MODE_PRIVATE)
    private val mutex: Mutex = Mutex()
    private val policyState: MutableStateFlow<UpdatePolicy>
    val policyFlow: StateFlow<UpdatePolicy>
    val promptVisible: MutableStateFlow<Boolean>
    val promptFlow: StateFlow<Boolean>
    /**
     * Set just before each network attempt, so failed fetches also start the throttle; it resets
     * to zero with each new instance.
     */
    @Volatile
    private var lastFetchMillis: Long = 0L
    /**
     * Set once the reminder was shown (or snoozed by "remind later"); a fetch clears it only when
     * the fetched policy is not a recommended one or changes its type, minimum version or target.
     */
    var reminderShown = false
    private var refreshInProgress = false
    /** Set when a recreated weight screen finds a pending install of the current policy's APK. */
    @Volatile
    var resumeInstall = false
    /** Set while an update chosen by the user is downloading or waiting to be installed. */
    @Volatile
    var installPending = false

    init {
        // A missing value reads as -1, so a first run and any stored value other than 100 both
        // wipe the file and start from the default policy.
        val installedVersionCode = prefs.getInt("installed_version_code", -1)
        val initialPolicy = if (installedVersionCode != 100) {
            prefs.edit { clear() }
            UpdatePolicy.EMPTY
        } else {
            val rawPolicy = prefs.getString("raw_policy", null)
            if (rawPolicy == null) {
                UpdatePolicy.EMPTY
            } else {
                // Cached JSON that fails to parse is deleted so it is not retried on the next
                // start.
                val result = runCatching {
                    PolicyParser.parse(JSONObject(rawPolicy))
                }
                if (result.exceptionOrNull() == null) {
                    result.getOrThrow()
                } else {
                    prefs.edit { remove("raw_policy") }
                    UpdatePolicy.EMPTY
                }
            }
        }
        policyState = MutableStateFlow(initialPolicy)
        policyFlow = policyState.asStateFlow()
        promptVisible = MutableStateFlow(false)
        promptFlow = promptVisible.asStateFlow()
    }

    private suspend fun fetchPolicy(force: Boolean): Result<UpdatePolicy> {
        // Concurrent refreshes queue here, so a later caller sees the state the first one wrote
        // and usually returns early.
        return mutex.withLock {
            val now = System.currentTimeMillis()
            if (!force && !isFetchDue(now)) {
                return@withLock Result.success(policyState.value)
            }
            // Even when a fetch is due, a non-forced call within 60 seconds of the last attempt
            // returns the current policy: an attempt at t=0 blocks until t=60000 ms.
            if (!force && now - lastFetchMillis < 60_000L) {
                return@withLock Result.success(policyState.value)
            }
            lastFetchMillis = now
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    policyFetcher.fetch()
                }
            }
            val error = result.exceptionOrNull()
            // On failure nothing is stored and the previous policy stays in the flow.
            if (error != null) {
                return@withLock Result.failure(error)
            }
            val fetched = result.getOrThrow()
            val previous = policyState.value
            // Only these three fields count as a structural change; other differences keep an
            // interruptive reminder snoozed.
            val structuralChange = previous.type != fetched.policy.type || previous.minVersionCode != fetched.policy.minVersionCode || previous.latestTarget != fetched.policy.latestTarget
            prefs.edit {
                putString("raw_policy", fetched.rawJson)
                putLong("fetched_at", now)
                putInt("installed_version_code", 100)
                if (fetched.policy.type != UpdateType.RECOMMENDED || structuralChange) {
                    remove("recommended_reminder_until")
                }
            }
            if (fetched.policy.type != UpdateType.RECOMMENDED || structuralChange) {
                reminderShown = false
            }
            policyState.value = fetched.policy
            Result.success(fetched.policy)
        }
    }

    private fun isFetchDue(now: Long): Boolean {
        val fetchedAt = prefs.getLong("fetched_at", 0L)
        if (fetchedAt <= 0L) {
            return true
        }
        val policy = policyState.value
        val deadline = policy.expiresAt
        // An unparsable deadline is treated as not yet reached
        if (deadline != null && !deadline.isBlank() && runCatching { Instant.parse(deadline).toEpochMilli() <= now }.getOrDefault(false)) {
            return true
        }
        // While an update is pending and unresolved the check runs every 30 minutes; otherwise
        // policyCheckSec applies, defaulting to one day and floored at 60 seconds, so 20 gives
        // 60000 ms.
        val interval = if (policy.hasUpdate() && !policy.status.isResolved()) {
            TimeUnit.MINUTES.toMillis(30)
        } else {
            TimeUnit.SECONDS.toMillis((policy.policyCheckSec ?: 86_400L).coerceAtLeast(60L))
        }
        return now - fetchedAt >= interval
    }

    // The fetch is forced unless bit 0 of flags is set
    fun refreshPolicy(flags: Int) {
        val forceRefresh = (flags and 1) == 0
        // The result is discarded, so callers learn of a new policy only through policyFlow.
        scope.launch { fetchPolicy(forceRefresh) }
    }

    /**
     * Returns true at most once until a fetch resets reminderShown; force bypasses only the stored
     * snooze time, not that flag.
     */
    fun shouldShowReminder(force: Boolean): Boolean {
        val now = System.currentTimeMillis()
        synchronized(this) {
            if (reminderShown) {
                return false
            }
            if (!force && now < prefs.getLong("recommended_reminder_until", 0L)) {
                return false
            }
            reminderShown = true
            return true
        }
    }

    fun markInstallPending(pending: Boolean) {
        synchronized(this) {
            installPending = pending
        }
    }
}
