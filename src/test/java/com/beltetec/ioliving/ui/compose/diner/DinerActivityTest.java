/*
 * Drives the diner screen under Robolectric against the stub backend, checking how today's diner
 * count is loaded, edited, validated, saved and guarded on back. Each test opens the activity
 * through start(), which waits until the activity's busy value is FALSE. It then edits Compose
 * fields through TestHost and reads what was saved back out of the stub's state under today's
 * date. DataHandler.instance is cleared or replaced before an activity is opened whenever a test
 * needs the screen to start from other data.
 */
package com.beltetec.ioliving.ui.compose.diner;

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
import android.provider.Settings;

import androidx.compose.ui.semantics.SemanticsNode;

import com.beltetec.ioliving.TestHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;
import unnamed.DataHandler;

/**
 * The diner screen against the stub backend. The real way in is LoginActivity, WeightActivity and
 * its menu; the menu entry is covered by the weight screen's tests, so these start DinerActivity
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class DinerActivityTest {
    private Application app;
    /**
     * Tests use failNext to force an error and state() to read the diners that reached the server.
     */
    private StubBackend stub;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepareDevice();
        // Animations off, as on a test device: a spinning progress indicator would otherwise ask
        // for frames without end and keep the paused main looper from ever going idle.
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        // The screen is opened directly, so the token a login would leave behind is stored first.
        TestHost.saveToken(app);
        stub = TestHost.backend();
    }

    @Test
    public void siteTotalIsLoadedEditedAndSaved() throws Exception {
        DinerActivity activity = open();
        // Nothing stored for today: one blank total field.
        assertEquals(1, fields().size());
        assertEquals("", fieldText(fields().get(0)));
        // Save appears only while the fields hold unsaved changes, so an untouched screen offers
        // none.
        assertNull(node("Save"));

        setText(fields().get(0), "42");
        click("Save");
        // A successful save finishes the activity, so isFinishing is the sign that the upload came
        // back.
        waitFor(15, activity::isFinishing);
        JSONArray stored = diners();
        assertEquals(1, stored.length());
        assertEquals(42, stored.getJSONObject(0).getInt("adult"));
        // A site total is stored without a category id, unlike the per-category rows of the next
        // test.
        assertFalse(stored.getJSONObject(0).has("id"));

        // A new screen shows what the server holds.
        DataHandler.instance = null;
        open();
        assertEquals("42", fieldText(fields().get(0)));
    }

    @Test
    public void perCategoryRowsAreSavedWithTheirIds() throws Exception {
        JSONObject config = TestHost.config();
        // This setting switches the screen from one total field to one row per food waste
        // category.
        config.getJSONObject("settings").put("diner_per_category", true);
        DataHandler dataHandler = new DataHandler(app);
        // The handler is installed before the activity opens so that the screen sees the
        // per-category setting and the categories.
        DataHandler.instance = dataHandler;
        dataHandler.setSettings(config.getJSONObject("settings"));
        dataHandler.setFoodWasteCategories(config.getJSONArray("food_waste_categories"));

        DinerActivity activity = open();
        assertNotNull(node("Category"));
        assertNotNull(node("Lunch"));
        assertNotNull(node("Bread"));
        // There is one field per category in the config, and the ids asserted below follow field
        // order.
        assertEquals(2, fields().size());
        setText(fields().get(0), "10");
        setText(fields().get(1), "5");
        click("Save");
        waitFor(15, activity::isFinishing);
        JSONArray stored = diners();
        assertEquals(2, stored.length());
        // Rows are stored in field order, each with its category id: the first field's 10 goes
        // under id 1 and the second field's 5 under id 2.
        assertEquals(1, stored.getJSONObject(0).getInt("id"));
        assertEquals(10, stored.getJSONObject(0).getInt("adult"));
        assertEquals(2, stored.getJSONObject(1).getInt("id"));
        assertEquals(5, stored.getJSONObject(1).getInt("adult"));
    }

    @Test
    public void refusedSaveShowsTheGenericErrorAndKeepsTheEdit() throws Exception {
        DinerActivity activity = open();
        setText(fields().get(0), "7");
        // The next save call is made to answer with HTTP 500.
        stub.failNext("/api/consumer/set_diner_amount.php", 500);
        click("Save");
        // A refused save must surface as the generic server message instead of finishing the
        // screen.
        waitFor(15, () -> node("The server reported an error") != null);
        assertFalse(activity.isFinishing());
        // Still unsaved, so Save is offered again.
        assertNotNull(node("Save"));
        // Nothing reached the stub, so today's list is still empty.
        assertEquals(0, diners().length());
    }

    @Test
    public void backAsksWhileUnsavedAndLeavesDirectlyWhenSaved() throws Exception {
        DinerActivity activity = open();
        setText(fields().get(0), "3");
        // Back goes through the dispatcher, so the screen's own back handling decides, and settle
        // lets the dialog compose.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertNotNull(node("Leave without saving the changes?"));
        // No closes the dialog and keeps both the edit and the screen.
        click("No");
        assertNull(node("Leave without saving the changes?"));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        // Yes drops the unsaved edit and finishes the screen.
        click("Yes");
        assertTrue(activity.isFinishing());

        DinerActivity unchanged = open();
        // With nothing edited, back finishes at once and no dialog is shown.
        unchanged.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void onlyFourDigitsAreTakenAndAnEmptyFieldIsSentAsMinusOne() throws Exception {
        DinerActivity activity = open();
        setText(fields().get(0), "12");
        setText(fields().get(0), "12a");
        // setText replaces the whole text each time: 12a holds a letter and 12345 has five digits,
        // one over the limit, so both are refused and 12 stays.
        setText(fields().get(0), "12345");
        assertEquals("12", fieldText(fields().get(0)));
        setText(fields().get(0), "");
        assertEquals("", fieldText(fields().get(0)));
        click("Save");
        waitFor(15, activity::isFinishing);
        // An emptied field is still saved, and it is sent as -1 rather than 0.
        assertEquals(-1, diners().getJSONObject(0).getInt("adult"));
    }

    @Test
    public void unsavedEditsSurviveLeavingTheScreenAndComingBack() throws Exception {
        ActivityController<DinerActivity> controller = start();
        setText(fields().get(0), "7");
        // The same activity instance is taken out of view and back, and its resume may reload, so
        // the test waits for busy to clear again.
        controller.pause().stop().restart().start().resume();
        waitFor(15, () -> controller.get().busy.getValue() == Boolean.FALSE);
        settle();
        // The reload must not overwrite the unsaved 7 with the server's blank value.
        assertEquals("7", fieldText(fields().get(0)));
        assertNotNull(node("Save"));
    }

    // ---- helpers: the activity, the stub's state and the Compose semantics tree ----

    private DinerActivity open() {
        return start().get();
    }

    private ActivityController<DinerActivity> start() {
        // setup() takes the activity through create, start and resume before the wait below.
        ActivityController<DinerActivity> controller = Robolectric.buildActivity(DinerActivity.class).setup();
        DinerActivity activity = controller.get();
        // The load runs on the IO dispatcher; it ends with busy cleared.
        waitFor(15, () -> activity.busy.getValue() == Boolean.FALSE);
        return controller;
    }

    private JSONArray diners() throws Exception {
        // The stub keys diners by day in this format, and the date is read at the moment diners()
        // runs.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        JSONObject diners = stub.state().getJSONObject("accounts").getJSONObject(TestHost.CODE).getJSONObject("diners");
        // A day with no saves has no key, so it reads as an empty array and tests can assert a
        // length of 0.
        return diners.has(today) ? diners.getJSONArray(today) : new JSONArray();
    }

    private static void click(String text) {
        // Each click and text change is followed by settle so that the Compose tree reflects it
        // before the next lookup.
        TestHost.click(text);
        settle();
    }

    private static void setText(SemanticsNode field, String text) {
        TestHost.setText(field, text);
        settle();
    }
}
