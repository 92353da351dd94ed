/*
 * The weighing screen's Bluetooth LE scanner for one scale. startScan points it at the scale's
 * address and starts the scan loop of BleScanPeriodTask on the main thread: 60 s scanning with a
 * filter on that address and on manufacturer data under company id 414, 100 ms silence, again.
 * BleScanCallback stores each new frame of the scale in DataHandler and tells timerController;
 * the loop reports adapter and permission problems to listener.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BluetoothScanner {
    /** The scale's manufacturer id in its advertisements. */
    public static final int COMPANY_ID = 414;

    public final Context eventContext;
    public final DataHandler dataHandler;
    public final BluetoothAdapter bluetoothAdapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScanStatusListener listener;
    public final DeviceListController timerController;
    public final BleScanCallback scanCallback;
    public final BleScanPeriodTask scanRunnable;
    public final BleScanPeriodTask silentRunnable;
    /** The scale's address while a scan is wanted, null after stopScan. */
    public volatile String deviceAddress;
    /** The last frame accepted, so an unchanged broadcast is not reported twice. */
    public byte[] cachedManufacturerData;
    public boolean scanning;
    public boolean adapterOffReported;
    public boolean missingPermissionReported;
    public Integer lastAdapterState;

    public BluetoothScanner(Activity activity, DataHandler dataHandler, DeviceListController listController) {
        this.eventContext = activity.getApplicationContext();
        this.dataHandler = dataHandler;
        BluetoothManager manager = (BluetoothManager) eventContext.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        this.listener = listController;
        this.timerController = listController;
        this.scanCallback = new BleScanCallback(this);
        this.scanRunnable = new BleScanPeriodTask(this, (byte) 0);
        this.silentRunnable = new BleScanPeriodTask(this, (byte) 1);
    }

    /** True when there is an adapter and it is switched on. */
    public boolean isReady() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void startScan(long deviceId) {
        deviceAddress = MacFormat.format(deviceId, Locale.US);
        cachedManufacturerData = null;
        handler.removeCallbacks(silentRunnable);
        handler.removeCallbacks(scanRunnable);
        handler.post(scanRunnable);
    }

    /** Ends the loop and the running scan; a missing permission or adapter is ignored here. */
    public void stopScan() {
        deviceAddress = null;
        handler.removeCallbacks(scanRunnable);
        handler.removeCallbacks(silentRunnable);
        if (scanning && bluetoothAdapter != null) {
            try {
                BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(scanCallback);
                }
            } catch (IllegalStateException | SecurityException ignored) {
            }
        }
        scanning = false;
    }

    /** API 31 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, older versions a location permission. */
    public boolean hasScanPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return granted("android.permission.BLUETOOTH_SCAN") && granted("android.permission.BLUETOOTH_CONNECT");
        }
        return granted("android.permission.ACCESS_FINE_LOCATION") || granted("android.permission.ACCESS_COARSE_LOCATION");
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(eventContext, permission) == 0;
    }

    /** Only the scale's address, with manufacturer data under COMPANY_ID. */
    public List<ScanFilter> scanFilters() {
        ScanFilter.Builder builder = new ScanFilter.Builder().setManufacturerData(COMPANY_ID, new byte[0]);
        String address = deviceAddress;
        if (address != null) {
            builder.setDeviceAddress(address);
        }
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(builder.build());
        return filters;
    }
}
