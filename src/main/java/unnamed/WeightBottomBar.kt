/*
 * The weighing screen's bottom bar, hidden while the scale is being searched for: the back button
 * of the selection steps, the net weight with the selected container, the piece counter of a
 * production weighing and the tare button, which tares when held for a second (its progress runs
 * underneath while it is held).
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

@Composable
fun WeightBottomBar(uiState: WeightScreenState, activity: WeightActivity, horizontalPadding: Dp, verticalPadding: Dp) {
    // Returning before anything is composed removes the whole bar while a scan runs. The
    // remembered handlers below are then not created or kept in that composition.
    if (activity.scanInProgress.value) {
        return
    }
    val w = uiState.weighing
    // Each handler is remembered per activity, so recompositions reuse the same instance. The byte
    // picks which action an instance runs: as used below, 13 is the back button, and 14 and 15 are
    // the minus and plus of the counter.
    val back = remember(activity) { WeightActionHandler(activity, 13.toByte()) }
    // Three instances of the same class cover one hold. Case 0 runs on press, case 1 on a normal
    // release, and case 2 when the gesture is cancelled.
    val tareDown = remember(activity) { TareActionFunction(activity, 0.toByte()) }
    val tareUp = remember(activity) { TareActionFunction(activity, 1.toByte()) }
    val tareCancel = remember(activity) { TareActionFunction(activity, 2.toByte()) }
    val fewer = remember(activity) { WeightActionHandler(activity, 14.toByte()) }
    val more = remember(activity) { WeightActionHandler(activity, 15.toByte()) }
    // The bar's background and text colours are fixed and do not follow the theme's colour scheme.
    Surface(color = Color(0xFF2B2B2B), contentColor = Color.White) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding, vertical = verticalPadding)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (w.backVisible) {
                    OutlinedButton(onClick = { back() }) { Text(stringResource(R.string.action_back)) }
                }
                // The weight column takes all width the other children leave, which pushes the
                // counter and the tare control to the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    // The test tag lets UI tests find the weight text.
                    Text(w.weightText, fontSize = 40.sp, fontWeight = FontWeight.Bold, modifier = Modifier.testTag("weight"))
                    // The container line is added only while showContainer is set. It is formatted
                    // from the name and the weight text stored in the state.
                    if (w.showContainer) {
                        Text(stringResource(R.string.text_container, w.containerName, w.containerWeightText))
                    }
                }
                // The counter shows the count from the state. Its buttons only call the handlers,
                // so the number changes once a new state is published, not locally.
                if (w.countVisible) {
                    OutlinedButton(onClick = { fewer() }) { Text("−") }
                    Text(stringResource(R.string.text_count, w.count))
                    OutlinedButton(onClick = { more() }) { Text("+") }
                }
                // While holdToTare is false, neither the tare control nor its progress bar is
                // composed.
                if (w.holdToTare) {
                    // The fixed 140 dp width makes the progress bar as wide as the tare control
                    // above it.
                    Column(modifier = Modifier.width(140.dp)) {
                        // The tare control is a plain Box with its own gesture handling rather
                        // than a Button, because the hold needs the press and the release as
                        // separate events. The Button role keeps it announced as a button for
                        // accessibility.
                        Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colorScheme.primary, MaterialTheme.shapes.small)
                                        .semantics { role = Role.Button }
                                        .testTag("tare")
                                        .pointerInput(activity) {
                                            // tareDown runs as soon as the pointer goes down.
                                            // tryAwaitRelease suspends until the gesture ends and
                                            // returns true for a normal release and false for a
                                            // cancelled one. So each tareDown is followed by
                                            // exactly one of tareUp or tareCancel. Because
                                            // pointerInput is keyed on activity, this handler
                                            // restarts when the activity changes.
                                            detectTapGestures(onPress = {
                                                tareDown()
                                                if (tryAwaitRelease()) tareUp() else tareCancel()
                                            })
                                        }
                                        .padding(12.dp)) {
                            // The label uses onPrimary so it stays readable on the
                            // primary-coloured background.
                            Text(stringResource(R.string.action_tare), color = MaterialTheme.colorScheme.onPrimary)
                        }
                        // The stored progress of 0..100 is scaled to the indicator's 0..1 range;
                        // for example, 50 gives 0.5, a half-filled bar. The bar is shown whenever
                        // hold-to-tare is on, not only during a press.
                        LinearProgressIndicator(progress = { w.tareProgress / 100f }, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}
