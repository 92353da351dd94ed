/*
 * Drives the weighing screen end to end under Robolectric. Each test logs in through LoginActivity
 * with a token issued by StubBackend, builds WeightActivity from the intent the login screen
 * started, and then changes the load on a ScaleStandIn while moving the paused main looper forward
 * so broadcasts, timers and frames run. Assertions read the Compose semantics tree through
 * TestHost: the node tagged "weight" for the displayed value, and node texts and bounds for
 * buttons and layout. What was saved or uploaded is read from the Room measurement DAO or the
 * stub's stored state. Preferences such as unit, device or container must be committed before
 * start() so the screen reads them when it opens.
 */
package com.beltetec.ioliving.ui.compose.weight;

import static com.beltetec.ioliving.TestHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.beltetec.ioliving.ui.compose.diner.DinerActivity;
import com.beltetec.ioliving.ui.compose.log.LogActivity;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.settings.SettingsActivity;
import com.beltetec.ioliving.wastescale.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.backend.StubBackend;
import stubs.scale.ScaleStandIn;
import unnamed.DataHandler;
import unnamed.DynamicFrame;
import unnamed.LogEntry2;
import unnamed.SettingsFragment;

/**
 * The weighing screen from the app's start (saved-token login against the stub backend), reading
 * the scale stand-in: weight display, tares, the container buttons, the selection of a load down
 * to the saved measurement, the menu and the error paths the screen checks.
 */
@RunWith(RobolectricTestRunner.class)
// the app's own classes read the clock that the tests advance (System.currentTimeMillis included)
@Config(instrumentedPackages = {"com.beltetec.ioliving", "unnamed"})
public class WeightActivityTest {
    /** Trigger weight max_weight/1250 = 0.024 kg. */
    private static final int MAX_WEIGHT_KG = 30;

    private Application app;
    private ScaleStandIn scale;
    private WeightActivity activity;
    // Null until start() runs. Tests keep the controller so they can pause and resume the screen,
    // as after closing the settings, so it rereads what changed.
    private ActivityController<WeightActivity> controller;

    @Before
    public void setUp() {
        // Runs first because the scale below is built on the application returned here.
        app = TestHost.prepareDevice();
        // a wall clock of today rather than the host's default near 1970
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // Uses TestHost.SCALE_ID, the id that saved measurements are expected to carry as
        // deviceId.
        scale = new ScaleStandIn(app, TestHost.SCALE_ID);
        // Time moves only when a test advances it: frames do not run the clock on by themselves,
        // which endless progress animations and popups would otherwise do while the looper idles
        ShadowChoreographer.setPaused(true);
        // metric; without the setting the US locale of the host would mean pounds
        prefs().putString("selected_weight_unit", "1").commit();
    }

    @After
    public void tearDown() {
        // Every test's scale is switched off here; start() is what switches it on.
        scale.switchOff();
    }

    @Test
    public void showsTheLoadAsNetKilograms() throws Exception {
        start(config());
        // Expected text goes through the app's own weight_text resource, so the check does not
        // depend on its number format.
        load(2.5);
        assertEquals(weightText(2.5, "kg"), shownWeight());
    }

    @Test
    public void showsPoundsWhenTheUnitSettingIsImperial() throws Exception {
        prefs().putString("selected_weight_unit", "2").commit();
        start(config());
        load(2.0);
        // 2.0 kg × 2.20462 = 4.40924 lb, formatted with the same resource, so the screen's factor
        // must agree to the resource's shown precision.
        assertEquals(weightText(2.0 * 2.20462, "lb"), shownWeight());
    }

    @Test
    public void readsDynamicFrames() throws Exception {
        // Set before start so the screen gets dynamic frames from the first broadcast on.
        scale.frameType(DynamicFrame.TYPE);
        start(config());
        load(1.25);
        assertEquals(weightText(1.25, "kg"), shownWeight());
    }

    @Test
    public void startupTareZeroesTheLoadFoundAtStart() throws Exception {
        // The 3.0 kg is on the scale before the screen opens, so the startup tare takes it as zero
        // and a later 3.5 kg reads as 0.5 kg.
        scale.load(3.0);
        start(config());
        assertEquals(weightText(0.0, "kg"), shownWeight());
        load(3.5);
        assertEquals(weightText(0.5, "kg"), shownWeight());
    }

    @Test
    public void holdingTheTareButtonForASecondTares() throws Exception {
        start(config());
        load(1.8);
        // A 400 ms hold stays below one second; the 1100 ms hold that follows passes it.
        holdTare(400);
        assertEquals("a short press does not tare", weightText(1.8, "kg"), shownWeight());
        holdTare(1100);
        assertEquals(weightText(0.0, "kg"), shownWeight());
    }

    @Test
    public void duringAWeighingNoContainerStandsAloneWithoutTareContainer() throws Exception {
        start(config());
        load(0.8);
        assertFalse(shown(app.getString(R.string.button_tare_container)));
        // across the whole row: its label is centred on the screen
        androidx.compose.ui.geometry.Rect none = TestHost.node(app.getString(R.string.action_no_container)).getBoundsInRoot();
        // left + right equals the window width exactly when the label's midpoint is at width/2; 2
        // px of slack is allowed.
        assertEquals(activity.getWindow().getDecorView().getWidth(), none.getLeft() + none.getRight(), 2f);
    }

    @Test
    public void noContainerGoesOnToTheCategories() throws Exception {
        start(config());
        load(1.5);
        assertTrue(shown("Steel"));
        click(app.getString(R.string.action_no_container));
        assertTrue(shown("Lunch"));
        // Choosing no container leaves the activity with no selected container (null).
        assertNull(activity.getSelectedContainer());
    }

    @Test
    public void aLoadIsSelectedStepByStepAndSavedInRoom() throws Exception {
        start(config());
        // production and reasons switched on in the settings, opened from the menu
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, fromMenu(R.string.menu_settings)).setup();
        advance(500);
        SettingsFragment fragment = (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
        fragment.findPreference("preference_production").performClick();
        fragment.findPreference("preference_ask_reason").performClick();
        // Settings closed and the weight screen paused and resumed so it takes the new production
        // and reason settings.
        settings.pause().stop().destroy();
        controller.pause().resume();
        load(2.0);
        click(app.getString(R.string.category_uncategorized_containers));
        click("Bucket");
        // 2.0 kg load minus the Bucket's 0.8 kg (shown in the summary below) gives 1.2 kg.
        assertEquals("the container comes off the load", weightText(1.2, "kg"), shownWeight());
        click(app.getString(R.string.action_waste));
        click("Lunch");
        click("Soup");
        click("Overcooked");
        // the summary: the category line, then the saved load's weight and its container
        List<String> lines = shownTexts();
        int summary = lines.indexOf("Lunch/Soup");
        assertEquals(weightText(1.2, "kg"), lines.get(summary + 1));
        assertEquals(app.getString(R.string.text_container, "Bucket", weightText(0.8, "kg")), lines.get(summary + 2));
        // Category 11 under parent 1 is Lunch/Soup; the other values are checked as the screen
        // stored them for this selection.
        LogEntry2 row = savedMeasurement();
        assertEquals(1.2, row.weight, 1e-9);
        assertEquals(11, row.category);
        assertEquals(1, row.parentCategory);
        assertEquals("Lunch", row.parentName);
        assertEquals("Soup", row.name);
        assertEquals(1, row.reason);
        assertEquals(2, row.weightingType);
        assertEquals(TestHost.SCALE_ID, row.deviceId);
        // The backend copy must carry the same reason as the Room row.
        TestHost.idleUntil("the upload", 15, () -> uploaded().length() == 1);
        assertEquals(1, uploaded().optJSONObject(0).optInt("reason"));
    }

    @Test
    public void containersAreOfferedWithinTheToleranceInTwoColumns() throws Exception {
        // no container categories: the one container step lists them all
        JSONArray containers = new JSONArray()
                .put(new JSONObject().put("id", 110).put("name", "Tray").put("weight", 1000))
                .put(new JSONObject().put("id", 111).put("name", "Lid").put("weight", 1010));
        // C1 to C9 weigh 50 to 450 g, all below the load, and follow Tray and Lid, so Tray is
        // position 0, Lid 1 and C1 2.
        for (int i = 1; i <= 9; i++) containers.put(new JSONObject().put("id", 100 + i).put("name", "C" + i).put("weight", 50 * i));
        start(config().put("containers", containers).put("container_categories", new JSONArray()));
        // The load is 995 g. Tray (1000 g) exceeds it by 5 g and stays enabled, while Lid (1010 g)
        // exceeds it by 15 g and is disabled, so the tolerance lies between the two.
        load(0.995);
        assertTrue("5 g short of the load still offers it", TestHost.enabled("Tray"));
        assertFalse("15 g short does not", TestHost.enabled("Lid"));
        // two columns: positions 0, 2, 4... on the left, 1, 3, 5... on the right
        androidx.compose.ui.geometry.Rect tray = TestHost.node("Tray").getBoundsInRoot();
        androidx.compose.ui.geometry.Rect lid = TestHost.node("Lid").getBoundsInRoot();
        androidx.compose.ui.geometry.Rect third = TestHost.node("C1").getBoundsInRoot();
        // Lid is at position 1, so it must sit right of Tray.
        assertTrue(lid.getLeft() > tray.getRight());
        // the names are centred on their buttons
        assertEquals(tray.getLeft() + tray.getRight(), third.getLeft() + third.getRight(), 1f);
        assertTrue(third.getTop() > tray.getBottom());
    }

    @Test
    public void stepsTheSettingsAndTheDataLeaveOutAreSkipped() throws Exception {
        // no production choice and no reason (settings off); "Bread" has a single subcategory
        start(config());
        load(0.6);
        click(app.getString(R.string.action_no_container));
        // Bread's only subcategory (id 21) is taken without a click, and with reasons off the row
        // keeps reason 0.
        click("Bread");
        LogEntry2 row = savedMeasurement();
        assertEquals(21, row.category);
        assertEquals(0, row.reason);
        assertEquals(0.6, row.weight, 1e-9);
    }

    @Test
    public void noScaleDevicesIsABlockingError() throws Exception {
        // An empty device list replaces the single device config() would give.
        JSONObject config = config().put("scale_devices", new JSONArray());
        start(config);
        assertTrue(shown(app.getString(R.string.error_no_weight_devices)));
    }

    @Test
    public void devicesButNoneSelectedAsksForASelection() throws Exception {
        // The unmodified configuration with no selected_device preference leaves the choice open,
        // so the screen asks for one.
        start(TestHost.config());
        assertTrue(shown(app.getString(R.string.error_device_not_selected)));
    }

    @Test
    public void aManualScaleIsNotScanned() throws Exception {
        // Device 77 of the full configuration is selected, and the screen must treat it as a
        // manual scale and not scan.
        prefs().putString("selected_device", "77").commit();
        start(TestHost.config());
        assertTrue(shown(app.getString(R.string.error_manual_scale_selected)));
        assertFalse(activity.getScanning());
    }

    @Test
    public void bluetoothSwitchedOffStopsTheReading() throws Exception {
        start(config());
        load(1.0);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // The adapter is disabled and the state broadcast is sent, so both agree when the screen
        // reacts.
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        advance(1000);
        assertTrue(shown(app.getString(R.string.error_bluetooth_off)));
        assertFalse(activity.getScanning());
    }

    @Test
    public void aScaleSilentFor30SecondsIsReported() throws Exception {
        start(config());
        load(1.0);
        scale.switchOff();
        // At 29 s after switch-off the silence is still under 30 s, so there is no error yet.
        advance(29_000);
        assertFalse(shown(app.getString(R.string.error_no_bluetooth_broadcast)));
        // the screen looks again every 15 s
        advance(16_000);
        assertTrue(shown(app.getString(R.string.error_no_bluetooth_broadcast)));
    }

    @Test
    public void aLoadOverTheMaximumIsNotShown() throws Exception {
        start(config());
        // 31 kg is above the 30 kg max_weight config() sets, so the old-weight placeholder
        // replaces the value.
        load(MAX_WEIGHT_KG + 1);
        assertTrue(shown(app.getString(R.string.error_max_weight_limit)));
        assertEquals(app.getString(R.string.text_old_weight), shownWeight());
    }

    @Test
    public void aScaleWithoutAMaximumShowsEveryLoad() throws Exception {
        JSONObject config = config();
        // max_weight 0 is read as no limit, so the 2.5 kg shows.
        config.getJSONArray("scale_devices").getJSONObject(0).put("max_weight", 0);
        start(config);
        load(2.5);
        assertFalse(shown(app.getString(R.string.error_max_weight_limit)));
        assertEquals(weightText(2.5, "kg"), shownWeight());
    }

    @Test
    public void takingTheSettingsContainerOffShowsNegativeWeight() throws Exception {
        // Container 6 from the settings plus 0.8 kg already on the scale are zeroed at start;
        // emptying the scale then gives a negative net weight.
        prefs().putString("selected_container", "6").commit();
        scale.load(0.8);
        start(config());
        assertEquals(weightText(0.0, "kg"), shownWeight());
        load(0.0);
        assertTrue(shown(app.getString(R.string.error_negative_weight)));
    }

    @Test
    public void theMenuOpensSettingsLogDinersAndCalibration() throws Exception {
        start(config());
        assertEquals(SettingsActivity.class.getName(), fromMenu(R.string.menu_settings).getComponent().getClassName());
        assertEquals(LogActivity.class.getName(), fromMenu(R.string.menu_log).getComponent().getClassName());
        assertEquals(DinerActivity.class.getName(), fromMenu(R.string.menu_diners).getComponent().getClassName());
        openMenu();
        // Calibration is started for a result, so it is looked up with
        // getNextStartedActivityForResult and not through fromMenu.
        click(app.getString(R.string.menu_calibration));
        assertEquals(CalibrationWizardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private JSONObject config() throws Exception {
        JSONObject config = TestHost.config();
        // The limit is set on the first device, and only that device is kept in the list.
        config.getJSONArray("scale_devices").getJSONObject(0).put("max_weight", MAX_WEIGHT_KG);
        // one Bluetooth scale only, so the screen picks it
        JSONArray devices = new JSONArray().put(config.getJSONArray("scale_devices").getJSONObject(0));
        return config.put("scale_devices", devices);
    }

    private void openMenu() {
        click(app.getString(R.string.menu_open));
    }

    // Opens the menu, clicks the item and returns the activity it started. The test fails if none
    // was started.
    private Intent fromMenu(int item) {
        openMenu();
        click(app.getString(item));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static JSONArray uploaded() {
        try {
            // Checked JSON exceptions become AssertionError so this works inside idleUntil
            // lambdas.
            return TestHost.backend().state().getJSONObject("accounts").getJSONObject(TestHost.CODE).getJSONArray("measurements");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts on screen in document order. */
    private static List<String> shownTexts() {
        // Each node's text list is flattened in the order TestHost.nodes() returns the nodes, so
        // lines.indexOf can find neighbours.
        List<String> out = new ArrayList<>();
        for (SemanticsNode node : TestHost.nodes()) {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            if (texts != null) for (AnnotatedString t : texts) out.add(t.getText());
        }
        return out;
    }

    /** The one measurement row in Room. */
    private static LogEntry2 savedMeasurement() {
        List<LogEntry2> rows = DataHandler.instance.measurementDao.getAll();
        // Exactly one row must exist; none or several fail the test.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    // ---- the app from its start, and the scale ----

    /** Logs in with a saved token for an account with this configuration and opens the weighing screen. */
    private void start(JSONObject config) throws Exception {
        StubBackend stub = TestHost.backend();
        stub.addAccount(TestHost.CODE, TestHost.COMPANY, config);
        // The ANDROID_ID hex is parsed unsigned, so 16-digit ids above Long.MAX_VALUE still fit a
        // long.
        String token = stub.issueToken(TestHost.CODE, Long.parseUnsignedLong(TestHost.ANDROID_ID, 16));
        // The token is written to both the default preferences and the "settings" store, under the
        // two keys the login reads.
        prefs().putString("authtoken", token).commit();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.idleUntil("the weight screen to be started", 10, () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WeightActivity.class.getName(), next.getComponent().getClassName());
        // the scale is on when the app starts
        scale.switchOn();
        controller = Robolectric.buildActivity(WeightActivity.class, next).setup();
        activity = controller.get();
        // 3 s lets the first broadcasts and the startup tare run before tests assert.
        advance(3000);
    }

    /** Puts this load on the scale and lets a few broadcasts arrive. */
    private void load(double kg) {
        scale.load(kg);
        // 3 s of looper time so several broadcasts arrive at the new load.
        advance(3000);
    }

    /** Runs the main looper with the clock moving on by ms. */
    private static void advance(long ms) {
        // Steps of 100 ms, so ms is rounded up to a whole step: 250 runs 3 steps (300 ms), and 0
        // runs none.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private SharedPreferencesEditor prefs() {
        // A fresh editor on each call; nothing is written until commit().
        return new SharedPreferencesEditor(PreferenceManager.getDefaultSharedPreferences(app).edit());
    }

    private String weightText(double value, String unit) {
        return app.getString(R.string.weight_text, value, unit);
    }

    // ---- Compose semantics ----

    private String shownWeight() {
        // Finds the node by its "weight" test tag; the first text found under it is the displayed
        // value.
        SemanticsNode node = tagged("weight");
        assertNotNull("no weight shown", node);
        return text(node);
    }

    /** Presses the tare button, keeps it pressed for ms and lets go, with touch events. */
    private void holdTare(long ms) {
        SemanticsNode tare = tagged("tare");
        assertNotNull("no tare button", tare);
        View view = composeView();
        androidx.compose.ui.geometry.Rect bounds = tare.getBoundsInWindow();
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        // The centre of the tare button in window coordinates, minus the view's window origin,
        // gives view-local touch coordinates.
        float x = (bounds.getLeft() + bounds.getRight()) / 2 - origin[0];
        float y = (bounds.getTop() + bounds.getBottom()) / 2 - origin[1];
        // DOWN and UP share this down time, and UP's event time is ms later, so the screen sees
        // one continuous press.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(ms);
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // 300 ms after release lets the tare take effect before the next assertion.
        advance(300);
    }

    private View composeView() {
        // Picks the Compose root whose root view is this activity's decor view, so roots of other
        // windows are skipped. Returns null if none matches.
        for (ViewRootForTest root : TestHost.roots()) {
            if (root.getView().getRootView() == activity.getWindow().getDecorView()) {
                return root.getView();
            }
        }
        return null;
    }

    private SemanticsNode tagged(String tag) {
        for (SemanticsNode node : TestHost.nodes()) {
            // Returns the first node, in TestHost.nodes() order, whose test tag equals tag.
            if (tag.equals(SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getTestTag()))) {
                return node;
            }
        }
        return null;
    }

    private static String text(SemanticsNode node) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // A node without Text semantics is searched depth first, and the first descendant with
        // text wins. Null if there is none.
        if (texts == null) {
            for (SemanticsNode child : node.getChildren()) {
                String t = text(child);
                if (t != null) {
                    return t;
                }
            }
            return null;
        }
        StringBuilder out = new StringBuilder();
        // Several text entries on one node are joined with no separator.
        for (AnnotatedString t : texts) {
            out.append(t.getText());
        }
        return out.toString();
    }

    /** Clicks the node showing this text through its OnClick semantics action. */
    private void click(String text) {
        TestHost.click(text);
        // 500 ms after each click so navigation and recomposition finish.
        advance(500);
    }

    /** SharedPreferences.Editor with chaining kept short. */
    private static final class SharedPreferencesEditor {
        private final android.content.SharedPreferences.Editor editor;

        SharedPreferencesEditor(android.content.SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        SharedPreferencesEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        SharedPreferencesEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        void commit() {
            editor.commit();
        }
    }
}
