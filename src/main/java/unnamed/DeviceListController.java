/*
 * Sits between the Bluetooth scanner and the weighing screen: scan problems go to the screen's
 * onBluetoothError, and each new scale frame (restart, called by BleScanCallback) becomes one
 * onWeightDataReceived on the main thread, however many frames arrive before it runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class DeviceListController implements ScanStatusListener {
    public final Activity activity;
    public final DataHandler dataHandler;
    public final ScanListener scanListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dataReceived;

    public DeviceListController(Activity activity, DataHandler dataHandler, ScanListener scanListener) {
        this.activity = activity;
        this.dataHandler = dataHandler;
        this.scanListener = scanListener;
        this.dataReceived = scanListener::onWeightDataReceived;
    }

    /** A new frame is stored: tell the screen once. */
    public void restart() {
        handler.removeCallbacks(dataReceived);
        handler.post(dataReceived);
    }

    @Override
    public void onScanFailure() {
        scanListener.onBluetoothError();
    }

    @Override
    public void onPermissionMissing() {
        scanListener.onBluetoothError();
    }

    @Override
    public void onBluetoothOff() {
        scanListener.onBluetoothError();
    }

    public void release() {
        handler.removeCallbacks(dataReceived);
    }
}
