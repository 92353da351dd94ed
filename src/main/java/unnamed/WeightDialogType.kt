/*
 * The dialogs the weighing screen shows from its UI state.
 */
package unnamed

sealed interface WeightDialogType
