/*
 * The weighing screen's view model. All screen state lives in one snapshot value; every event
 * builds a copy and runs it through buildState, which derives the bottom bar from the activity's
 * inputs and the current mode, before it is published. The selection of one load is kept beside
 * it, and publishSelection moves the screen to the selection's current step. (The older
 * WeightSelectionViewModel/WeightUiState pair is the same design for an earlier version of the
 * screen.)
 */
package unnamed

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class WeightViewModel : ViewModel() {
    val state: MutableState<WeightScreenState> = mutableStateOf(WeightScreenState())

    /**
     * Starts at CONTAINER_CATEGORIES, the step startSelection picks when containers with
     * categories are offered.
     */
    val selection = WeightSelection()

    /**
     * Starts WAITING with a count of 1. buildState reads this object on each call, so replacing it
     * takes effect on the next event.
     */
    var inputs = WeightInputs(false, false, false, false, false, false, false, 1, 0, false, MeasureState.WAITING, 0.0, 0.0, false)

    fun uiState(): WeightScreenState = state.value

    fun onEvent(event: WeightEvent) {
        val current = uiState()
        val updated = when (event) {
            is ModeEvent -> current.copy(mode = event.mode)
            is SummaryEvent -> current.copy(summary = event.text)
            ClearSummaryEvent -> current.copy(summary = "")
            is SubtitleEvent -> current.copy(subtitle = event.text)
            ClearSubtitleEvent -> current.copy(subtitle = "")
            is SyncingEvent -> current.copy(loading = current.loading.copy(syncing = event.syncing))
            is LoadingEvent -> current.copy(loading = current.loading.copy(inProgress = event.inProgress))
            is ScaleAvailableEvent -> current.copy(scaleAvailable = event.available)
            is TareButtonsEvent -> current.copy(tareContainerVisible = event.tareContainer, noContainerVisible = event.noContainer)
            is ErrorEvent -> current.copy(error = ErrorInfo(event.message, true, event.blocking, event.showRetry, event.dismissible))
            HideErrorEvent -> current.copy(error = ErrorInfo("", false, false, false, false))
            is DialogEvent -> current.copy(dialog = event.dialog)
            is StatusTextAction -> current.copy(batteryText = event.text)
            is WeightDisplayEvent -> {
                val w = current.weighing
                current.copy(weighing = w.copy(
                        weightText = event.weightText ?: w.weightText,
                        tareProgress = event.tareProgress ?: w.tareProgress,
                        hasContainer = event.hasContainer ?: w.hasContainer,
                        containerName = event.containerName ?: w.containerName,
                        containerWeightText = event.containerWeightText ?: w.containerWeightText,
                        grossWeightKg = event.grossKg ?: w.grossWeightKg))
            }
        }
        // buildState runs after every event, so the flags derived from the inputs and the mode
        // are always recomputed.
        state.value = buildState(updated)
    }

    /**
     * Derives the bottom bar from the mode and the inputs. The piece counter shows only on the
     * category steps of a production measurement with multiplication on. The back button shows
     * where there is a step to go back to, and holding the tare button tares only where the back
     * button does not take its place, while the scale is calibrated or weighing.
     */
    fun buildState(current: WeightScreenState): WeightScreenState {
        val i = inputs
        val mode = current.mode
        val onCategories = mode == WeightMode.CATEGORIES || mode == WeightMode.SUB_CATEGORIES
        val countVisible = i.multiplicationEnabled && i.productionEnabled && i.isProduction && onCategories
        val containersOffered = !i.containerOverride && !i.containerFromSettings && i.hasContainers
        val back = when (mode) {
            WeightMode.NONE, WeightMode.CONTAINER_CATEGORIES, WeightMode.COMPLETED -> false
            WeightMode.CONTAINERS -> i.hasContainerCategory
            WeightMode.PRODUCTION_CHOICE -> containersOffered
            WeightMode.CATEGORIES -> i.productionEnabled || containersOffered
            WeightMode.SUB_CATEGORIES, WeightMode.REASONS -> true
        }
        val tareSlot = if (onCategories) i.containerOverride && !i.hasContainer else !back
        val holdToTare = tareSlot && (i.measureState == MeasureState.WEIGHT_INCREASE || i.measureState == MeasureState.CALIBRATED)
        val containerStep = mode == WeightMode.CONTAINER_CATEGORIES || mode == WeightMode.CONTAINERS
        val idleState = i.measureState == MeasureState.WAITING || i.measureState == MeasureState.SYNCING
        val weighing = current.weighing.copy(
                countVisible = countVisible,
                count = if (countVisible) i.multiplier else 1,
                backVisible = back,
                holdToTare = holdToTare,
                showContainer = i.hasContainer && !containerStep && !idleState)
        return current.copy(weighing = weighing)
    }

    /**
     * Starts the selection of a new load. Offered containers come first (their categories when
     * there are any); otherwise the production choice when production is enabled, else the
     * categories.
     */
    fun startSelection(productionChoice: Boolean, offerContainers: Boolean, hasContainerCategories: Boolean, askReason: Boolean) {
        val s = selection
        s.productionChoice = productionChoice
        s.canReturn = offerContainers
        s.useContainerCategories = hasContainerCategories
        s.askReason = askReason
        s.isWaste = true
        val initial = if (offerContainers) {
            if (hasContainerCategories) SelectionStep.CONTAINER_CATEGORIES else SelectionStep.CONTAINERS
        } else if (productionChoice) {
            SelectionStep.PRODUCTION_CHOICE
        } else {
            SelectionStep.CATEGORIES
        }
        s.current = initial
        s.previous = initial
        Log.d("WeightSelectionController", "reset: state=$initial csel=$offerContainers hasCat=$hasContainerCategories")
        publishSelection()
    }

    /**
     * Each step maps to the mode of the same name. The mode event is sent only on a change, which
     * avoids an extra state emission when the screen is already current.
     */
    fun publishSelection() {
        val mode = when (selection.current) {
            SelectionStep.CONTAINER_CATEGORIES -> WeightMode.CONTAINER_CATEGORIES
            SelectionStep.CONTAINERS -> WeightMode.CONTAINERS
            SelectionStep.PRODUCTION_CHOICE -> WeightMode.PRODUCTION_CHOICE
            SelectionStep.CATEGORIES -> WeightMode.CATEGORIES
            SelectionStep.SUB_CATEGORIES -> WeightMode.SUB_CATEGORIES
            SelectionStep.REASONS -> WeightMode.REASONS
            SelectionStep.COMPLETED -> WeightMode.COMPLETED
        }
        if (uiState().mode != mode) {
            onEvent(ModeEvent(mode))
        }
    }
}
