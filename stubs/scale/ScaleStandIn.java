/*
 * ScaleStandIn: a stand-in for the Bluetooth waste scale, NOT the device. The real scale only
 * advertises: its Bluetooth LE advertisements carry manufacturer-specific data under company id
 * 414 with a weight frame, sent from the scale's MAC address, which is the scale's device id in
 * the configuration read as a 48-bit number (0x010203040506 is 01:02:03:04:05:06).
 * This stand-in builds the same advertisements and delivers them, as the Bluetooth stack would,
 * to every scan the app has running whose filters match, through Robolectric's
 * ShadowBluetoothLeScanner. Robolectric is a test-scope library and stubs/ is built with the app,
 * so the shadow is reached by reflection; the stand-in therefore works in any Robolectric run
 * (the tests and the start program) and nowhere else.
 * Frames use the app's own layout definitions (unnamed.ScaleFrame for type 12, unnamed.DynamicFrame
 * for type 9); the stand-in's raw unit is one gram, so a configuration with slope 1.0 and tare 0
 * reads the load exactly. Once switched on it advertises every INTERVAL_MS on the main looper with
 * a new sequence number each time, like the real scale, until it is switched off.
 */
package stubs.scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Locale;

import unnamed.DynamicFrame;
import unnamed.MacFormat;
import unnamed.ScaleFrame;

public final class ScaleStandIn {
    public static final int COMPANY_ID = 414;
    public static final long INTERVAL_MS = 1000L;

    private final Context context;
    private final String address;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loop = this::tick;
    private int frameType = ScaleFrame.TYPE;
    private int grams;
    private int sequence;
    private boolean on;

    public ScaleStandIn(Context context, long deviceId) {
        this.context = context.getApplicationContext();
        this.address = MacFormat.format(deviceId, Locale.US);
    }

    /** The frame type it sends: ScaleFrame.TYPE (12, the default) or DynamicFrame.TYPE (9). */
    public ScaleStandIn frameType(int type) {
        frameType = type;
        return this;
    }

    /** What lies on the scale, in kilograms. */
    public ScaleStandIn load(double kg) {
        grams = (int) Math.round(kg * 1000.0);
        return this;
    }

    /** Starts advertising now and every INTERVAL_MS. */
    public ScaleStandIn switchOn() {
        if (!on) {
            on = true;
            handler.post(loop);
        }
        return this;
    }

    public void switchOff() {
        on = false;
        handler.removeCallbacks(loop);
    }

    private void tick() {
        if (!on) {
            return;
        }
        advertise();
        handler.postDelayed(loop, INTERVAL_MS);
    }

    /** Sends one advertisement; returns how many scans received it. */
    public int advertise() {
        sequence = (sequence + 1) & 0xFF;
        byte[] payload = frameType == DynamicFrame.TYPE ? dynamicFrame() : scaleFrame();
        byte[] record = new byte[payload.length + 4];
        record[0] = (byte) (payload.length + 3);
        record[1] = (byte) 0xFF;                 // manufacturer-specific data
        record[2] = (byte) (COMPANY_ID & 0xFF);  // company id, little-endian
        record[3] = (byte) (COMPANY_ID >> 8);
        System.arraycopy(payload, 0, record, 4, payload.length);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return 0;
        }
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -60,
                SystemClock.elapsedRealtimeNanos());
        int delivered = 0;
        for (Object scan : activeScans(scanner)) {
            List<ScanFilter> filters = (List<ScanFilter>) call(scan, "scanFilters");
            ScanCallback callback = (ScanCallback) call(scan, "scanCallback");
            if (callback != null && matches(filters, result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                delivered++;
            }
        }
        return delivered;
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Type 12: the load in every one of the eleven samples. */
    private byte[] scaleFrame() {
        byte[] frame = new byte[ScaleFrame.LENGTH];
        frame[0] = (byte) ScaleFrame.TYPE;
        frame[1] = (byte) sequence;
        for (int i = 0; i < ScaleFrame.SAMPLE_COUNT; i++) {
            int offset = ScaleFrame.SAMPLES_OFFSET + 2 * i;
            frame[offset] = (byte) grams;
            frame[offset + 1] = (byte) (grams >> 8);
        }
        return frame;
    }

    /** Type 9: the load in grams as one 32-bit word. */
    private byte[] dynamicFrame() {
        byte[] frame = new byte[DynamicFrame.LENGTH];
        frame[0] = (byte) DynamicFrame.TYPE;
        frame[1] = (byte) sequence;
        for (int i = 0; i < 4; i++) {
            frame[DynamicFrame.WEIGHT_OFFSET + i] = (byte) (grams >> (8 * i));
        }
        return frame;
    }

    /** The scans running on the scanner, from Robolectric's ShadowBluetoothLeScanner. */
    private static List<?> activeScans(BluetoothLeScanner scanner) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, scanner);
            return (List<?>) call(shadow, "getActiveScans");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the scale stand-in needs Robolectric's Bluetooth LE scanner shadow", e);
        }
    }

    private static Object call(Object target, String method) {
        try {
            java.lang.reflect.Method m = target.getClass().getMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + method + " of " + target, e);
        }
    }
}
