/*
 * No dialog is open.
 */
package unnamed

object NoDialog : WeightDialogType
