/*
 * Follows the app-update policy on the weight screen: each policy the manager publishes becomes
 * the screen's policy, an unresolved update shows the top bar's "Update", a recommended update
 * shows the update prompt unless it was shown already or "remind later" still snoozes it, and the
 * install-permission state is checked against the new policy (which also resumes an install left
 * pending when the screen was recreated).
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class UpdatePolicyCollector(
    private val activity: WeightActivity,
    private val manager: UpdatePolicyManager,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.policyFlow.collect { policy ->
            activity.updatePolicyState.value = policy
            activity.menuVisible.value = policy.hasUpdate() && !policy.status.isResolved()
            if (policy.type == UpdateType.RECOMMENDED && policy.hasUpdate() && !policy.status.isResolved()
                    && manager.shouldShowReminder(false)) {
                activity.showUpdateDialog.value = true
            }
            if (manager.resumeInstall) {
                manager.resumeInstall = false
            }
            activity.refreshInstallPermission()
        }
    }
}
