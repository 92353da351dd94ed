/*
 * The calibration wizard's save, launched on the IO dispatcher: set_scale_parameters with the new
 * slope and zero (SuspendingFetcher / SetScaleParamsRequest), then on the main thread the
 * answer goes to the wizard's onSyncCompleted (the body of the merged RepoTaskContinuation case
 * 20): the reply's success flag, or false when the request failed.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveCalibrationAction(
    private val repository: SuspendingFetcher,
    private val id: Long,
    private val slope: Double,
    private val zero: Double,
    private val activity: CalibrationWizardActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A CalibrationSyncResult, or the failure thrown while sending.
        val value = repository.fetch(id, slope, zero)
        withContext(Dispatchers.Main) {
            activity.onSyncCompleted(if (value is CalibrationSyncResult) value.success else false)
        }
    }
}
