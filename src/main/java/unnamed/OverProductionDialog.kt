/*
 * The server refused more waste than was produced.
 */
package unnamed

object OverProductionDialog : WeightDialogType
