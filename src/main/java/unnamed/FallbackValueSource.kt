/*
 * Picks a fraction within 0..1, trying primary, then secondary, then 1.0.
 */
package unnamed

class FallbackValueSource(
    val primary: FractionSource,
    val secondary: FractionSource
) {
    /**
     * For example, primary 1.5 is rejected and secondary 0.4 gives 0.4.
     */
    fun firstValidFraction(): Double =
        primary.fraction()?.toDouble()?.takeIf { it in 0.0..1.0 }
            ?: secondary.fraction()?.toDouble()?.takeIf { it in 0.0..1.0 }
            ?: 1.0

    suspend fun awaitFraction() {
        primary.await()
        secondary.await()
    }
}
