package unnamed

import androidx.compose.runtime.MutableState

/**
 * Ends the [PressValue] held in [state], if any, and clears the state.
 */
class ValueResetTask(
    private val state: MutableState<PressValue?>,
    private val expanded: Boolean,
    private val action: InteractionEmitter?,
) {

    /**
     * Compose the correct [Interaction] subclass from the current [PressValue],
     * emit it through the optional [action], and set the state to `null`.
     */
    suspend fun run() {
        val ripple = state.value ?: return
        val interaction = if (expanded) ExpandedPress(ripple) else CollapsedPress(ripple)
        action?.emit(interaction)
        state.value = null
    }
}
