/*
 * The top bar subtitle: the category and subcategory being weighed.
 */
package unnamed

class SubtitleEvent(val text: String) : WeightEvent
