/*
 * QrActivity's screen: the two-step guide, the camera view (the preview with the title and a round
 * close button over it) and the dialog shown when the camera permission is denied.
 */
package unnamed

import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.beltetec.ioliving.ui.compose.qr.QrActivity
import com.beltetec.ioliving.wastescale.R

/**
 * QrScreen reads showCamera, showDeniedDialog and showRationale from the activity's state holders,
 * so a change to any of them recomposes the screen. The guide's buttons only flip showCamera or
 * finish the activity, and the denied dialog is drawn over whichever view is showing.
 */
@Composable
fun QrScreen(activity: QrActivity) {
    // The cast assumes showCamera always holds a Boolean. QrAnalyzer reads the same value and
    // drops frames while the guide is showing, so the camera image is analysed only while the
    // preview is visible.
    val showCamera = activity.showCamera.value as Boolean
    QrCodeGuideScreen(
        showCamera,
        onNextStep = {
            // Back to the login screen, as it came: without an animation.
            activity.finish()
            activity.overridePendingTransition(0, 0)
        },
        onQrCodeScan = { activity.showCamera.value = true },
        onCloseGuide = { activity.showCamera.value = false }
    ) {
        // The factory runs when this view enters composition and stores the new PreviewView on the
        // activity so the camera can bind to it. Closing the camera view removes it from
        // composition, and opening it again creates a fresh PreviewView.
        AndroidView(factory = { context -> PreviewView(context).also { activity.previewView = it } },
                modifier = Modifier.fillMaxSize())
        // The camera is bound once both the provider and this view exist, whichever comes last.
        LaunchedEffect(Unit) { activity.bindCameraIfReady() }
    }
    // Comparing with true treats a null value as false. A null showRationale therefore gives the
    // settings button instead of Retry.
    if (activity.showDeniedDialog.value == true) {
        CameraDeniedDialog(activity, activity.showRationale.value == true)
    }
}

/**
 * With showCamera true the box holds the preview slot, the title laid over the top and the close
 * button at the bottom. With it false the box holds only the guide steps, so the preview exists
 * only while the camera view is shown.
 */
@Composable
fun QrCodeGuideScreen(showCamera: Boolean, onNextStep: () -> Unit, onQrCodeScan: () -> Unit, onCloseGuide: () -> Unit,
        preview: @Composable BoxScope.() -> Unit) {
    val backgroundColor = colorResource(R.color.background)
    // The background is applied before the status-bar and navigation-bar padding. The color
    // therefore fills the area behind the system bars, while the content stays clear of them.
    Box(modifier = Modifier.fillMaxSize().background(backgroundColor).statusBarsPadding().navigationBarsPadding(),
            contentAlignment = Alignment.TopCenter) {
        if (showCamera) {
            preview()
            // The title's backdrop is the screen background at 60% alpha, with inner padding
            // inside its rounded corners. This keeps the text readable over the live camera image.
            Text(text = stringResource(R.string.qr_code_guide_title), color = colorResource(R.color.text), fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.TopCenter).padding(horizontal = 24.dp, vertical = 16.dp)
                            .background(backgroundColor.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                            .padding(horizontal = 16.dp, vertical = 8.dp))
            // onCloseGuide sets showCamera to false, which takes the screen back to the guide and
            // removes the preview from composition.
            CloseButton(onCloseGuide, Modifier.align(Alignment.BottomCenter).padding(16.dp).size(72.dp))
        } else {
            QrCodeGuideSteps(onNextStep, onQrCodeScan)
        }
    }
}

/** The guide: the title and the first text with its button, and beside it the second text with the scan button. */
@Composable
fun QrCodeGuideSteps(onNextStep: () -> Unit, onQrCodeScan: () -> Unit) {
    val backgroundColor = colorResource(R.color.background)
    val buttonBackground = colorResource(R.color.button_background)
    val buttonText = colorResource(R.color.button_text)
    val textColor = colorResource(R.color.text)
    // A 999 dp corner radius is larger than half of the 56 dp button height, so every button is
    // drawn as a pill.
    val buttonShape = RoundedCornerShape(999.dp)
    val buttonColors = ButtonDefaults.buttonColors(containerColor = buttonBackground, contentColor = buttonText)
    // The two columns have weight 1 each, so they split equally the width left after the 24 dp
    // padding and the 32 dp spacer. Each column centres its text and button vertically.
    Row(modifier = Modifier.fillMaxSize().background(backgroundColor).padding(24.dp)) {
        Column(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.qr_code_guide_title), color = textColor, fontSize = 36.sp,
                        fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(24.dp))
                Text(text = stringResource(R.string.qr_code_guide_text_1), color = textColor, fontSize = 20.sp)
            }
            Button(onClick = onNextStep, modifier = Modifier.fillMaxWidth().height(56.dp), shape = buttonShape, colors = buttonColors) {
                // The explicit textColor on the label takes precedence over the buttonText content
                // color passed in buttonColors.
                Text(text = stringResource(R.string.qr_guide_back), color = textColor, fontSize = 20.sp)
            }
        }
        Spacer(modifier = Modifier.width(32.dp))
        Column(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.qr_code_guide_text_2), color = textColor, fontSize = 18.sp, lineHeight = 26.sp)
            }
            Button(onClick = onQrCodeScan, modifier = Modifier.fillMaxWidth().height(56.dp), shape = buttonShape, colors = buttonColors) {
                Text(text = stringResource(R.string.qr_guide_scan), color = textColor, fontSize = 20.sp)
            }
        }
    }
}

/** The round button that leaves the camera view, drawn as a cross. */
@Composable
fun CloseButton(onClick: () -> Unit, modifier: Modifier) {
    val description = stringResource(R.string.qr_close)
    // The semantics modifier gives screen readers the localized close label, because the cross
    // glyph on its own reads only as a symbol.
    FilledIconButton(onClick = onClick, modifier = modifier.semantics { contentDescription = description },
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = colorResource(R.color.button_background),
                    contentColor = colorResource(R.color.button_text))) {
        Text(text = "\u2715", fontSize = 32.sp)
    }
}

/**
 * Shown after the camera permission was refused: Retry asks again while the system still lets the
 * app explain itself; otherwise only the app's settings page can grant it. Cancel goes back.
 */
@Composable
fun CameraDeniedDialog(activity: QrActivity, retry: Boolean) {
    // A back press and Cancel both finish the activity. dismissOnClickOutside is false, so a tap
    // outside the dialog leaves it open.
    AlertDialog(
        onDismissRequest = { activity.finish() },
        title = { Text(text = stringResource(R.string.qr_camera_denied_title)) },
        text = { Text(text = stringResource(R.string.qr_camera_denied_message)) },
        confirmButton = {
            if (retry) {
                // Retry clears the remembered denial first, so evaluate cannot return
                // SHOW_DENIED_DIALOG again. If the permission is still missing and no request is
                // out, evaluate marks one as in flight and returns REQUEST; if the permission was
                // granted meanwhile, it returns GRANTED. The !! assumes permissionState is set
                // before this dialog can appear.
                TextButton(onClick = {
                    val state = activity.permissionState!!
                    state.denied = false
                    activity.handlePermissionState(state.evaluate(activity.hasCameraPermission()))
                }) { Text(text = stringResource(R.string.camera_permission_retry)) }
            } else {
                TextButton(onClick = { activity.openAppSettings() }) { Text(text = stringResource(R.string.qr_open_settings)) }
            }
        },
        dismissButton = {
            TextButton(onClick = { activity.finish() }) { Text(text = stringResource(R.string.qr_cancel)) }
        },
        properties = DialogProperties(dismissOnClickOutside = false)
    )
}
