/*
 * The listener the weighing screen's background sync loop reports pending uploads to. Unlike the
 * screen itself, which shows dialogs for the measurement it just saved, it stays silent except
 * when the token was refused (failure 2), which sends the user back to the login screen.
 */
package unnamed

import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class ObjectSlot(private val activity: WeightActivity, @Suppress("UNUSED_PARAMETER") kind: Byte) : SyncListener {
    override fun onSyncFailed(error: Int) {
        Log.d("WeightActivity", "background upload failed: $error")
        if (error == 2 && !activity.isFinishing) {
            activity.runOnUiThread { WeightActivity.redirectToLogin(activity) }
        }
    }

    override fun onSyncCompleted(status: Int) {
        Log.d("WeightActivity", "background upload done: $status")
    }
}
