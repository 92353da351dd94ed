/*
 * The weighing screen's measurement states, as refreshUI moves between them: waiting for the first
 * reading, calibrated (tared, nothing new on the scale), weight increase (a load is on the scale
 * and the selection runs) and syncing (a measurement was just saved).
 */
package unnamed

enum class MeasureState {
    WAITING,
    CALIBRATED,
    WEIGHT_INCREASE,
    SYNCING,
}
