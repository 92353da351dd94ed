/*
 * The app's message dialog (material3 AlertDialog): a title, a message or custom content, a
 * confirm button, and optionally a dismiss button and a second action button. Used by the login
 * screen, the Bluetooth recovery dialog and the other screens.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

/**
 * The confirm button shows only when confirmText and onConfirm are given, the second action
 * button only with neutralText and onNeutral, and the dismiss button only with dismissText; it
 * runs onDismissClick, or onDismissRequest when none is given. onDismissRequest also runs on back
 * and, when dismissOnOutside is true, on a tap outside the dialog.
 */
@Composable
fun MessageDialog(
    title: String,
    message: String,
    confirmText: String?,
    onConfirm: (() -> Unit)?,
    onDismissRequest: () -> Unit,
    dismissText: String? = null,
    neutralText: String? = null,
    onNeutral: (() -> Unit)? = null,
    dismissOnOutside: Boolean = true,
    content: (@Composable () -> Unit)? = null,
    onDismissClick: (() -> Unit)? = null,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            if (confirmText != null && onConfirm != null) {
                TextButton(onClick = onConfirm) { Text(confirmText) }
            }
        },
        dismissButton = {
            Row {
                if (neutralText != null && onNeutral != null) {
                    TextButton(onClick = onNeutral) { Text(neutralText) }
                }
                if (dismissText != null) {
                    TextButton(onClick = onDismissClick ?: onDismissRequest) { Text(dismissText) }
                }
            }
        },
        title = if (title.isNotEmpty()) {
            { Text(title) }
        } else {
            null
        },
        text = {
            Column {
                if (message.isNotEmpty()) {
                    Text(message)
                }
                content?.invoke()
            }
        },
        properties = DialogProperties(dismissOnClickOutside = dismissOnOutside),
    )
}
