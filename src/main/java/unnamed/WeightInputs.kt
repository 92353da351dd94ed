/*
 * The weighing screen's fields that the view model derives the bottom bar from, as pushStateToUi
 * takes them from the activity.
 */
package unnamed

data class WeightInputs(
    /** Any container is configured. */
    val hasContainers: Boolean,
    /** The "selected_container" setting is -1: containers are not asked for. */
    val containerOverride: Boolean,
    /** A container is selected. */
    val hasContainer: Boolean,
    /** The selected container comes from the "selected_container" setting. */
    val containerFromSettings: Boolean,
    val productionEnabled: Boolean,
    /** The measurement is production (1), not waste. */
    val isProduction: Boolean,
    val multiplicationEnabled: Boolean,
    val multiplier: Int,
    val categoryCount: Int,
    /** A container category is selected. */
    val hasContainerCategory: Boolean,
    val measureState: MeasureState,
    /** Net kilograms. */
    val measured: Double,
    /** Trigger weight in kilograms. */
    val trigger: Double,
    val askReason: Boolean,
)
