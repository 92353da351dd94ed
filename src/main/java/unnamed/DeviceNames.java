/*
 * The device's Bluetooth name, which registration sends as device_name. The last good name is kept
 * in memory (verifiedBtName) and in the "device_name_prefs" file, so it is still known when the
 * adapter cannot be read; the login screen refreshes it when Bluetooth comes on and when the
 * adapter reports a new local name.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class DeviceNames {
    public static String verifiedBtName;

    private DeviceNames() {
    }

    /** The cached name, else the stored one, else the adapter's; "" when none is known. */
    public static String getBluetoothName(Context context) {
        if (verifiedBtName != null && !verifiedBtName.trim().isEmpty()) {
            return verifiedBtName;
        }
        String stored = prefs(context).getString("verified_bt_name", null);
        if (stored != null && !stored.trim().isEmpty()) {
            verifiedBtName = stored;
            return stored;
        }
        update(context);
        return verifiedBtName != null ? verifiedBtName : "";
    }

    /** Loads the stored name into memory if nothing is cached yet. */
    public static void prepare(Context context) {
        if (verifiedBtName == null) {
            verifiedBtName = prefs(context).getString("verified_bt_name", null);
        }
    }

    /** Reads the adapter's name and keeps it when it is non-blank and new. */
    public static void update(Context context) {
        String name = adapterName(context);
        if (name.length() > 0 && !name.equals(verifiedBtName)) {
            verifiedBtName = name;
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putString("verified_bt_name", name);
            editor.apply();
        }
    }

    private static String adapterName(Context context) {
        if (Build.VERSION.SDK_INT >= 31
            && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0) {
            return "";
        }
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            String name = adapter != null ? adapter.getName() : null;
            return name != null ? name.trim() : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("device_name_prefs", Context.MODE_PRIVATE);
    }
}
