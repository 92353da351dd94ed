/*
 * The weighing screen's whole Compose content: the screen itself in the app's dark theme, the
 * dialog of its UI state, and the Bluetooth access dialog.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

@Composable
fun WeightActivityContent(activity: WeightActivity) {
    MaterialTheme(colorScheme = darkColorScheme()) {
        activity.WeightScreen()
        val uiState = activity.viewModel.uiState()
        val locationSettings = remember(activity) { WeightActionHandler(activity, 11.toByte()) }
        activity.WeightDialog(uiState.dialog, { activity.dispatchEvent(DialogEvent(NoDialog)) }, { locationSettings() })
        UpdateDialogs(activity)
        activity.bluetoothRecovery.Content(0, currentComposer)
    }
}
