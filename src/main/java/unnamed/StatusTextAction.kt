/*
 * The battery text in the top bar: "(unplugged 🔋 x %)", or empty while charging.
 */
package unnamed

class StatusTextAction(val text: String) : WeightEvent
