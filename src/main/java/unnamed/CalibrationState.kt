/*
 * What CalibrationScreen shows: the wizard phase, the display unit's label, the typed reference
 * weight, and for phase 3 the scale's reading in kilograms (weight) with the display unit's
 * factor (scale).
 */
package unnamed

class CalibrationState(
    val phase: Int,
    val unit: String,
    val message: String,
    val weight: Double,
    val scale: Double,
)
