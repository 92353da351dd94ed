/*
 * The "category/subcategory" text shown when a measurement completes.
 */
package unnamed

class SummaryEvent(val text: String) : WeightEvent
