/*
 * The weighing screen's callbacks from its two Bluetooth helpers, by kind. 0: the access
 * controller reports an issue (missing permission, Bluetooth off, ...), so scanning stops until
 * it is fixed. 1: the bond recovery reached a new state; a scale that is bonded or connected stops
 * advertising, so it is forgotten. 3: the companion association asks for the user's approval
 * through the given IntentSender. 4: the scale was forgotten and scanning starts again.
 */
package unnamed

import android.content.IntentSender
import android.util.Log
import androidx.activity.result.IntentSenderRequest
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class ActivityHook(private val activity: WeightActivity, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                Log.d("WeightActivity", "access issue: $value")
                if (value != null) {
                    activity.stopScan()
                }
            }
            1 -> {
                Log.d("WeightActivity", "scale bond state: $value")
                if (value is ConnectedState) {
                    activity.bleCallbacks?.beginRecovery(value.address)
                }
            }
            3 -> {
                try {
                    activity.resultLauncher.launch(IntentSenderRequest.Builder(value as IntentSender).build())
                } catch (e: Exception) {
                    Log.w("WeightActivity", "Could not launch companion association", e)
                    activity.bleCallbacks?.reportFailure(RecoveryFailure.ASSOCIATION_FAILED)
                }
            }
            else -> activity.runOnUiThread(WeightActivityRunnable(activity, 1.toByte()))
        }
    }
}
