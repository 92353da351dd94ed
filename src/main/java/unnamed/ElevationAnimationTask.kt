package unnamed

import androidx.compose.ui.unit.Dp

/**
 * Moves the elevation held by [animState] to [targetValue], either at once
 * or animated from the interaction that matches the current elevation.
 */
class ElevationAnimationTask(
    private val animState: AnimationState,
    private val targetValue: Float,
    private val animate: Boolean,
    private val config: ElevationConfig,
    private val target: Interaction,
) {
    /**
     * Determine which interaction to use for the animator call and animate,
     * or snap straight to the target when not animating.
     */
    suspend fun run() {
        // Skip if already at target (Dp equality comparison)
        val currentDp1 = animState.valueState.value
        if (currentDp1 == Dp(targetValue)) return

        // If not animating, instantly set value
        if (!animate) {
            animState.snapTo(Dp(targetValue))
            return
        }

        // Determine which interaction to use for the animator
        val currentDp2 = animState.valueState.value

        val interaction: Interaction? = when {
            currentDp2 == Dp(0f) -> PressValue(0L)
            currentDp2 == Dp(config.pressedElevation) -> FocusState()
            currentDp2 == Dp(0f) -> PlaceholderModifier()
            else -> null
        }

        // Animate to new value with the determined interaction
        ElevationAnimator.animate(animState, targetValue, interaction, target)
    }
}
