/*
 * The "please wait" indicator of one sync run: shown and hidden only when the run was started
 * with showPleaseWait (the "reload data" menu), so the periodic runs stay silent.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class PleaseWaitToggle(private val show: Boolean, private val activity: WeightActivity) {
    fun setVisible(visible: Boolean) {
        if (show) {
            activity.runOnUiThread { activity.dispatchEvent(LoadingEvent(visible)) }
        }
    }
}
