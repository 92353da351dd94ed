/*
 * The weight display and the controls around it: the net weight text, the piece counter, the
 * hold-to-tare progress (0..100), the back button, whether holding the tare button tares, and the
 * selected container with its weight and the gross load.
 */
package unnamed

data class WeighingState(
    val weightText: String = "",
    val countVisible: Boolean = false,
    val count: Int = 1,
    val tareProgress: Int = 0,
    val backVisible: Boolean = false,
    val holdToTare: Boolean = true,
    val hasContainer: Boolean = false,
    val showContainer: Boolean = false,
    val containerName: String = "",
    val containerWeightText: String = "",
    val grossWeightKg: Double = 0.0,
)
