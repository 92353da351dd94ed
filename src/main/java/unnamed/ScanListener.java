/*
 * What the weighing screen hears from its Bluetooth scanner: a scan problem, Bluetooth switched on
 * or connected, and a new scale broadcast stored in DataHandler.
 */
package unnamed;

public interface ScanListener {
    void onBluetoothError();

    void onBluetoothEnabled();

    void onBluetoothConnected();

    void onWeightDataReceived();
}
