/*
 * Bluetooth is usable and the adapter has a non-blank name, which registration sends as
 * device_name.
 */
package unnamed;

public final class NamedDeviceState {
    public final String deviceName;

    public NamedDeviceState(String deviceName) {
        this.deviceName = deviceName;
    }
}
