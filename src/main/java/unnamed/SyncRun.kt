/*
 * One run of the weight screen's sync task (AnimatorScaleCollector.scheduleDelayed, moved here):
 * it runs a sync pass and posts the sync task again after the delay the pass returns. The
 * please-wait indicator is turned off on every path, also when the pass fails or is cancelled.
 */
package unnamed

import android.os.Handler
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SyncRun(
    private val coordinator: WeightSyncCoordinator,
    private val activity: WeightActivity,
    private val listener: SyncListener,
    private val refreshTarget: WeightActivity,
    private val host: WeightActivity,
    private val handler: Handler,
    private val task: Runnable,
    private val pleaseWait: PleaseWaitToggle,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            handler.postDelayed(task, coordinator.runSyncLoop(activity, listener, refreshTarget, host))
        } finally {
            // Runs even when the pass or the posting throws, so the indicator is never left on.
            pleaseWait.setVisible(false)
        }
    }
}
