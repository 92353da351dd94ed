/*
 * Whether the weighing screen reads a Bluetooth scale or has a manual (non-Bluetooth) device
 * selected.
 */
package unnamed

enum class ScaleMode {
    SCALE,
    MANUAL,
}
