/*
 * Exercises the log screen under Robolectric with the stub backend and the app's DataHandler.
 * setUp fills a DataHandler from the stub config, installs it as DataHandler.instance and selects
 * the scale and weight unit in default preferences, so each test starts as though logged in. Tests
 * seed weighings through insert(), which dates rows relative to the current time. They then open
 * the activity, act on the Compose tree, and check both the stub's account state and the local
 * measurement DAO. Uploads go to the SYNC endpoint, which one test forces to refuse the token.
 */
package com.beltetec.ioliving.ui.compose.log;

import static com.beltetec.ioliving.TestHost.fieldText;
import static com.beltetec.ioliving.TestHost.fields;
import static com.beltetec.ioliving.TestHost.node;
import static com.beltetec.ioliving.TestHost.settle;
import static com.beltetec.ioliving.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;
import unnamed.DataHandler;
import unnamed.LogEntry2;

/**
 * The log screen against the stub backend and the app's Room database. The real way in is
 * LoginActivity, WeightActivity and its menu; the menu entry is covered by the weight screen's
 * tests, so these start LogActivity directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    /**
     * The upload endpoint is named once so a test can make it fail.
     */
    private static final String SYNC = "/api/consumer/sync_weight_scale_v2.php";
    private Application app;
    private StubBackend stub;
    /**
     * The activity shares this handler through DataHandler.instance, and tests read its
     * measurementDao directly.
     */
    private DataHandler dataHandler;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepareDevice();
        // Animations off, as on a test device: a spinning progress indicator would otherwise ask
        // for frames without end and keep the paused main looper from ever going idle.
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        TestHost.saveToken(app);
        stub = TestHost.backend();
        // What the login's data load leaves behind: devices, categories, reasons and settings.
        JSONObject config = TestHost.config();
        dataHandler = new DataHandler(app);
        DataHandler.instance = dataHandler;
        dataHandler.setScaleDevices(config.getJSONArray("scale_devices"));
        dataHandler.setFoodWasteCategories(config.getJSONArray("food_waste_categories"));
        dataHandler.setReasons(config.getJSONArray("reasons"));
        dataHandler.setSettings(config.getJSONObject("settings"));
        // Unit 1 shows kilograms, as the delete dialog's 2.00 kg shows, while the list test
        // switches to unit 2 for pounds.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("selected_device", String.valueOf(TestHost.SCALE_ID)).putString("selected_weight_unit", "1").commit();
    }

    @Test
    public void listShowsTheLastTwoDaysInTheChosenUnit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_weight_unit", "2").commit();
        // The arguments in order are seconds ago, category, name, parent, parent name, weight in
        // kg, type, reason, multiplier and syncTime, where 0 means not yet uploaded.
        insert(60, 11, "Soup", 1, "Lunch", 1.5, 2, 1, 3, 0);
        insert(120, 21, "Rye bread", 2, "Bread", 2.0, 1, 0, 1, 0);
        insert(3 * 24 * 3600, 12, "Salad", 1, "Lunch", 1.0, 2, 0, 1, 0);
        insert(30, 12, "Salad", 1, "Lunch", -1.0, 2, 0, 1, 0);
        open();
        assertNotNull(node("Soup ×3"));
        // 1.5 kg in pounds is 1.5 × 2.20462 ≈ 3.307, shown as 3.31; the ×3 multiplier appears
        // after the name and is not applied to the weight.
        assertNotNull(node("3.31 lb"));
        // Reason 1 is shown by its name from the config, and type 2 is labelled Waste.
        assertNotNull(node("Overcooked"));
        assertNotNull(node("Waste"));
        assertNotNull(node("Rye bread"));
        // 2.0 kg gives 4.41 lb; a multiplier of 1 adds no ×1 to the name, and type 1 reads
        // Production.
        assertNotNull(node("4.41 lb"));
        assertNotNull(node("Production"));
        // Older than 48 hours, and reversal rows, are not listed.
        assertNull(node("Salad"));
    }

    @Test
    public void manualEntryIsStoredAndUploaded() throws Exception {
        LogActivity activity = open();
        // No amount field exists until manual entry is chosen.
        assertTrue(fields().isEmpty());
        click("Add manually");
        assertNotNull(node("Lunch"));
        assertNotNull(node("Soup"));
        // A comma is taken as the decimal separator, so 2,5 is stored as 2.5.
        setText(fields().get(0), "2,5");
        click("Save");
        waitFor(15, activity::isFinishing);

        JSONArray sent = measurements();
        assertEquals(1, sent.length());
        JSONObject m = sent.getJSONObject(0);
        // Without any choice by the user, the category shown, Soup under Lunch, is the one sent.
        assertEquals(11, m.getInt("category"));
        assertEquals(1, m.getInt("parentCategory"));
        assertEquals("Soup", m.getString("name"));
        assertEquals(2.5, m.getDouble("weight"), 1e-9);
        assertEquals(2, m.getInt("type"));
        assertEquals(TestHost.SCALE_ID, m.getLong("deviceUid"));
        // A successful upload stamps syncTime on the local row, and the delete tests show that
        // this value decides whether a reversal is sent.
        assertTrue(dataHandler.measurementDao.getAll().get(0).syncTime > 0);
        // The screen relaunches itself to show the new list, with no message.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("NETWORK_ERROR"));
    }

    @Test
    public void amountKeepsOnlyValidNumbersAndNeedsOne() throws Exception {
        open();
        click("Add manually");
        setText(fields().get(0), "abc");
        assertEquals("", fieldText(fields().get(0)));
        // Letters are refused as a whole edit, leaving the field empty, and an empty amount hides
        // Save.
        assertNull(node("Save"));
        setText(fields().get(0), "12.5");
        setText(fields().get(0), "12.5678");
        // 12.5678 is refused as a whole edit, so the earlier 12.5 remains.
        assertEquals("12.5", fieldText(fields().get(0)));
        assertNotNull(node("Save"));
        setText(fields().get(0), "5000");
        // 5000 is not refused but capped at 1000.
        assertEquals("1000", fieldText(fields().get(0)));
        setText(fields().get(0), ",");
        // A lone comma is refused and 1000 stays.
        assertEquals("1000", fieldText(fields().get(0)));
        setText(fields().get(0), "");
        assertNull(node("Save"));
        // Editing the amount alone writes nothing to the database.
        assertEquals(0, dataHandler.measurementDao.getAll().size());
    }

    @Test
    public void deletingAnUploadedEntryUploadsItsReversal() throws Exception {
        // A syncTime 30 seconds in the past marks this row as already uploaded.
        insert(60, 11, "Soup", 1, "Lunch", 2.0, 2, 0, 1, (int) (System.currentTimeMillis() / 1000) - 30);
        LogActivity activity = open();
        clickDescription("Delete weighing");
        assertNotNull(node("Delete Soup, 2.00 kg?"));
        click("Yes");
        waitFor(15, activity::isFinishing);
        JSONArray sent = measurements();
        assertEquals(1, sent.length());
        // The reversal is the same weighing with its weight negated, from 2.0 to -2.0.
        assertEquals(-2.0, sent.getJSONObject(0).getDouble("weight"), 1e-9);
        List<LogEntry2> rows = dataHandler.measurementDao.getAll();
        // Only the reversal row is left locally; the original row is gone.
        assertEquals(1, rows.size());
        assertEquals(-2.0, rows.get(0).weight, 1e-9);
    }

    @Test
    public void deletingAnEntryNotYetUploadedOnlyRemovesIt() throws Exception {
        // A syncTime of 0 means the row was never uploaded.
        insert(60, 11, "Soup", 1, "Lunch", 1.2, 2, 0, 1, 0);
        LogActivity activity = open();
        clickDescription("Delete weighing");
        click("Yes");
        // The server never had it, so nothing is sent: no reversal of a weighing it never got.
        Thread.sleep(500);
        settle();
        assertEquals(0, measurements().length());
        assertTrue(dataHandler.measurementDao.getAll().isEmpty());
        assertNull(node("Soup"));
        // The screen stays open, unlike the uploaded case, which finishes after sending.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dailyCommentIsLoadedAndSaved() throws Exception {
        open();
        click("Daily comment");
        // The comment is fetched before its field appears, hence the wait.
        waitFor(15, () -> fields().size() == 1);
        assertEquals("", fieldText(fields().get(0)));
        setText(fields().get(0), "Fish day");
        click("OK");
        // The save is confirmed by a toast rather than by closing the screen.
        waitFor(15, () -> "Comment saved".equals(ShadowToast.getTextOfLatestToast()));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The stub keeps notes per day under the same yyyy-MM-dd key that the diner tests use.
        assertEquals("Fish day", account().getJSONObject("notes").getString(today));
        assertNull(node("Today's comment"));

        click("Daily comment");
        // Reopening loads the saved text back into the field.
        waitFor(15, () -> fields().size() == 1 && "Fish day".equals(fieldText(fields().get(0))));

        // A comment that cannot be loaded is not offered empty, so it cannot be saved over.
        click("Cancel");
        stub.failNext("/api/consumer/get_food_waste_daily_note.php", 500);
        click("Daily comment");
        // The wait ends once the Today's comment text has left the tree, which shows that no empty
        // field was left open.
        waitFor(15, () -> node("Today's comment") == null);
        assertEquals("Fish day", account().getJSONObject("notes").getString(today));
    }

    @Test
    public void refusedTokenOnUploadReturnsToLogin() throws Exception {
        LogActivity activity = open();
        click("Add manually");
        setText(fields().get(0), "1");
        // A 403 on the upload is handled as a refused token.
        stub.failNext(SYNC, 403);
        click("Save");
        waitFor(15, activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives error code 2, the flags clear the back stack, and the stored
        // token is removed.
        assertEquals(2, next.getIntExtra("error", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("authtoken", null));
    }

    // ---- helpers: rows, the activity, the stub's state and the Compose semantics tree ----

    private void insert(int secondsAgo, int category, String name, int parent, String parentName, double weight, int type,
            int reason, int multiplication, int syncTime) {
        LogEntry2 row = new LogEntry2();
        row.deviceId = TestHost.SCALE_ID;
        // The timestamp is in Unix seconds, counted back from the test's own clock, so the 48-hour
        // cut in the list test is measured from when the row was inserted.
        row.timestamp = (int) (System.currentTimeMillis() / 1000) - secondsAgo;
        row.category = category;
        row.name = name;
        row.parentCategory = parent;
        row.parentName = parentName;
        row.weight = weight;
        row.weightingType = type;
        row.reason = reason;
        row.multiplication = multiplication;
        row.syncTime = syncTime;
        // Rows go through the handler, the same store the screen lists from and the DAO assertions
        // read.
        dataHandler.insertMeasurement(row);
    }

    private static LogActivity open() {
        // settle lets the first composition and the list load finish before the test looks at
        // nodes.
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        settle();
        return activity;
    }

    private JSONObject account() throws Exception {
        // The stub keeps each account's data under its code.
        return stub.state().getJSONObject("accounts").getJSONObject(TestHost.CODE);
    }

    private JSONArray measurements() throws Exception {
        return account().getJSONArray("measurements");
    }

    private static void click(String text) {
        TestHost.click(text);
        settle();
    }

    /** Clicks the node with this content description (or its clickable ancestor). */
    private static void clickDescription(String description) {
        for (SemanticsNode node : TestHost.nodes()) {
            // getOrNull gives null for nodes without a description, and those nodes are skipped.
            List<String> descriptions = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
            if (descriptions != null && descriptions.contains(description)) {
                // The first match wins, so when several rows can be deleted, the first one in the
                // tree is the one clicked.
                TestHost.click(node);
                settle();
                return;
            }
        }
        // Failing here names the missing description, instead of letting a later assertion fail
        // for another reason.
        throw new AssertionError("no node described " + description);
    }

    private static void setText(SemanticsNode field, String text) {
        TestHost.setText(field, text);
        settle();
    }
}
