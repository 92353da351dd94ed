package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Inflates R.xml.preferences, then fills the device, unit, container, production and summary
 * preferences from DataHandler's current lists. Each lookup by key may return null and is checked.
 */
public final class SettingsFragment extends PreferenceFragmentBase {
    @Override
    public final void onCreatePreferences(String str) {
        PreferenceRegistry registry = this.preferenceManager;
        // preferenceManager is only set after super.onCreate. Without it nothing is inflated and
        // the method returns after reporting.
        if (registry == null) {
            StateChecks.illegalState("This should be called after super.onCreate.");
            return;
        }
        Context context = requireContext();
        // noCommit stays true until the editor left by inflation has been applied once below.
        registry.noCommit = true;
        PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, registry);
        XmlResourceParser xmlPullParser = context.getResources().getXml(R.xml.preferences);
        PreferenceGroup root;
        try {
            root = inflater.inflate(xmlPullParser);
        } finally {
            xmlPullParser.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) root;
        preferenceScreen.k(registry);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) registry.editor;
        if (editor != null) {
            editor.apply();
        }
        registry.noCommit = false;
        // A non-null key selects a nested screen. If that key is not a PreferenceScreen,
        // Checks.fail is called and setup stops.
        if (str != null) {
            Preference found = preferenceScreen.z(str);
            if (!(found instanceof PreferenceScreen)) {
                Checks.fail(StringFormatter.concat("Preference object with key ", str, " is not a PreferenceScreen"));
                return;
            }
            preferenceScreen = (PreferenceScreen) found;
        }
        PreferenceRegistry current = this.preferenceManager;
        PreferenceGroup oldScreen = (PreferenceScreen) current.preferenceScreen;
        // The screen is swapped only when it differs. hasMessages(1) keeps at most one message 1
        // queued. Before initDone only preferencesLoaded is set.
        if (preferenceScreen != oldScreen) {
            if (oldScreen != null) {
                oldScreen.n();
            }
            current.preferenceScreen = preferenceScreen;
            this.preferencesLoaded = true;
            if (initDone) {
                Handler handler = this.messageHandler;
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        Context appContext = requireContext();
        Log.v("DataHandler", "getInstance()");
        // Creates the shared DataHandler on first use, from the application context.
        DataHandler dataHandler = DataHandler.instance;
        if (dataHandler == null) {
            dataHandler = new DataHandler(Objects.requireNonNull(appContext.getApplicationContext()));
            DataHandler.instance = dataHandler;
        }
        ListPreference devicePreference = (ListPreference) findPreference("selected_device");
        Log.v("DataHandler", "getScaleDeviceList()");
        CopyOnWriteArrayList scaleDevices = dataHandler.scaleDevices;
        ArrayList deviceNames = new ArrayList<>(scaleDevices.size());
        ArrayList deviceIds = new ArrayList<>(scaleDevices.size());
        // deviceNames and deviceIds stay index-aligned. A device with no name is listed by its id,
        // so id 42 shows as "42".
        for (ScaleDevice scaleDevice : (CopyOnWriteArrayList<ScaleDevice>) scaleDevices) {
            String name = scaleDevice.name;
            if (name == null) {
                name = String.valueOf(scaleDevice.deviceId);
            }
            deviceNames.add(name);
            deviceIds.add(String.valueOf(scaleDevice.deviceId));
        }
        String tag = "SettingsFragment";
        LogCategory appLog = LogCategory.APP;
        // A missing key is logged with code 6003, and the remaining preferences are still set up.
        if (devicePreference == null) {
            Log.e(tag, "Preference 'selected_device' not found in preferences XML");
            ApiLogger.log(requireContext(), 6003, appLog, null, "SettingsFragment missing preference key=selected_device");
        } else if (deviceNames.isEmpty()) {
            Log.e(tag, "User has no devices");
            devicePreference.u(false);
            devicePreference.w(getString(R.string.error_no_weight_devices));
            devicePreference.A(new CharSequence[0]);
            // With no devices, both arrays are replaced by empty ones.
            devicePreference.b1 = new CharSequence[0];
        } else {
            devicePreference.u(true);
            devicePreference.A((CharSequence[]) deviceNames.toArray(new String[0]));
            devicePreference.b1 = (CharSequence[]) deviceIds.toArray(new String[0]);
            String selected = devicePreference.c1;
            // When nothing is selected yet (null or empty), the first device's id is passed to B.
            if (selected == null || selected.length() == 0) {
                devicePreference.B((String) deviceIds.get(0));
            }
        }
        Context context2 = requireContext();
        SharedPreferences prefs = context2.getSharedPreferences(PreferenceRegistry.getSharedPreferencesName(context2), 0);
        String unitName = prefs.getString("selected_weight_unit", "1");
        Integer parsedUnit;
        int convUnit;
        // A missing or non-integer stored unit falls back to 1. For example "abc" gives 1. Only 1
        // counts as metric below.
        if (unitName != null && (parsedUnit = StringConversions.toIntOrNull(unitName)) != null) {
            convUnit = parsedUnit;
        } else {
            convUnit = 1;
        }
        // The unit choice is shown for imperial users and in the US locale
        if (convUnit == 2 || gr1.b(Locale.getDefault().getCountry(), "US")) {
            Preference unitPreference = (ListPreference) findPreference("selected_weight_unit");
            if (unitPreference != null && !unitPreference.D0) {
                unitPreference.D0 = true;
                PreferenceListAdapter adapter = unitPreference.N0;
                if (adapter != null) {
                    Handler handler2 = adapter.handler;
                    RunnableTask syncTask = adapter.syncRunnable;
                    // Removing before posting leaves a single pending syncRunnable, however often
                    // this runs.
                    handler2.removeCallbacks(syncTask);
                    handler2.post(syncTask);
                }
            }
        }
        ListPreference containerPreference = (ListPreference) findPreference("selected_container");
        CheckBoxPreference cDefault = (CheckBoxPreference) findPreference("preference_auto_tare");
        if (containerPreference != null) {
            CopyOnWriteArrayList containers = dataHandler.getContainerList();
            ArrayList activeContainers = new ArrayList<>();
            for (Object item : containers) {
                // Id 0 is left out because "0" and "-1" are the values of the two fixed entries
                // added first.
                if (((SpinnerItem) item).id != 0) {
                    activeContainers.add(item);
                }
            }
            ArrayList entries = new ArrayList<>();
            ArrayList values = new ArrayList<>();
            entries.add(getString(R.string.settings_no_container));
            values.add("0");
            entries.add(getString(R.string.settings_skip_container));
            values.add("-1");
            boolean isMetric = convUnit == 1;
            String conString = getString(isMetric ? R.string.weight_unit_metric : R.string.weight_unit_imperial);
            double unitFactor = isMetric ? 1.0d : 2.20462d;
            for (Object item : activeContainers) {
                SpinnerItem container = (SpinnerItem) item;
                String containerName = container.name;
                if (containerName == null) {
                    containerName = String.valueOf(container.id);
                }
                // The weight is divided by 1000 and then scaled. For example 2500 gives 2.5 with
                // unit 1, or about 5.51 with any other unit.
                Object[] objArr = {(container.weight / 1000.0d) * unitFactor, conString};
                String weightText = getResources().getString(R.string.weight_text, objArr);
                entries.add(containerName + " (" + weightText + ")");
                values.add(String.valueOf(container.id));
            }
            containerPreference.A((CharSequence[]) entries.toArray(new String[0]));
            containerPreference.b1 = (CharSequence[]) values.toArray(new String[0]);
            // The same callback is wrapped as the change listener and is also invoked once at the
            // end, so it also runs for the starting value.
            ValueCallback taredAuto = new ValueCallback(13, cDefault);
            containerPreference.l0 = new ChangeListenerAdapter(20, taredAuto);
            // A null value, or "0" with no active containers, is reset: "-1" when the list is
            // empty, otherwise "0".
            if (containerPreference.c1 == null || (activeContainers.isEmpty() && gr1.b(containerPreference.c1, "0"))) {
                containerPreference.B(activeContainers.isEmpty() ? "-1" : "0");
            }
            taredAuto.invoke(containerPreference.c1);
        } else {
            ApiLogger.log(requireContext(), 6003, appLog, null, "SettingsFragment missing preference key=selected_container");
        }
        boolean productionInUse = dataHandler.foodProductionInUse;
        boolean noCategories = dataHandler.getFoodProductionCategoryList().isEmpty();
        CheckBoxPreference cPro = (CheckBoxPreference) findPreference("preference_production");
        CheckBoxPreference cMult = (CheckBoxPreference) findPreference("preference_multiplication");
        if (cPro != null && cMult != null) {
            // This branch runs only when production is not in use and cPro.U0 is false. It clears
            // the category's D0 and resyncs the adapter.
            if (!productionInUse && !cPro.U0) {
                Preference category = (PreferenceCategory) findPreference("production_category");
                if (category != null && category.D0) {
                    category.D0 = false;
                    PreferenceListAdapter adapter = category.N0;
                    if (adapter != null) {
                        Handler handler3 = adapter.handler;
                        RunnableTask syncTask = adapter.syncRunnable;
                        handler3.removeCallbacks(syncTask);
                        handler3.post(syncTask);
                    }
                }
            } else if (noCategories) {
                cPro.z(false);
                cPro.u(false);
                cPro.w(getString(R.string.error_no_production_categories));
                cMult.z(false);
                cMult.u(false);
            } else {
                cPro.w(getString(R.string.settings_production_summary));
                // The listener ties cMult to later changes of cPro. The branch below sets cMult's
                // starting state from cPro.U0.
                cPro.l0 = new DependentToggleListener(cMult, 0);
                if (!cPro.U0) {
                    cMult.z(false);
                    cMult.u(false);
                } else {
                    cMult.u(true);
                }
            }
        }
        CheckBoxPreference cSummary = (CheckBoxPreference) findPreference("preference_show_summary");
        CheckBoxPreference cPrice = (CheckBoxPreference) findPreference("preference_show_price");
        if (cSummary != null && cPrice != null) {
            // cSummary and cPrice are linked the same way as cPro and cMult.
            cSummary.l0 = new DependentToggleListener(cPrice, 1);
            if (!cSummary.U0) {
                cPrice.u(false);
            }
            // cPrice.D0 is cleared whatever cSummary.U0 is.
            if (cPrice.D0) {
                cPrice.D0 = false;
                PreferenceListAdapter adapter = cPrice.N0;
                if (adapter != null) {
                    Handler handler4 = adapter.handler;
                    RunnableTask syncTask = adapter.syncRunnable;
                    handler4.removeCallbacks(syncTask);
                    handler4.post(syncTask);
                }
            }
        }
    }
}
