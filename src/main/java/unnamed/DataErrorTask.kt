/*
 * Handles a failed call on the weight screen's UI thread. Kind 0, a data refresh error
 * (get_waste_scale): 2 means the token was refused and leads to the login screen, any other code
 * only hides the please-wait indicator. Kind 1, a measurement upload error other than 403: the
 * no-network dialog.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class DataErrorTask(private val activity: WeightActivity, private val error: Int, private val kind: Byte) : Runnable {
    override fun run() {
        if (kind.toInt() == 0) {
            if (error == 2) {
                WeightActivity.redirectToLogin(activity)
                return
            }
            PleaseWaitToggle(true, activity).setVisible(false)
            return
        }
        activity.dispatchEvent(DialogEvent(NoNetworkDialog))
    }
}
