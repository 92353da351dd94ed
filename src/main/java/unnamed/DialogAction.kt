/*
 * The "Open settings" button of the no-network dialog: closes the dialog, then opens the
 * system's wireless settings.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.util.Log
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class DialogAction(
    private val onDismiss: () -> Unit,
    private val activity: WeightActivity,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        try {
            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            Log.w("WeightActivity", "Wireless settings are unavailable", e)
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
