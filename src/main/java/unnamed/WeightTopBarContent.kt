/*
 * The weighing screen's top bar: the site name and the subtitle (the category being weighed and
 * the battery notice), with the menu actions bound to the activity.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

@Composable
fun WeightTopBarContent(activity: WeightActivity, uiState: WeightScreenState, showTare: Boolean, online: Boolean, showUpdate: Boolean) {
    val settings = remember(activity) { WeightActionHandler(activity, 2.toByte()) }
    val log = remember(activity) { WeightActionHandler(activity, 3.toByte()) }
    val diners = remember(activity) { WeightActionHandler(activity, 4.toByte()) }
    val reload = remember(activity) { WeightActionHandler(activity, 5.toByte()) }
    val calibration = remember(activity) { WeightActionHandler(activity, 6.toByte()) }
    val update = remember(activity) { WeightActionHandler(activity, 7.toByte()) }
    val subtitle = listOf(uiState.subtitle, uiState.batteryText).filter { it.isNotBlank() }.joinToString(" ")
    activity.WeightTopBar(activity.siteName, subtitle, showTare, online, showUpdate,
            { settings() }, { log() }, { diners() }, { reload() }, { calibration() }, { update() })
}
