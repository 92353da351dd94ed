/*
 * Opens a dialog (NoDialog closes it).
 */
package unnamed

class DialogEvent(val dialog: WeightDialogType) : WeightEvent
