/*
 * The top bar's actions: an "Update" button while an update is offered, and the menu with
 * Settings, Log, Diners, Reload data (only online) and Calibrate scale (only while the scale
 * reads and the server is reachable). The menu shows the site name as its header.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.beltetec.ioliving.wastescale.R

@Composable
fun RowScope.TopBarActions(
    showUpdate: Boolean,
    menuColor: Color,
    onUpdate: () -> Unit,
    menuOpen: MutableState<Boolean>,
    textColor: Color,
    disabledColor: Color,
    onSettings: () -> Unit,
    onLog: () -> Unit,
    onDiners: () -> Unit,
    onReload: () -> Unit,
    reloadEnabled: Boolean,
    onCalibration: () -> Unit,
    calibrationEnabled: Boolean,
    header: String,
) {
    // The "Update" text button exists only while showUpdate is true. Without it the row holds just
    // the overflow button and its menu.
    if (showUpdate) {
        TextButton(onClick = onUpdate) { Text(stringResource(R.string.menu_update), color = textColor) }
    }
    // The label is resolved here, in composable scope, because the semantics block below is not
    // composable and cannot call stringResource.
    val menuLabel = stringResource(R.string.menu_open)
    // Opening only writes true into the caller's menuOpen state. The DropdownMenu below reads that
    // same state, so whoever owns menuOpen also decides whether the menu shows.
    IconButton(onClick = { menuOpen.value = true }, modifier = Modifier.semantics { contentDescription = menuLabel }) {
        // The overflow glyph is drawn as text rather than as an icon, so it takes textColor like
        // the "Update" button.
        Text("\u22EE", color = textColor)
    }
    // A tap outside or the back key writes false into the same shared state, which closes the
    // menu.
    DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }, containerColor = menuColor) {
        // With a blank header no header row is drawn. Otherwise the header is a disabled item with
        // an empty onClick, so it shows in disabledColor and cannot be chosen.
        if (header.isNotBlank()) {
            DropdownMenuItem(text = { Text(header, color = disabledColor) }, onClick = {}, enabled = false)
        }
        // Every row goes through this helper. It closes the menu before running its action, so a
        // screen or dialog that the action opens does not sit under an open menu. A disabled row
        // gets disabledColor text and takes no clicks.
        val item: @Composable (Int, Boolean, () -> Unit) -> Unit = { label, enabled, action ->
            DropdownMenuItem(
                    text = { Text(stringResource(label), color = if (enabled) textColor else disabledColor) },
                    onClick = {
                        menuOpen.value = false
                        action()
                    },
                    enabled = enabled)
        }
        // Settings, Log and Diners are always enabled.
        item(R.string.menu_settings, true, onSettings)
        item(R.string.menu_log, true, onLog)
        item(R.string.menu_diners, true, onDiners)
        // Reload and calibration stay listed when unavailable: the caller's flags only grey them
        // out and block their clicks.
        item(R.string.menu_reload_data, reloadEnabled, onReload)
        item(R.string.menu_calibration, calibrationEnabled, onCalibration)
    }
}
