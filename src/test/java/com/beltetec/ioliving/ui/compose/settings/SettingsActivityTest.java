/*
 * Tests SettingsActivity and its SettingsFragment against a configuration loaded into DataHandler
 * and against the default SharedPreferences. load parses a configuration the way the app does and
 * installs it as the shared DataHandler instance, so it has to run before open. open sets up an
 * activity, runs the main looper and returns the fragment held in settings_container. pick opens a
 * list's dialog and clicks an item in it. The checks read the entries, enabled and visible state
 * of the preferences and the values stored in prefs, and they reopen the screen to see that it
 * shows what was stored.
 */
package com.beltetec.ioliving.ui.compose.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.wastescale.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.DataHandler;
import unnamed.SettingsFragment;

/** The settings screen: its lists come from the configuration and its values land where the weight screen reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Comes from TestHost.prepareDevice before each test, and serves as the context for
     * DataHandler and for string lookups.
     */
    private Application app;
    /**
     * The default shared preferences, where the weight screen reads these settings, so the tests
     * check the stored values here directly.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = TestHost.prepareDevice();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The configuration as the app parses it after get_waste_scale. */
    private void load(JSONObject config) throws Exception {
        // Each section of the configuration is copied into a new DataHandler, and a later load
        // replaces the one the screen reads.
        DataHandler dh = new DataHandler(app);
        dh.setScaleDevices(config.getJSONArray("scale_devices"));
        dh.setFoodWasteCategories(config.getJSONArray("food_waste_categories"));
        dh.setContainers(config.getJSONArray("containers"));
        dh.setSettings(config.getJSONObject("settings"));
        DataHandler.instance = dh;
    }

    private SettingsFragment open(ActivityController<SettingsActivity> controller) {
        // setup() runs through resume, and idling the looper lets the fragment transaction commit
        // before the lookup.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A fragment of another type in the container fails the cast, and an empty container fails
        // the assertion below.
        SettingsFragment fragment = (SettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertNotNull("the preference fragment is shown", fragment);
        return fragment;
    }

    private SettingsFragment open() {
        return open(Robolectric.buildActivity(SettingsActivity.class));
    }

    /** Picks an entry the way the user does: click the list, then the item in its dialog. */
    private static void pick(SettingsFragment fragment, ListPreference list, int index) {
        // performClick opens the list as a DialogFragment under the androidx tag, and the idle
        // lets it be shown before it is looked up.
        list.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the CharSequence arrays of ListPreference into String arrays, because
     * assertArrayEquals compares elements with equals.
     */
    private static String[] strings(CharSequence[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = values[i].toString();
        return out;
    }

    @Test
    public void listsAreFilledFromTheConfiguration() throws Exception {
        load(TestHost.config());
        SettingsFragment fragment = open();

        ListPreference device = fragment.findPreference("selected_device");
        assertTrue(device.isEnabled());
        // Names and stored values line up by position: "Manual entry" is saved as "77".
        assertArrayEquals(new String[] {"Kitchen scale", "Manual entry"}, strings(device.getEntries()));
        assertArrayEquals(new String[] {String.valueOf(TestHost.SCALE_ID), "77"}, strings(device.getEntryValues()));
        // Nothing chosen yet: the first device is selected and stored.
        assertEquals(String.valueOf(TestHost.SCALE_ID), prefs.getString("selected_device", null));

        ListPreference container = fragment.findPreference("selected_container");
        // The two fixed choices, saved as "0" and "-1", come before the configured containers 5
        // and 6, whose weights are shown in kg.
        assertArrayEquals(new String[] {"No container", "Skip container selection", "Gastro 1/1 (1.20 kg)", "Bucket (0.80 kg)"},
                strings(container.getEntries()));
        assertArrayEquals(new String[] {"0", "-1", "5", "6"}, strings(container.getEntryValues()));
        assertEquals("0", prefs.getString("selected_container", null));
        // Auto-tare is only changeable with a container from the settings.
        assertFalse(fragment.findPreference("preference_auto_tare").isEnabled());

        // Production is in use with categories: explained, and multiplication follows it.
        CheckBoxPreference production = fragment.findPreference("preference_production");
        // With categories for production, the checkbox shows its normal summary rather than an
        // error.
        assertEquals(app.getString(R.string.settings_production_summary), production.getSummary().toString());
        assertFalse(fragment.findPreference("preference_multiplication").isEnabled());
        // Opening the screen stores the defaults that the weight screen reads: its steps stay.
        assertFalse(prefs.getBoolean("preference_production", true));
        assertFalse(prefs.getBoolean("preference_ask_reason", true));
        // A unit is only stored once the user picks one.
        assertFalse(prefs.contains("selected_weight_unit"));
        assertTrue(fragment.findPreference("production_category").isVisible());
        assertFalse(fragment.findPreference("preference_show_price").isVisible());
    }

    @Test
    public void eachSettingLandsWhereTheWeightScreenReadsIt() throws Exception {
        load(TestHost.config());
        SettingsFragment fragment = open();

        pick(fragment, fragment.findPreference("selected_device"), 1);
        // Index 1 of the unit list stores "2", which the reopened screen below shows in pounds.
        pick(fragment, fragment.findPreference("selected_weight_unit"), 1);
        // Index 3 is Bucket, stored as "6", a container from the configuration, which makes
        // auto-tare changeable.
        pick(fragment, fragment.findPreference("selected_container"), 3);
        CheckBoxPreference autoTare = fragment.findPreference("preference_auto_tare");
        assertTrue("a settings container makes auto-tare changeable", autoTare.isEnabled());
        // A single toggle leaves false stored, so auto-tare was checked once this container was
        // chosen.
        autoTare.performClick();
        CheckBoxPreference production = fragment.findPreference("preference_production");
        CheckBoxPreference multiplication = fragment.findPreference("preference_multiplication");
        // Production starts false, and three clicks take it to true, false and true, which is why
        // true is stored; multiplication is never clicked and ends false.
        production.performClick();
        assertTrue(multiplication.isEnabled());
        production.performClick();
        // Production off turns multiplication off and locks it; on again unlocks it.
        assertFalse(multiplication.isChecked());
        assertFalse(multiplication.isEnabled());
        assertFalse(prefs.getBoolean("preference_multiplication", true));
        production.performClick();
        assertTrue(multiplication.isEnabled());
        // Ask-reason starts false, so one click stores true.
        fragment.findPreference("preference_ask_reason").performClick();
        CheckBoxPreference summary = fragment.findPreference("preference_show_summary");
        CheckBoxPreference price = fragment.findPreference("preference_show_price");
        // Price is toggled before summary turns off; one click each leaves both stored as false.
        price.performClick();
        summary.performClick();
        // Summary off only locks price; its value stays.
        assertFalse(price.isEnabled());

        assertEquals("77", prefs.getString("selected_device", null));
        assertEquals("2", prefs.getString("selected_weight_unit", null));
        assertEquals("6", prefs.getString("selected_container", null));
        assertFalse(prefs.getBoolean("preference_auto_tare", true));
        assertTrue(prefs.getBoolean("preference_production", false));
        assertTrue(prefs.getBoolean("preference_ask_reason", false));
        assertFalse(prefs.getBoolean("preference_multiplication", true));
        assertFalse(prefs.getBoolean("preference_show_summary", true));
        assertFalse(prefs.getBoolean("preference_show_price", true));

        // Opened again, the screen shows what was stored, with the container in pounds.
        SettingsFragment again = open();
        assertEquals("Manual entry", ((ListPreference) again.findPreference("selected_device")).getEntry().toString());
        ListPreference container = again.findPreference("selected_container");
        assertEquals("Bucket (1.76 lb)", container.getEntry().toString());
        assertTrue(again.findPreference("preference_auto_tare").isEnabled());
        assertFalse(((CheckBoxPreference) again.findPreference("preference_auto_tare")).isChecked());
        assertFalse(again.findPreference("preference_show_price").isEnabled());
    }

    @Test
    @Config(qualifiers = "fi-rFI")
    public void entriesAreHiddenOrLockedAsTheConfigurationSays() throws Exception {
        // No devices, no containers, and production in use whose only item is 999, which the
        // assertions below treat as giving no production category.
        JSONObject config = TestHost.config()
                .put("scale_devices", new JSONArray())
                .put("containers", new JSONArray())
                .put("settings", new JSONObject().put("food_production_in_use", true)
                        .put("food_production_items", new JSONArray().put(999)));
        load(config);
        SettingsFragment fragment = open();

        ListPreference device = fragment.findPreference("selected_device");
        assertFalse(device.isEnabled());
        // With no devices, the list is disabled and shows an error summary in place of a choice.
        assertEquals(app.getString(R.string.error_no_weight_devices), device.getSummary().toString());
        assertEquals(0, device.getEntries().length);
        // Metric outside the US: no unit choice.
        assertFalse(fragment.findPreference("selected_weight_unit").isVisible());
        // No containers: the container step is skipped.
        assertEquals("-1", prefs.getString("selected_container", null));
        // Production in use but no production category: both options off and locked.
        CheckBoxPreference production = fragment.findPreference("preference_production");
        assertFalse(production.isEnabled());
        assertFalse(production.isChecked());
        assertEquals(app.getString(R.string.error_no_production_categories), production.getSummary().toString());
        assertFalse(fragment.findPreference("preference_multiplication").isEnabled());
        assertFalse(prefs.getBoolean("preference_production", true));

        // Production not in use and switched off: the whole production group is hidden; imperial
        // users see the unit choice anywhere.
        load(TestHost.config().put("settings", new JSONObject().put("food_production_in_use", false)));
        // commit() writes the imperial unit at once, before the reopened screen reads it.
        prefs.edit().putString("selected_weight_unit", "2").commit();
        // A second activity in the same test, which reads the configuration just loaded and the
        // unit just stored.
        fragment = open();
        assertFalse(fragment.findPreference("production_category").isVisible());
        assertTrue(fragment.findPreference("selected_weight_unit").isVisible());
    }

    @Test
    public void upFinishes() throws Exception {
        load(TestHost.config());
        // The controller is kept so that its activity can be reached after open.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        open(controller);
        SettingsActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        // The action bar must show the up arrow before the home item is clicked.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Clicking the home item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
