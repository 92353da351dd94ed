/*
 * Everything the weighing screen draws, as one immutable snapshot: what the content area shows,
 * the weight display, progress, the error banner, the open dialog, the texts of the top bar and of
 * the completed measurement, and the idle screen's container buttons.
 */
package unnamed

data class WeightScreenState(
    val mode: WeightMode = WeightMode.NONE,
    val weighing: WeighingState = WeighingState(),
    val loading: LoadingState = LoadingState(),
    val error: ErrorInfo = ErrorInfo("", false, false, false, false),
    val dialog: WeightDialogType = NoDialog,
    val summary: String = "",
    val subtitle: String = "",
    val batteryText: String = "",
    val scaleAvailable: Boolean = true,
    val tareContainerVisible: Boolean = false,
    val noContainerVisible: Boolean = false,
)
