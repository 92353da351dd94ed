/*
 * Shows the outcome of a measurement upload on the weight screen (posted to the UI thread by
 * onSyncCompleted): -1 the no-network dialog, 1 the unknown-category dialog after starting a data
 * reload, 2 the waste-over-production dialog; 0 and other codes show nothing.
 */
package unnamed

import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class StatusTask(private val activity: WeightActivity, private val status: Int, private val kind: Byte) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        Log.v("WeightActivity", "sync status $status")
        when (status) {
            -1 -> activity.dispatchEvent(DialogEvent(NoNetworkDialog))
            1 -> {
                activity.updateData(false)
                activity.dispatchEvent(DialogEvent(UnknownCategoryDialog))
            }
            2 -> activity.dispatchEvent(DialogEvent(OverProductionDialog))
        }
    }
}
