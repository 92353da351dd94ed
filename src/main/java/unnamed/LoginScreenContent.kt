/*
 * The login screen's Compose content: a header with the progress indicator while a login runs,
 * the error line, the login button with the app icon below it, the no-network dialog after a
 * saved-token login failed for lack of network, the "install unknown apps" permission prompt, and
 * the Bluetooth recovery dialog.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltetec.ioliving.ui.compose.login.LoginActivity
import com.beltetec.ioliving.wastescale.R

/** The content object LoginActivity hands to setContent. */
class LoginScreenContent(activity: LoginActivity, kind: Byte) :
    Function2<Composer, Int, Unit> by TopBarTitle.of({ LoginScreen(activity) })

/**
 * Reads the activity's state holders on each recomposition, so a change to any of them redraws the
 * screen; the result is built from two composables: the main content and the Bluetooth recovery
 * dialog.
 */
@Composable
fun LoginScreen(activity: LoginActivity) {
    // The state values are cast to their expected types, so a holder carrying another type fails
    // here with a ClassCastException.
    val errorText = activity.errorMessage.value as String?
    val loading = activity.loadingState.value as Boolean
    val showNoNetworkDialog = activity.tokenInvalid.value as Boolean
    val installPermissionMissing = activity.installPermissionMissing.value as Boolean
    // The button asks for a QR login: the flow checks Bluetooth and then opens the scanner.
    val onLogin: () -> Unit = remember(activity) {
        {
            // Clears any earlier error first, so a new attempt does not show the old message while
            // it runs.
            activity.errorMessage.value = null
            activity.pendingQrScan = true
            activity.continueQrLogin()
        }
    }
    // Dismissing only clears the flag; the dialog disappears on the next recomposition, because it
    // is composed only while tokenInvalid is true.
    val onDismissNoNetwork: () -> Unit = remember(activity) { { activity.tokenInvalid.value = false } }
    val onOpenNetworkSettings: () -> Unit = remember(activity) {
        {
            // The flag is cleared before the settings launch, so the dialog closes even when the
            // launch then fails.
            activity.tokenInvalid.value = false
            try {
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                // A device without a wireless-settings screen throws ActivityNotFoundException; it
                // is reported under code 6002 and the user just stays on the login screen.
                ErrorLogger.report(activity, 6002, LogCategory.APP, null,
                    "LoginActivity openNetworkSettings failed:" + e.javaClass.simpleName + ":" + e.message, null, 40)
            }
        }
    }
    // remember(activity) keeps the same callback instance across recompositions, as long as the
    // activity does not change.
    val onOpenUnknownApps: () -> Unit = remember(activity) { activity::openUnknownAppsSettings }
    // Since loginEnabled is !loading and the button is composed only when loading is false, the
    // button is enabled whenever it is on screen.
    LoginDialogContent(errorText, loading, !loading, onLogin, showNoNetworkDialog, onDismissNoNetwork, onOpenNetworkSettings,
        installPermissionMissing, onOpenUnknownApps)
    // The recovery dialog is composed after the content, so it appears over the login screen when
    // bluetoothRecovery asks for it.
    AccessRecoveryDialog(activity.bluetoothRecovery)
}

/**
 * Holds no state of its own beyond one remembered callback: every flag and action comes in as a
 * parameter, so the caller decides what is shown and what each button does.
 */
@Composable
fun LoginDialogContent(
    errorText: String?,
    loading: Boolean,
    loginEnabled: Boolean,
    onLogin: () -> Unit,
    showNoNetworkDialog: Boolean,
    onDismissNoNetwork: () -> Unit,
    onOpenNetworkSettings: () -> Unit,
    showUnknownAppsDialog: Boolean,
    onOpenUnknownApps: () -> Unit,
) {
    val backgroundColor = colorResource(R.color.background)
    val errorColor = colorResource(R.color.text_login_error)
    val buttonTextColor = colorResource(R.color.button_text)
    val buttonBackgroundColor = colorResource(R.color.button_background)
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundColor).statusBarsPadding().navigationBarsPadding()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(16.dp))
        // The box keeps a fixed 56dp height whether or not the indicator shows, so the content
        // below does not jump when a login starts or ends.
        Box(Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
            if (loading) {
                CircularProgressIndicator()
            }
        }
        // An empty or whitespace-only message counts as no error and gets the 8dp spacer instead.
        if (errorText != null && !errorText.isBlank()) {
            Text(errorText, Modifier.fillMaxWidth().padding(vertical = 8.dp), color = errorColor)
        } else {
            Spacer(Modifier.height(8.dp))
        }
        // weight(1f) gives this box all the height left in the column, which centres the button
        // and icon vertically in the remaining space.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The button exists only while no login runs.
            if (!loading) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Button(
                        onClick = onLogin,
                        modifier = Modifier.fillMaxWidth().height(64.dp),
                        enabled = loginEnabled,
                        shape = RoundedCornerShape(999.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = buttonBackgroundColor, contentColor = buttonTextColor),
                    ) {
                        Text(stringResource(R.string.action_login))
                    }
                    Spacer(Modifier.height(32.dp))
                    Image(painterResource(R.drawable.ic_iconvaaka), contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(96.dp))
                }
            }
        }
    }
    // With dismissOnOutside false, a tap outside does not close the dialog, and only its two
    // buttons close it.
    if (showNoNetworkDialog) {
        MessageDialog(
            title = stringResource(R.string.error_no_network),
            message = stringResource(R.string.dialog_no_network_login),
            confirmText = stringResource(R.string.action_open_settings),
            onConfirm = onOpenNetworkSettings,
            onDismissRequest = onDismissNoNetwork,
            dismissText = stringResource(R.string.action_ok),
            dismissOnOutside = false,
        )
    }
    // The flag comes from activity.installPermissionMissing, so this prompt stays on screen until
    // the activity sets that value to false.
    if (showUnknownAppsDialog) {
        // Nothing but granting the permission closes this prompt.
        val keepOpen: () -> Unit = remember { {} }
        MessageDialog(
            title = stringResource(R.string.dialog_unknown_apps_permission_title),
            message = stringResource(R.string.dialog_unknown_apps_permission_message),
            confirmText = stringResource(R.string.action_open_settings),
            onConfirm = onOpenUnknownApps,
            onDismissRequest = keepOpen,
            dismissOnOutside = false,
        )
    }
}
