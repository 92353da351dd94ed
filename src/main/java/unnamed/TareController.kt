/*
 * Holds when the tare button was pressed, so finishTareHold can tell whether it was held for a
 * second; null while it is not held.
 */
package unnamed

class TareController(@Suppress("UNUSED_PARAMETER") kind: Byte, @Suppress("UNUSED_PARAMETER") held: Boolean) {
    var pressedAt: Long? = null
}
