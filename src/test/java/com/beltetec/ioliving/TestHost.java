package com.beltetec.ioliving;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.preference.PreferenceManager;
import androidx.room.MultiInstanceInvalidationService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;
import unnamed.DataHandler;

/** What the tests share: the stub backend on this machine, its seed account and the host's settings. */
public final class TestHost {
    public static final String CODE = "KITCHEN-42";
    public static final String COMPANY = "Test Kitchen";
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /** The scale's MAC 01:02:03:04:05:06 as a number, as the backend sends it. */
    public static final long SCALE_ID = 0x010203040506L;
    private static StubBackend backend;

    private TestHost() {
    }

    /** The stub backend, started once per test JVM on port 443, where the app's URLs point. */
    public static synchronized StubBackend backend() throws Exception {
        if (backend == null) {
            backend = new StubBackend(443, new File(System.getProperty("stub.keystore")), "changeit".toCharArray());
            backend.start();
        }
        return backend;
    }

    /** A fresh account under CODE with the configuration of {@link #config()}. */
    public static StubBackend freshAccount() throws Exception {
        StubBackend stub = backend();
        stub.addAccount(CODE, COMPANY, config());
        return stub;
    }

    /** A kitchen's configuration as get_waste_scale serves it. */
    public static JSONObject config() throws Exception {
        return new JSONObject()
                .put("scale_devices", new JSONArray()
                        .put(new JSONObject().put("id", SCALE_ID).put("nickname", "Kitchen scale").put("manual", false)
                                .put("slope", 1.0).put("tare", 0.0).put("max_weight", 50000))
                        .put(new JSONObject().put("id", 77).put("nickname", "Manual entry").put("manual", true)))
                .put("food_waste_categories", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("name", "Lunch").put("subcategories", new JSONArray()
                                .put(new JSONObject().put("id", 11).put("name", "Soup").put("price", 2.5).put("co2_impact", 0.4))
                                .put(new JSONObject().put("id", 12).put("name", "Salad").put("price", 3.0).put("co2_impact", 0.2))))
                        .put(new JSONObject().put("id", 2).put("name", "Bread").put("subcategories", new JSONArray()
                                .put(new JSONObject().put("id", 21).put("name", "Rye bread").put("price", 1.5).put("co2_impact", 0.3)))))
                .put("containers", new JSONArray()
                        .put(new JSONObject().put("id", 5).put("name", "Gastro 1/1").put("weight", 1200).put("category", 3))
                        .put(new JSONObject().put("id", 6).put("name", "Bucket").put("weight", 800)))
                .put("container_categories", new JSONArray().put(new JSONObject().put("id", 3).put("name", "Steel")))
                .put("reasons", new JSONArray().put(new JSONObject().put("id", 1).put("reason", "Overcooked")))
                .put("members", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Cook")))
                .put("settings", new JSONObject().put("diner_per_category", false).put("food_production_in_use", true)
                        .put("food_waste_reason", true));
    }

    /** The tablet as the app expects it: an ANDROID_ID, Bluetooth on with a name, permissions granted. */
    public static Application prepareDevice() {
        DataHandler.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("Scale Tablet");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Room's multi-instance invalidation binds its own service; let the host bind the real one
        MultiInstanceInvalidationService service = Robolectric.setupService(MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiInstanceInvalidationService.class), service.onBind(new Intent()));
        return app;
    }

    /** A token from the stub saved where the app keeps it, so the app starts with a saved-token login. */
    public static String saveToken(Context context) throws Exception {
        String token = freshAccount().issueToken(CODE, Long.parseUnsignedLong(ANDROID_ID, 16));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("authtoken", token).commit();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
        return token;
    }
}
