/*
 * The server or the selection does not know the chosen category.
 */
package unnamed

object UnknownCategoryDialog : WeightDialogType
