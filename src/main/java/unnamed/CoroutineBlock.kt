/*
 * The application's update-policy watch (kind 9), started by ActivityTracker while any activity
 * is started: every policy the manager publishes is checked against the forced-update gate for
 * the activity resumed last.
 */
package unnamed

import com.beltetec.ioliving.WasteScaleApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CoroutineBlock(
    private val manager: UpdatePolicyManager,
    private val application: WasteScaleApplication,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.policyFlow.collect {
            val activity = application.lastActivity?.get()
            if (activity != null) {
                application.redirectToUpdateGate(activity, manager)
            }
        }
    }
}
