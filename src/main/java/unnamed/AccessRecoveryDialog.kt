/*
 * AccessRecoveryController's dialog for the current issue: a title and message per issue, a
 * confirm button that retries (Bluetooth off, or a permission whose rationale can still be shown)
 * or else opens the matching settings page, "Open settings" as a second button when retry is the
 * main action, and Cancel when the host gave an onCancel.
 */
package unnamed

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.beltetec.ioliving.wastescale.R

@Composable
fun AccessRecoveryDialog(controller: AccessRecoveryController) {
    val issue = controller.`issue$delegate`.value as AccessIssue? ?: return
    if (!(controller.`dialogVisible$delegate`.value as Boolean)) {
        return
    }
    val showRetry = issue == AccessIssue.BLUETOOTH_OFF ||
        (issue == AccessIssue.PERMISSION && controller.`shouldShowRationale$delegate`.value as Boolean)
    val context = controller.activity
    val title = when (issue) {
        AccessIssue.PERMISSION -> R.string.access_permission_title
        AccessIssue.BLUETOOTH_OFF, AccessIssue.UNAVAILABLE -> R.string.access_bluetooth_title
        AccessIssue.LOCATION_OFF -> R.string.dialog_enable_location
    }
    val body = when (issue) {
        // Below API 31 with location scanning the permission asked for is fine location.
        AccessIssue.PERMISSION -> if (controller.needsLocationPermission && Build.VERSION.SDK_INT < 31) {
            R.string.access_location_permission_message
        } else {
            R.string.access_nearby_permission_message
        }
        AccessIssue.BLUETOOTH_OFF -> R.string.access_bluetooth_off_message
        AccessIssue.LOCATION_OFF -> R.string.access_location_off_message
        AccessIssue.UNAVAILABLE -> R.string.access_bluetooth_unavailable_message
    }
    val confirmText = context.getString(
        if (issue == AccessIssue.BLUETOOTH_OFF) {
            R.string.access_enable_bluetooth
        } else if (showRetry) {
            R.string.camera_permission_retry
        } else {
            R.string.action_open_settings
        }
    )
    val retry: () -> Unit = remember(controller) { controller::retry }
    val openSettings: () -> Unit = remember(controller) { controller::openSettings }
    val onDismiss: () -> Unit = remember(controller) { controller::onDialogDismissed }
    MessageDialog(
        title = context.getString(title),
        message = context.getString(body),
        confirmText = confirmText,
        onConfirm = if (showRetry) retry else openSettings,
        onDismissRequest = onDismiss,
        dismissText = if (controller.onCancel != null) context.getString(R.string.action_cancel) else null,
        neutralText = if (showRetry) context.getString(R.string.action_open_settings) else null,
        onNeutral = if (showRetry) openSettings else null,
        dismissOnOutside = false,
    )
}
