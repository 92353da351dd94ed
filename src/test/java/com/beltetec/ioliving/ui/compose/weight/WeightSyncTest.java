/*
 * Tests the weighing screen's uploads and its periodic sync loop under Robolectric against
 * StubBackend. Each test goes through LoginActivity with a saved token, builds WeightActivity from
 * the intent it started, then sets the selection on the activity and calls selectReason, which
 * saves and uploads. Outcomes are checked in three places: the stub's stored state, the Room
 * measurement DAO and the dialog or error in the view model's UI state. Server failures are
 * injected per endpoint with failNext, and the backend health with setHealthy. Sync rounds are
 * reached by idling the main looper past 60 s.
 */
package com.beltetec.ioliving.ui.compose.weight;

import static com.beltetec.ioliving.TestHost.idleUntil;
import static com.beltetec.ioliving.TestHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.backend.StubBackend;
import unnamed.DataHandler;
import unnamed.ErrorLogger;
import unnamed.LogCategory;
import unnamed.LogEntry2;
import unnamed.NoNetworkDialog;
import unnamed.OverProductionDialog;
import unnamed.UnknownCategoryDialog;

/**
 * The weight screen's uploads and sync loop against the stub backend: a saved measurement, the
 * result dialogs, a refused token, pending rows, the data reload, the offline banner, the status
 * report and the sync_v2 broadcast upload.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightSyncTest {
    /**
     * The measurement upload endpoint. failNext makes its next request answer with the given HTTP
     * status.
     */
    private static final String SYNC_WEIGHT = "/api/consumer/sync_weight_scale_v2.php";
    private Application app;
    private StubBackend stub;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepareDevice();
        // Frames only when the test advances the clock: the screen's endless progress animations
        // would otherwise move the clock on with every frame.
        ShadowChoreographer.setPaused(true);
        // The saved token lets LoginActivity go straight on to the weight screen; the device
        // preference below selects the scale so no selection error appears.
        TestHost.saveToken(app);
        stub = TestHost.backend();
        stub.setHealthy(true);
        // An empty policy object is set before every test.
        stub.setPolicy(new JSONObject());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("selected_device", String.valueOf(TestHost.SCALE_ID)).commit();
    }

    // ---- helpers ----

    /** The app from its start: LoginActivity logs in with the saved token and opens the weight screen. */
    private WeightActivity start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The intent goes into an array because the lambda can only write to an effectively final
        // reference.
        idleUntil("the weight screen to be opened", 15, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WeightActivity.class.getName(), next[0].getComponent().getClassName());
        // Login must have finished itself after opening the weight screen.
        assertTrue(login.isFinishing());
        WeightActivity activity = Robolectric.buildActivity(WeightActivity.class, next[0]).setup().get();
        settle();
        return activity;
    }

    /** Runs what is due on the main thread, frames included. */
    private static void settle() {
        // A single 300 ms idle. Frames run only here, since the Choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private JSONArray storedMeasurements() throws Exception {
        // Throws if the account or its measurements array is absent; lambda callers wrap this.
        return stub.state().getJSONObject("accounts").getJSONObject(TestHost.CODE).getJSONArray("measurements");
    }

    private static DataHandler data() {
        return DataHandler.instance;
    }

    /** A finished selection: the reason click saves and uploads the measurement. */
    private static void saveMeasurement(WeightActivity activity, int category, int subCategory, int reason, int type,
            double weight, int count) {
        // The selection is set first, and selectReason comes last because it is the call that
        // saves.
        activity.setSelectedCategoryId(category);
        activity.setSelectedSubCategoryId(subCategory);
        activity.setMeasurementType(type);
        activity.setMeasuredWeight(weight);
        activity.setMultiplier(count);
        activity.selectReason(reason);
    }

    private static String text(Context context, int id) {
        return context.getString(id);
    }

    /** Clicks the node showing this text (or the clickable node around it) and lets the screen settle. */
    private static void click(String text) {
        TestHost.click(text);
        settle();
    }

    // ---- jobs ----

    @Test
    public void savedMeasurementIsUploadedAndMarkedSynced() throws Exception {
        WeightActivity activity = start();
        // Lunch (1) / Soup (11), reason 1, type 2, 2.0 kg × 3 pieces.
        saveMeasurement(activity, 1, 11, 1, 2, 2.0, 3);

        idleUntil("the upload", 15, () -> {
            try {
                return storedMeasurements().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Only one measurement exists on the server, so index 0 is the one just saved.
        JSONObject sent = storedMeasurements().getJSONObject(0);
        // Multiplication is on by default, so 3 pieces of 2.0 kg are stored as 6.0 kg.
        assertEquals(6.0, sent.getDouble("weight"), 1e-9);
        assertEquals(11, sent.getInt("category"));
        assertEquals(1, sent.getInt("parentCategory"));
        assertEquals("Lunch", sent.getString("parentName"));
        assertEquals("Soup", sent.getString("name"));
        assertEquals(1, sent.getInt("reason"));
        assertEquals(2, sent.getInt("type"));
        assertEquals(TestHost.SCALE_ID, sent.getLong("deviceUid"));

        // syncTime becomes positive only once the upload was acknowledged.
        idleUntil("the row to be marked synced", 15, () -> {
            List<LogEntry2> rows = data().measurementDao.getAll();
            return rows.size() == 1 && rows.get(0).syncTime > 0;
        });
        LogEntry2 row = data().measurementDao.getAll().get(0);
        assertEquals(3, row.multiplication);
        assertFalse(row.syncInProgress);
        assertTrue(data().measurementDao.getUnsynced().isEmpty());
        // A successful upload leaves no dialog.
        assertEquals(unnamed.NoDialog.INSTANCE, activity.getViewModel().uiState().getDialog());
    }

    @Test
    public void serverAnswersBecomeResultDialogs() throws Exception {
        WeightActivity activity = start();

        // A subcategory the backend does not know: error 1, the data is reloaded and the dialog shown.
        saveMeasurement(activity, 1, 99, 0, 2, 1.0, 1);
        idleUntil("the unknown-category dialog", 15, () -> activity.getViewModel().uiState().getDialog() == UnknownCategoryDialog.INSTANCE);
        settle();
        assertTrue(TestHost.texts(), shown(text(app, R.string.error_unknown_category)));
        click(text(app, R.string.action_ok));
        assertEquals(unnamed.NoDialog.INSTANCE, activity.getViewModel().uiState().getDialog());

        // Production is in use: 5 kg of waste, then 1 kg of production on the same day is error 2.
        saveMeasurement(activity, 1, 11, 0, 2, 5.0, 1);
        // Waits until the waste row is on the server and marked synced, so the production that
        // follows is checked against it.
        idleUntil("the waste upload", 15, () -> data().measurementDao.getUnsynced().isEmpty()
                && data().measurementDao.getAll().stream().allMatch(r -> r.syncTime > 0));
        // Category 2 / subcategory 21 with type 1 is the production entry.
        saveMeasurement(activity, 2, 21, 0, 1, 1.0, 1);
        idleUntil("the over-production dialog", 15, () -> activity.getViewModel().uiState().getDialog() == OverProductionDialog.INSTANCE);
        settle();
        assertTrue(shown(text(app, R.string.error_waste_over_production)));
        click(text(app, R.string.action_ok));

        // A failing server: the no-network dialog, and the row stays pending for the next round.
        stub.failNext(SYNC_WEIGHT, 500);
        saveMeasurement(activity, 1, 12, 0, 2, 0.5, 1);
        idleUntil("the no-network dialog", 15, () -> activity.getViewModel().uiState().getDialog() == NoNetworkDialog.INSTANCE);
        settle();
        assertTrue(shown(text(app, R.string.error_no_network_sync)));
        // The failed row stays unsynced.
        assertEquals(1, data().measurementDao.getUnsynced().size());
    }

    @Test
    public void pendingRowsAreSentOnTheNextSyncRound() throws Exception {
        WeightActivity activity = start();
        stub.failNext(SYNC_WEIGHT, 500);
        saveMeasurement(activity, 1, 12, 0, 2, 0.75, 1);
        idleUntil("the failed upload", 15, () -> activity.getViewModel().uiState().getDialog() == NoNetworkDialog.INSTANCE);
        // Nothing reached the server, and the row waits in Room.
        assertEquals(0, storedMeasurements().length());
        assertEquals(1, data().measurementDao.getUnsynced().size());

        // The sync loop's first round runs 60 s after the screen resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The retry in the sync round sends the same 0.75 kg row.
        idleUntil("the pending row on the server", 15, () -> {
            try {
                return storedMeasurements().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0.75, storedMeasurements().getJSONObject(0).getDouble("weight"), 1e-9);
        idleUntil("the row to be marked synced", 15, () -> data().measurementDao.getUnsynced().isEmpty()
                && data().measurementDao.getAll().get(0).syncTime > 0);
    }

    @Test
    public void refusedTokenDuringSyncReturnsToLogin() throws Exception {
        WeightActivity activity = start();
        // HTTP 403 on the upload is taken as a refused token.
        stub.failNext(SYNC_WEIGHT, 403);
        saveMeasurement(activity, 1, 11, 0, 2, 1.0, 1);

        Intent[] next = new Intent[1];
        idleUntil("the login screen", 15, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen gets error code 2 as an extra.
        assertEquals(2, next[0].getIntExtra("error", 0));
        assertTrue(activity.isFinishing());
        // The session is gone: no token to log in with, no selected device.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("authtoken", null));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("selected_device", null));
        assertEquals("", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("auth_token", ""));
    }

    @Test
    public void reloadDataRefreshesTheConfiguration() throws Exception {
        WeightActivity activity = start();
        // The first round must be finished so the reload below does not overlap a running sync
        // job.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // past the loop's first round
        idleUntil("the first round to end", 15, () -> activity.getSyncJob() != null && activity.getSyncJob().isCompleted());

        // The kitchen adds a subcategory on the server; the data on the tablet is a minute old.
        JSONObject changed = TestHost.config();
        // Index 1 of food_waste_categories is category 2; adding subcategory 22 gives it two
        // items.
        changed.getJSONArray("food_waste_categories").getJSONObject(1).getJSONArray("subcategories")
                .put(new JSONObject().put("id", 22).put("name", "Baguette").put("price", 2.0).put("co2_impact", 0.3));
        // The changed configuration lives on a second account. Only the "settings" token is
        // swapped, so the reload fetches this account's data.
        stub.addAccount("KITCHEN-43", TestHost.COMPANY, changed);
        String token = stub.issueToken("KITCHEN-43", Long.parseUnsignedLong(TestHost.ANDROID_ID, 16));
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
        // Moves the last refresh time back by 60.
        data().lastRefreshTime -= 60;
        assertNull(data().findFoodWasteSubcategory(2, 22));

        // The vertical-ellipsis menu button, then its reload item.
        click("\u22EE");
        click(text(app, R.string.menu_reload_data));
        idleUntil("the new configuration", 15, () -> data().findFoodWasteSubcategory(2, 22) != null);
        // The activity's category list must show the change as well as DataHandler.
        idleUntil("the screen to take it", 15, () -> activity.getWasteCategories().stream()
                .anyMatch(c -> c.id == 2 && c.items.size() == 2));
        idleUntil("the please-wait indicator to go", 15, () -> !activity.getViewModel().uiState().getLoading().getInProgress());
    }

    @Test
    public void offlineBannerFollowsTheHealthCheck() throws Exception {
        // Set before start so the first health check already fails.
        stub.setHealthy(false);
        WeightActivity activity = start();
        String offline = text(app, R.string.error_backend_offline);
        idleUntil("the offline banner", 15, () -> activity.isBackendOffline()
                && offline.equals(activity.getViewModel().uiState().getError().getMessage()));
        settle();
        assertTrue(shown(offline));

        stub.setHealthy(true);
        // 31 s of looper time so that a later health check sees the backend healthy again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        idleUntil("the banner to go", 15, () -> !activity.isBackendOffline());
        // The offline message is no longer the UI state's error.
        assertFalse(offline.equals(activity.getViewModel().uiState().getError().getMessage()));
        settle();
        assertFalse(TestHost.texts() + " / " + activity.getViewModel().uiState().getError(), shown(offline));
    }

    @Test
    public void statusReportCarriesPendingErrorsAndClearsThem() throws Exception {
        // The tablet is on Wi-Fi (on cellular the report leaves the errors out).
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        start();
        // Queues a pending error with code 2006 for the scale; the status report must carry it.
        ErrorLogger.report(app, 2006, LogCategory.DEVICE, TestHost.SCALE_ID, "insert measurement failed: disk full", null, 32);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The phone id is the ANDROID_ID hex parsed unsigned, as used when tokens are issued.
        long phoneId = Long.parseUnsignedLong(TestHost.ANDROID_ID, 16);
        idleUntil("the status report", 15, () -> stub.state().optJSONObject("accounts").optJSONObject(TestHost.CODE)
                .optJSONObject("statuses").has(String.valueOf(phoneId)));
        JSONObject status = stub.state().getJSONObject("accounts").getJSONObject(TestHost.CODE)
                .getJSONObject("statuses").getJSONObject(String.valueOf(phoneId));
        assertEquals(phoneId, status.getLong("id"));
        // The app version the status report is expected to send.
        assertEquals("2.1.10", status.getString("version"));
        // Wi-Fi transport is reported as ConnectivityManager.TYPE_WIFI.
        assertEquals(ConnectivityManager.TYPE_WIFI, status.getInt("network"));
        assertTrue(status.has("os"));
        JSONArray errors = status.getJSONArray("errors");
        JSONObject sentError = null;
        // Keeps the last entry with code 2006 if there are several.
        for (int i = 0; i < errors.length(); i++) {
            if (errors.getJSONObject(i).getInt("code") == 2006) {
                sentError = errors.getJSONObject(i);
            }
        }
        assertNotNull("the pending error was sent", sentError);
        assertEquals(TestHost.SCALE_ID, sentError.getLong("device"));
        // Once sent, the error must leave the pending list.
        idleUntil("the sent errors to be cleared", 15,
                () -> ErrorLogger.pendingErrors(app).stream().noneMatch(e -> e.optInt("code") == 2006));
    }

    @Test
    public void syncV2SendsTheLatestBroadcast() throws Exception {
        start();
        // The scanner's last accepted broadcast (what BleScanCallback stores).
        byte[] frame = {9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
        // The cache entry's fields are written directly, as the scanner would leave them.
        data().cacheEntry.deviceHex = "01:02:03:04:05:06";
        data().cacheEntry.data = frame;
        data().cacheEntry.timestamp = 1_700_000_000_000L;
        data().cacheEntry.rssi = -61;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String phoneId = String.valueOf(Long.parseUnsignedLong(TestHost.ANDROID_ID, 16));
        idleUntil("the sync_v2 upload", 15, () -> stub.state().optJSONObject("sync_v2").has(phoneId));
        JSONArray sets = stub.state().getJSONObject("sync_v2").getJSONArray(phoneId);
        // The last set is the newest upload.
        JSONObject set = sets.getJSONObject(sets.length() - 1);
        assertEquals(TestHost.SCALE_ID, set.getLong("deviceUid"));
        assertEquals(1_700_000_000_000L, set.getLong("broadcastTime"));
        assertEquals(-61, set.getInt("rssi"));
        assertEquals(Base64.encodeToString(frame, Base64.NO_WRAP), set.getString("broadcastStream"));
        // No measurement was saved, so no measurement streams are sent.
        assertEquals(0, set.getJSONArray("measurementStreams").length());
    }
}
