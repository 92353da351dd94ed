/*
 * Moves a float value to zero one frame at a time with a vectorized motion spec, passing each
 * frame's change to a ClickAction and calling an Invocable after every frame. animateToZero throws
 * if a run is already active, keeps the velocity and last frame time between frames, and resets
 * both when it ends, even by exception or cancellation.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.roundToLong

internal class Animatable(spec: MotionSpec) {

    val vectorizedSpec: VectorizedMotionSpec = spec.vectorize(VectorConverters.floatConverter)
    private var isAnimating = false

    var value: Float = 0f
    private var lastFrameTime = Long.MIN_VALUE
    private var velocity: FloatVector = zeroValue

    suspend fun animateToZero(clickAction: ClickAction, invocable: Invocable) {
        check(!isAnimating) { "animateToZero called while previous animation is running" }
        val durationScale = coroutineContext[DurationScale.Key]?.scaleFactor ?: 1f
        isAnimating = true

        try {
            while (abs(value) >= 0.01f) {
                frameClockOf(coroutineContext).withFrameNanos { frameTime ->
                    if (lastFrameTime == Long.MIN_VALUE) {
                        // The first frame only sets the reference time, so its play time is zero.
                        lastFrameTime = frameTime
                    }
                    val start = FloatVector(value)
                    // A zero duration scale means the animation jumps straight to its end
                    val playTime = if (durationScale == 0f) {
                        Long.MAX_VALUE
                    } else {
                        ((frameTime - lastFrameTime) / durationScale).roundToLong()
                    }
                    // The spec restarts from the current value and velocity each frame, so play
                    // time is the time since the previous frame: frames 16,000,000 ns apart at
                    // scale 2 give 8,000,000.
                    val newValue = vectorizedSpec.valueAt(playTime, start, zeroValue, velocity).value
                    velocity = vectorizedSpec.velocityAt(playTime, start, zeroValue, velocity)
                    lastFrameTime = frameTime
                    // From 10 to 6 the delta is 4.
                    val delta = value - newValue
                    value = newValue
                    clickAction.animate(delta)
                }
                invocable.call()
                if (durationScale == 0f) {
                    break
                }
            }

            // Settle any remainder below the threshold in one last frame
            if (abs(value) != 0f) {
                frameClockOf(coroutineContext).withFrameNanos {
                    val delta = value
                    value = 0f
                    clickAction.animate(delta)
                }
                invocable.call()
            }
        } finally {
            lastFrameTime = Long.MIN_VALUE
            velocity = zeroValue
            isAnimating = false
        }
    }

    companion object {
        val zeroValue = FloatVector(0f)
    }
}
