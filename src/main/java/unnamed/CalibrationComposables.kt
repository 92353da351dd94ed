/*
 * Draws a step-by-step calibration screen and provides frame-driven helpers for running Compose
 * animations. CalibrationScreen reads only the phase, unit, weight, scale and message from
 * CalibrationState and chooses a title, guidance text, a middle widget and buttons from the phase;
 * user actions go out through the three callbacks. runAnimation drives an Animation one frame at a
 * time with withFrameNanos. Each frame, applyFrame computes the play time, writes the value and
 * velocity into an AnimationScope, and syncAnimationState copies that scope into the shared
 * AnimationState before the caller's block runs. animateToValue starts a float animation from the
 * state's current value and velocity.
 */
package unnamed

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltetec.ioliving.wastescale.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Renders the calibration step for state.phase (0 to 8); text edits go to onClick, the main button
 * to primaryDimension and the cancel button to secondaryDimension.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalibrationScreen(
    state: CalibrationState,
    onClick: (String) -> Unit,
    primaryDimension: () -> Unit,
    secondaryDimension: () -> Unit
) {
    val phase = state.phase
    val unit = state.unit
    val context = LocalContext.current.applicationContext
    // remember keeps the DataHandler instance and the company name from the first composition, so
    // a name saved later does not show until this composable leaves composition.
    val dataHandler = remember { DataHandler.getInstance(context) }
    val persistedCompanyName = remember { dataHandler.companyName2 }
    // A null or blank name leaves just the app name; otherwise the name is appended after " - ".
    val title = stringResource(R.string.app_name).let { appName ->
        if (persistedCompanyName.isNullOrBlank()) appName else "$appName - $persistedCompanyName"
    }
    val backgroundColor = colorResource(R.color.background)
    val textColor = colorResource(R.color.text)
    val bodyTextSize = 16.sp
    val primaryButtonColor = colorResource(R.color.button_background)
    val primaryButtonTextColor = colorResource(R.color.text)
    val secondaryButtonColor = colorResource(R.color.button_background)
    val secondaryButtonTextColor = colorResource(R.color.text)
    // Phases 1 and 2 share one title, as do 4 and 5, and 7 and 8; phase 0 and any value outside 1
    // to 8 get the phase-1 title.
    val titleRes = when (phase) {
        1, 2 -> R.string.calibration_title_phase_2
        3 -> R.string.calibration_title_phase_3
        4, 5 -> R.string.calibration_title_phase_4
        6 -> R.string.calibration_title_phase_5
        7, 8 -> R.string.calibration_title_error
        else -> R.string.calibration_title_phase_1
    }
    // Phase 3 formats weight times scale with the unit, so weight 2.0 and scale 1000.0 pass 2000.0
    // into the string; a phase outside 0 to 8 gets empty guidance.
    val guidance = when (phase) {
        0 -> stringResource(R.string.calibration_guidance_phase_1)
        1,
        2 -> stringResource(R.string.calibration_guidance_phase_2)
        3 -> stringResource(
            R.string.calibration_guidance_phase_3,
            state.weight * state.scale,
            unit
        )
        4,
        5 -> stringResource(R.string.calibration_guidance_phase_4)
        6 -> stringResource(R.string.calibration_guidance_phase_5)
        7 -> stringResource(R.string.calibration_guidance_error)
        8 -> stringResource(R.string.calibration_guidance_weight_min_limit)
        else -> ""
    }
    // Phases 2 and 5 are the waiting steps: they show a spinner and hide the main button, so the
    // screen can only move on when the phase changes outside this composable.
    val showProgress = phase == 2 || phase == 5
    val showPowerButton = phase == 4
    val showPrimaryButton = phase != 2 && phase != 5
    // Cancel shows for phases below 6, including any negative value, and is hidden on the closing
    // and error phases 6, 7 and 8.
    val showSecondaryButton = phase < 6
    val primaryButtonLabel = when (phase) {
        6,
        7,
        8 -> stringResource(android.R.string.ok)
        else -> stringResource(R.string.calibration_guidance_button_next)
    }
    // The label is always formatted with 0.0 and the unit, whatever has been typed.
    val currentWeightText = stringResource(R.string.weight_text, 0.0, unit)
    val scrollState = rememberScrollState()

    Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
        // Zero window insets stop the top bar from adding status-bar padding of its own.
        TopAppBar(
            title = { Text(text = title) },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.top_bar_background),
                titleContentColor = Color.White,
                actionIconContentColor = Color.White
            )
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .verticalScroll(scrollState)
        ) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                color = textColor,
                fontSize = 28.sp
            )
            Text(
                text = guidance,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = textColor,
                fontSize = 18.sp
            )
            // weight(1f) lets this box take the height left over in the column, which centers the
            // spinner or the text field between the guidance and the buttons.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                if (showProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(160.dp)
                    )
                } else if (showPowerButton) {
                    // Shown only in phase 4. The field displays state.message and passes each edit
                    // to onClick, so the text changes only if the caller writes the new value back
                    // into the state.
                    OutlinedTextField(
                        value = state.message,
                        onValueChange = onClick,
                        modifier = Modifier.widthIn(min = 220.dp),
                        label = { Text(text = currentWeightText, color = textColor) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = textColor,
                            unfocusedTextColor = textColor,
                            cursorColor = textColor,
                            focusedBorderColor = textColor,
                            unfocusedBorderColor = textColor,
                            focusedLabelColor = textColor,
                            unfocusedLabelColor = textColor
                        )
                    )
                }
            }
            // navigationBarsPadding keeps the buttons clear of the system navigation bar, because
            // the top bar ignores insets.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 12.dp)
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showSecondaryButton) {
                    Button(
                        onClick = secondaryDimension,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .height(52.dp)
                            .widthIn(min = 140.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = secondaryButtonColor,
                            contentColor = secondaryButtonTextColor
                        )
                    ) {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            color = textColor,
                            fontSize = bodyTextSize
                        )
                    }
                }
                if (showPrimaryButton) {
                    Button(
                        onClick = primaryDimension,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .height(52.dp)
                            .widthIn(min = 140.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = primaryButtonColor,
                            contentColor = primaryButtonTextColor
                        )
                    ) {
                        Text(
                            text = primaryButtonLabel,
                            color = textColor,
                            fontSize = bodyTextSize
                        )
                    }
                }
            }
        }
    }
}

/**
 * Passing Long.MIN_VALUE as startTimeNanos makes the first frame's time the start time; any other
 * value is used as the start and applied at once, without waiting for a frame. Each frame updates
 * state and then calls block, until the animation finishes or the coroutine is cancelled.
 */
suspend fun <T, V : AnimationVector> runAnimation(
    state: AnimationState<T, V>,
    animation: Animation<T, V>,
    startTimeNanos: Long,
    block: (AnimationScope<T, V>) -> Unit
) {
    val initialValue = animation.getValueFromNanos(0L)
    val initialVelocityVector = animation.getVelocityVectorFromNanos(0L)
    var lateInitScope: AnimationScope<T, V>? = null
    try {
        // The scope is built inside the frame callback so its start time and last frame time both
        // equal the first frame's time, giving a play time of zero on that frame.
        if (startTimeNanos == Long.MIN_VALUE) {
            val durationScale = coroutineContext.getDurationScale()
            val onFrame: (Long) -> Unit = { frameTimeNanos ->
                lateInitScope = AnimationScope(
                    initialValue,
                    animation.typeConverter,
                    initialVelocityVector,
                    frameTimeNanos,
                    animation.targetValue,
                    frameTimeNanos,
                    true
                ) { state.isRunning = false }.apply {
                    applyFrame(this, frameTimeNanos, durationScale, animation, state, block)
                }
            }
            // An InfiniteAnimationPolicy in the context, if one is present, wraps the frame wait
            // of an infinite animation; without one the frame is awaited directly.
            if (animation.isInfinite) {
                // An infinite animation policy in the context decides how the frame wait runs
                val policy = coroutineContext[InfiniteAnimationPolicy]
                if (policy != null) {
                    policy.onInfiniteOperation { withFrameNanos(onFrame) }
                } else {
                    withFrameNanos(onFrame)
                }
            } else {
                withFrameNanos { frameTimeNanos -> onFrame(frameTimeNanos) }
            }
        } else {
            // The explicit start time is applied right away, so state holds the animation's
            // initial value before the first frame arrives.
            lateInitScope = AnimationScope(
                initialValue,
                animation.typeConverter,
                initialVelocityVector,
                startTimeNanos,
                animation.targetValue,
                startTimeNanos,
                true
            ) { state.isRunning = false }.apply {
                applyFrame(this, startTimeNanos, coroutineContext.getDurationScale(), animation, state, block)
            }
        }
        // By this point the scope has been assigned, because withFrameNanos runs its callback
        // before it returns. applyFrame clears isRunning when the animation finishes or when the
        // scope is cancelled, and that ends the loop.
        while (lateInitScope!!.isRunning) {
            // The duration scale is read again on every frame, so a change in the context takes
            // effect during the animation.
            val durationScale = coroutineContext.getDurationScale()
            val onFrame: (Long) -> Unit = { frameTimeNanos ->
                applyFrame(lateInitScope!!, frameTimeNanos, durationScale, animation, state, block)
            }
            if (animation.isInfinite) {
                val policy = coroutineContext[InfiniteAnimationPolicy]
                if (policy != null) {
                    policy.onInfiniteOperation { withFrameNanos(onFrame) }
                } else {
                    withFrameNanos(onFrame)
                }
            } else {
                withFrameNanos { frameTimeNanos -> onFrame(frameTimeNanos) }
            }
        }
    } catch (e: CancellationException) {
        lateInitScope?.isRunning = false
        // State is marked stopped only if its last frame time still matches this scope's, meaning
        // no other animation has written to it since; the exception is then rethrown so
        // cancellation continues.
        if (lateInitScope?.lastFrameTimeNanos == state.lastFrameTimeNanos) {
            state.isRunning = false
        }
        throw e
    }
}

/**
 * The animation starts from state's current value and velocity, so a new target picks up smoothly
 * from a running animation; Long.MIN_VALUE ties the start to the next frame.
 */
suspend fun <V : AnimationVector> animateToValue(
    state: AnimationState<Float, V>,
    targetValue: Float,
    animationSpec: AnimationSpec<Float>,
    block: (AnimationScope<Float, V>) -> Unit
) {
    runAnimation(
        state,
        TargetBasedAnimation(animationSpec, state.typeConverter, state.value, targetValue, state.velocityVector),
        Long.MIN_VALUE,
        block
    )
}

/**
 * Advances scope to frameTimeNanos, marks it finished if the animation has ended, copies it into
 * state and only then calls block, so block sees the state already updated.
 */
fun <T, V : AnimationVector> applyFrame(
    scope: AnimationScope<T, V>,
    frameTimeNanos: Long,
    durationScale: Float,
    animation: Animation<T, V>,
    state: AnimationState<T, V>,
    block: (AnimationScope<T, V>) -> Unit
) {
    // Play time is the elapsed frame time divided by the scale: 100 ms elapsed at scale 2.0 gives
    // 50 ms played. A scale of 0 jumps to the end of the animation, so it finishes on this frame.
    val playTimeNanos = if (durationScale == 0.0f) {
        animation.durationNanos
    } else {
        ((frameTimeNanos - scope.startTimeNanos) / durationScale).toLong()
    }
    scope.lastFrameTimeNanos = frameTimeNanos
    scope.value = animation.getValueFromNanos(playTimeNanos)
    scope.velocityVector = animation.getVelocityVectorFromNanos(playTimeNanos)
    // The finish time recorded is the time of this frame, not the exact moment the animation ended
    // within it.
    if (animation.isFinishedFromNanos(playTimeNanos)) {
        scope.finishedTimeNanos = scope.lastFrameTimeNanos
        scope.isRunning = false
    }
    syncAnimationState(scope, state)
    block(scope)
}

/**
 * Uses 1.0 when the context has no MotionDurationScale; check throws IllegalStateException for a
 * negative factor, so applyFrame never divides by a negative number.
 */
fun CoroutineContext.getDurationScale(): Float {
    val scaleFactor = this[MotionDurationScale]?.scaleFactor ?: 1.0f
    check(scaleFactor >= 0f) { "negative scale factor" }
    return scaleFactor
}

/**
 * Copies the value, velocity, finish time, last frame time and running flag from scope into state.
 */
fun <T, V : AnimationVector> syncAnimationState(scope: AnimationScope<T, V>, state: AnimationState<T, V>) {
    state.value = scope.value
    val targetVelocity = state.velocityVector
    val sourceVelocity = scope.velocityVector
    // Velocity is copied component by component into state's existing vector rather than replacing
    // the vector object; the loop runs once for each component of state's vector.
    for (i in 0 until targetVelocity.size) {
        targetVelocity[i] = sourceVelocity[i]
    }
    state.finishedTimeNanos = scope.finishedTimeNanos
    state.lastFrameTimeNanos = scope.lastFrameTimeNanos
    state.isRunning = scope.isRunning
}
