/*
 * The weight screen's app-update dialogs, at most one at a time (as the update gate's content
 * picks one): the download progress while an update downloads, the install-permission prompt
 * while a verified APK waits for "install unknown apps", else the recommended-update prompt.
 * Their actions are UpdateDialogActions and the activity's cancelUpdateDownload.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

@Composable
fun UpdateDialogs(activity: WeightActivity) {
    if (activity.showDownloadProgress.value) {
        MessageDialog(
            title = stringResource(R.string.dialog_title_downloading_update),
            message = "",
            confirmText = null,
            onConfirm = null,
            onDismissRequest = { activity.cancelUpdateDownload() },
            dismissText = stringResource(R.string.action_cancel),
            dismissOnOutside = false,
            content = { DownloadProgress(activity) },
        )
    } else if (activity.showInstallPermission.value) {
        MessageDialog(
            title = stringResource(R.string.dialog_title_install_permission),
            message = stringResource(R.string.dialog_text_install_permission),
            confirmText = stringResource(R.string.action_open_settings),
            onConfirm = { UpdateDialogActions.openInstallPermissionSettings(activity) },
            onDismissRequest = { UpdateDialogActions.cancelInstallPermission(activity) },
            dismissText = stringResource(R.string.action_cancel),
            dismissOnOutside = false,
        )
    } else if (activity.showUpdateDialog.value) {
        val policy = activity.updatePolicyState.value
        val message = stringResource(R.string.policy_update_recommended_message) +
            if (policy.versionName.isNotEmpty()) "\n\n" + stringResource(R.string.policy_update_target_version, policy.versionName) else ""
        MessageDialog(
            title = stringResource(R.string.policy_update_recommended_title),
            message = message,
            confirmText = stringResource(R.string.policy_action_update),
            onConfirm = { UpdateDialogActions.update(activity) },
            onDismissRequest = { UpdateDialogActions.dismiss(activity) },
            dismissText = stringResource(R.string.policy_action_remind_later),
            onDismissClick = { UpdateDialogActions.remindLater(activity) },
            dismissOnOutside = false,
        )
    }
}

/** The download dialog's body: the progress text above a bar, indeterminate until the size is known. */
@Composable
private fun DownloadProgress(activity: WeightActivity) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(activity.downloadStatusText.value)
        if (activity.downloadIndeterminate.value) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(top = 12.dp))
        } else {
            LinearProgressIndicator(
                progress = { activity.downloadProgress.intValue / 100f },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            )
        }
    }
}
