/*
 * Tests the login screen under Robolectric: the login button's Bluetooth and permission checks,
 * the install-permission prompt, registration from a scanned code, reuse of a saved token, and the
 * error paths for rejected codes, refused tokens and server failures. Each test prepares the
 * device, shapes the stub backend through TestHost and starts LoginActivity with or without a
 * qrcode extra. It then waits for either a started activity or a Compose node carrying a string
 * resource. Success is checked in three places: authtoken in default preferences, the private
 * settings file, and the configuration held by DataHandler.instance.
 */
package com.beltetec.ioliving.ui.compose.login;

import static com.beltetec.ioliving.TestHost.node;
import static com.beltetec.ioliving.TestHost.settle;
import static com.beltetec.ioliving.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.StubBackend;
import unnamed.DataHandler;

/**
 * setUp stores no token and sets up no backend, so each test decides for itself whether either
 * exists.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestHost.prepareDevice();
    }

    // (a) no token: the login button checks Bluetooth and opens the scanner.
    @Test
    public void loginButtonOpensQrScanner() {
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        // With Bluetooth and permissions left as prepared, the button goes straight on to the
        // scanner.
        click(app.getString(R.string.action_login));
        // The scanner is started asynchronously, so the test peeks until it appears without taking
        // it off the queue.
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(QrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // (b) back from the scanner with a known code: register, store token and company, load, open weighing.
    @Test
    public void scannedCodeRegistersLoadsAndOpensWeight() throws Exception {
        // freshAccount returns the stub, so its registrations and tokens can be read afterwards.
        StubBackend stub = TestHost.freshAccount();
        // Passing qrcode in the starting intent is how the screen receives a scanned code.
        LoginActivity activity = start(new Intent(app, LoginActivity.class).putExtra("qrcode", TestHost.CODE));
        Intent next = awaitStarted(activity);

        assertEquals(WeightActivity.class.getName(), next.getComponent().getClassName());
        // Weighing opens as a new task with the login cleared from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("authtoken", "");
        // The token is written twice, as authtoken in default preferences and as auth_token in the
        // settings file, and the two must match.
        assertEquals(token, settings().getString("auth_token", ""));
        assertEquals(TestHost.COMPANY, settings().getString("company_name", ""));
        JSONObject issued = stub.state().getJSONObject("tokens").getJSONObject(token);
        assertEquals(TestHost.CODE, issued.getString("code"));
        // The app id the stub recorded is the Android id read as unsigned hex, so
        // parseUnsignedLong with radix 16 gives the same number even when the top bit is set.
        assertEquals(Long.parseUnsignedLong(TestHost.ANDROID_ID, 16), issued.getLong("app_id"));
        JSONArray registrations = stub.state().getJSONArray("registrations");
        // The newest registration is the last one in the array.
        assertEquals("Scale Tablet", registrations.getJSONObject(registrations.length() - 1).getString("device_name"));
        assertConfigurationLoaded();
    }

    // (c) saved token: the configuration is loaded and the weighing screen opens.
    @Test
    public void savedTokenLoadsConfigurationAndOpensWeight() throws Exception {
        // With a saved token, the scanner is skipped altogether.
        TestHost.saveToken(app);
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        Intent next = awaitStarted(activity);
        assertEquals(WeightActivity.class.getName(), next.getComponent().getClassName());
        assertConfigurationLoaded();
    }

    @Test
    public void unknownCodeIsRejected() throws Exception {
        TestHost.freshAccount();
        LoginActivity activity = start(new Intent(app, LoginActivity.class).putExtra("qrcode", "NOT-A-CODE"));
        waitFor(10, () -> node(app.getString(R.string.error_qr_code_rejected)) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No token is stored, and the login button is offered again.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("authtoken", ""));
        assertNotNull(node(app.getString(R.string.action_login)));
    }

    @Test
    public void blankCodeIsRejectedWithoutRegistering() throws Exception {
        // The count is taken first so that any registration attempt would show up as growth.
        int before = TestHost.freshAccount().state().getJSONArray("registrations").length();
        // A code of only spaces is refused before any registration reaches the stub, as the
        // unchanged count shows.
        LoginActivity activity = start(new Intent(app, LoginActivity.class).putExtra("qrcode", "   "));
        waitFor(10, () -> node(app.getString(R.string.error_qr_code_rejected)) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, TestHost.backend().state().getJSONArray("registrations").length());
    }

    @Test
    public void refusedTokenLogsOutAndDropsIt() throws Exception {
        // Only a backend is set up here; the revoked token is written by hand into both stores
        // below.
        TestHost.backend();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("authtoken", "revoked").commit();
        settings().edit().putString("auth_token", "revoked").putString("company_name", TestHost.COMPANY).commit();
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        waitFor(10, () -> node(app.getString(R.string.error_logged_out)) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refusal clears the token from default preferences, and both the token and the
        // company name from the handler.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("authtoken", ""));
        assertEquals("", activity.dataHandler.getAuthToken());
        assertEquals("", activity.dataHandler.getCompanyName());
        assertNotNull(node(app.getString(R.string.action_login)));
    }

    // The dialog dismissed with OK: the retry stays pending for the network's return.
    @Test
    public void serverFailureShowsNoNetworkAndRetriesWhenNetworkReturns() throws Exception {
        TestHost.saveToken(app);
        // A 500 on the configuration load is reported as having no network.
        TestHost.backend().failNext("/api/consumer/get_waste_scale.php", 500);
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        waitFor(10, () -> node(app.getString(R.string.dialog_no_network_login)) != null);
        assertNotNull(node(app.getString(R.string.error_no_network)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // OK closes the dialog but leaves the retry waiting.
        click(app.getString(R.string.action_ok));
        waitFor(10, () -> node(app.getString(R.string.dialog_no_network_login)) == null);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Each registered network callback is told that a network is available, as the system
        // would do when connectivity returns, and the pending retry then opens weighing.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        assertEquals(WeightActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void bluetoothOffAsksToEnableThenRetriesFromTheDialog() {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // A disabled adapter makes the login button ask for Bluetooth first.
        shadowOf(adapter).setEnabled(false);
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        click(app.getString(R.string.action_login));

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Refusing the request leads to the Bluetooth-off dialog rather than the scanner.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        waitFor(10, () -> node(app.getString(R.string.access_bluetooth_off_message)) != null);

        shadowOf(adapter).setEnabled(true);
        // Once Bluetooth is enabled, the dialog's action repeats the check, which now passes, so
        // the scanner opens and the dialog closes.
        click(app.getString(R.string.access_enable_bluetooth));
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(QrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(node(app.getString(R.string.access_bluetooth_off_message)));
    }

    @Test
    public void missingPermissionIsRequestedThenRetriedFromTheDialog() {
        // With BLUETOOTH_CONNECT denied, the login button requests it.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        click(app.getString(R.string.action_login));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0]);
        // Denied once: the system now offers a rationale, so the dialog offers to ask again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT, true);
        // The denial is fed back through onRequestPermissionsResult, just as the system would
        // report it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(10, () -> node(app.getString(R.string.access_nearby_permission_message)) != null);
        // The first recorded start is the permission request itself, and nothing else was started
        // after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With the permission now granted, the retry goes through to the scanner.
        click(app.getString(R.string.camera_permission_retry));
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(QrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingInstallPermissionPromptsAndOpensItsSettings() {
        // Without the install permission, the prompt appears as soon as the screen starts, before
        // any click.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        waitFor(10, () -> node(app.getString(R.string.dialog_unknown_apps_permission_message)) != null);

        click(app.getString(R.string.action_open_settings));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", request.intent.getAction());
        // The settings screen is opened for this app only, through a package: URI.
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Coming back from settings checks the permission again, which closes the dialog and
        // clears installPermissionMissing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(10, () -> node(app.getString(R.string.dialog_unknown_apps_permission_message)) == null);
        assertFalse((Boolean) activity.installPermissionMissing.getValue());
    }

    // ---- helpers ----

    private static LoginActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, and settle then lets the
        // first composition run.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private SharedPreferences settings() {
        // This private file holds auth_token and company_name apart from the default preferences.
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static void assertConfigurationLoaded() {
        DataHandler handler = DataHandler.instance;
        // The counts match the stub's configuration: one Bluetooth scale, one manual scale, two
        // containers, one reason, and food production in use.
        assertEquals(1, handler.getBluetoothScaleDeviceList().size());
        assertEquals(1, handler.getManualScaleDeviceList().size());
        assertEquals(2, handler.getContainerList().size());
        assertEquals(1, handler.reasons.size());
        assertTrue(handler.foodProductionInUse);
    }

    private static Intent awaitStarted(Activity activity) {
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without taking the intent, and getNextStartedActivity then takes it, so each
        // started activity is returned once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(String text) {
        TestHost.click(text);
        settle();
    }
}
