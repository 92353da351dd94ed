/*
 * The application's update-policy watch (kind 9), started by ActivityTracker while any activity
 * is started. Its body for each policy the manager publishes is DailyNoteFetcher's variant 2: the
 * pending gate is cleared, or the activity resumed last is taken to the forced-update gate.
 */
package unnamed

import com.beltetec.ioliving.WasteScaleApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CoroutineBlock(
    private val manager: UpdatePolicyManager,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val application = manager.application
        manager.policyFlow.collect { policy ->
            // When the policy asks for no gate, the pending gate is cleared and nothing is shown.
            if (!WasteScaleApplication.gateRequired(policy)) {
                application.gateTracker.pendingGate = null
            }
            if (WasteScaleApplication.gateRequired(policy)) {
                // The redirect needs a live activity, so it is skipped when there is no reference
                // or when the referenced activity has been collected.
                val activity = application.lastActivity?.get()
                if (activity != null) {
                    application.redirectToUpdateGate(activity, manager)
                }
            }
        }
    }
}
