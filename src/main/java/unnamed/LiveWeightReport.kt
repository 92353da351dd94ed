/*
 * Reports a changed live weight right away: the latest scale broadcast is sent to sync_v2 the
 * same way the sync loop sends it (refreshUI starts this at most every five minutes).
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LiveWeightReport(private val activity: WeightActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val coordinator = activity.weightSyncCoordinator
        val payload = coordinator.syncV2Payload()
        if (payload.length() > 0) {
            SyncPolicy(19.toByte()).uploadSyncV2(activity, coordinator.phoneId(), payload, activity)
        }
    }
}
