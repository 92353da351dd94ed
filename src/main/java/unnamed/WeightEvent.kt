/*
 * A change to the weighing screen's UI state, handed to WeightViewModel.onEvent.
 */
package unnamed

sealed interface WeightEvent
