/*
 * Updates the weight display; a null value keeps what is shown. The last argument is the
 * default-argument mask of the original call sites and is not used.
 */
package unnamed

class WeightDisplayEvent(
    val weightText: String?,
    val tareProgress: Int?,
    val hasContainer: Boolean?,
    val containerName: String?,
    val containerWeightText: String?,
    val grossKg: Double?,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) : WeightEvent
