/*
 * Builds the settings screen from an XML resource and fills its lists and toggles from the shared
 * DataHandler: the device list, the weight-unit choice, the container list with converted weights,
 * and the production and summary check boxes. Each section looks up its preference by key and
 * skips or logs when the key is absent, so one mismatch with the XML does not stop the other
 * sections. The parsed weight unit is used twice: once to decide whether the unit choice is shown,
 * and once to pick the label and factor for container weights.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String str) {
        setPreferencesFromResource(R.xml.preferences, str);
        Context appContext = requireContext();
        Log.v("DataHandler", "getInstance()");
        // The DataHandler is shared through a static field; on first use it is created from the
        // application context rather than the fragment's, and stored for later calls.
        DataHandler dataHandler = DataHandler.instance;
        if (dataHandler == null) {
            dataHandler = new DataHandler(Objects.requireNonNull(appContext.getApplicationContext()));
            DataHandler.instance = dataHandler;
        }
        ListPreference devicePreference = (ListPreference) findPreference("selected_device");
        Log.v("DataHandler", "getScaleDeviceList()");
        CopyOnWriteArrayList scaleDevices = dataHandler.scaleDevices;
        // Names and ids go into two lists at the same index, which later become the entries and
        // entry values; a device with no name is shown by its id, e.g. id 7 appears as "7".
        ArrayList deviceNames = new ArrayList<>(scaleDevices.size());
        ArrayList deviceIds = new ArrayList<>(scaleDevices.size());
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
        if (devicePreference == null) {
            Log.e(tag, "Preference 'selected_device' not found in preferences XML");
            ErrorLogger.log(requireContext(), 6003, appLog, null, "SettingsFragment missing preference key=selected_device", null, 0);
        } else if (deviceNames.isEmpty()) {
            Log.e(tag, "User has no devices");
            // With no devices the list is disabled and emptied, and its summary shows the
            // no-devices message instead of a choice.
            devicePreference.setEnabled(false);
            devicePreference.setSummary(getString(R.string.error_no_weight_devices));
            devicePreference.setEntries(new CharSequence[0]);
            devicePreference.setEntryValues(new CharSequence[0]);
        } else {
            devicePreference.setEnabled(true);
            devicePreference.setEntries((CharSequence[]) deviceNames.toArray(new String[0]));
            devicePreference.setEntryValues((CharSequence[]) deviceIds.toArray(new String[0]));
            String selected = devicePreference.getValue();
            // When nothing is selected yet (null or empty), the first device's id is selected.
            if (selected == null || selected.length() == 0) {
                devicePreference.setValue((String) deviceIds.get(0));
            }
        }
        Context context2 = requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context2);
        String unitName = prefs.getString("selected_weight_unit", "1");
        Integer parsedUnit;
        int convUnit;
        // A missing or non-numeric stored value falls back to unit 1, e.g. "abc" gives 1 and "2"
        // gives 2.
        if (unitName != null && (parsedUnit = StringsKt.toIntOrNull(unitName)) != null) {
            convUnit = parsedUnit;
        } else {
            convUnit = 1;
        }
        // The unit choice is shown for imperial users and in the US locale
        if (convUnit == 2 || Intrinsics.areEqual(Locale.getDefault().getCountry(), "US")) {
            // This block only ever makes the preference visible; in other cases it keeps the
            // visibility set in the XML.
            Preference unitPreference = (ListPreference) findPreference("selected_weight_unit");
            if (unitPreference != null && !unitPreference.isVisible()) {
                unitPreference.setVisible(true);
            }
        }
        ListPreference containerPreference = (ListPreference) findPreference("selected_container");
        CheckBoxPreference cDefault = (CheckBoxPreference) findPreference("preference_auto_tare");
        if (containerPreference != null) {
            CopyOnWriteArrayList containers = dataHandler.getContainerList();
            ArrayList activeContainers = new ArrayList<>();
            for (Object item : containers) {
                // Containers with id 0 are dropped, since "0" is already the value of the
                // no-container entry added below.
                if (((ContainerEntry) item).id != 0) {
                    activeContainers.add(item);
                }
            }
            ArrayList entries = new ArrayList<>();
            ArrayList values = new ArrayList<>();
            // The no-container entry ("0") and the skip entry ("-1") always head the list, before
            // any container.
            entries.add(getString(R.string.settings_no_container));
            values.add("0");
            entries.add(getString(R.string.settings_skip_container));
            values.add("-1");
            // Only unit 1 counts as metric; any other unit, including an unexpected 3, gets the
            // imperial label and the 2.20462 factor.
            boolean isMetric = convUnit == 1;
            String conString = getString(isMetric ? R.string.weight_unit_metric : R.string.weight_unit_imperial);
            double unitFactor = isMetric ? 1.0d : 2.20462d;
            for (Object item : activeContainers) {
                ContainerEntry container = (ContainerEntry) item;
                String containerName = container.name;
                if (containerName == null) {
                    containerName = String.valueOf(container.id);
                }
                // The weight is divided by 1000 and then scaled by the factor, e.g. 500 shows as
                // 0.5 for metric or about 1.102 for imperial, formatted by the weight_text
                // resource.
                Object[] objArr = {(container.weight / 1000.0d) * unitFactor, conString};
                String weightText = getResources().getString(R.string.weight_text, objArr);
                entries.add(containerName + " (" + weightText + ")");
                values.add(String.valueOf(container.id));
            }
            containerPreference.setEntries((CharSequence[]) entries.toArray(new String[0]));
            containerPreference.setEntryValues((CharSequence[]) values.toArray(new String[0]));
            // One callback object serves both the change listener and the direct call made with
            // the container preference's value once the default is settled.
            ValueCallback taredAuto = new ValueCallback(13, cDefault);
            containerPreference.setOnPreferenceChangeListener(new ChangeListenerAdapter(20, taredAuto));
            // A null value defaults to "0" when containers exist and to "-1" when there are none;
            // a stored "0" with no containers is also switched, e.g. an empty list holding "0"
            // becomes "-1".
            if (containerPreference.getValue() == null || (activeContainers.isEmpty() && Intrinsics.areEqual(containerPreference.getValue(), "0"))) {
                containerPreference.setValue(activeContainers.isEmpty() ? "-1" : "0");
            }
            taredAuto.invoke(containerPreference.getValue());
        } else {
            ErrorLogger.log(requireContext(), 6003, appLog, null, "SettingsFragment missing preference key=selected_container", null, 0);
        }
        boolean productionInUse = dataHandler.foodProductionInUse;
        boolean noCategories = dataHandler.getFoodProductionCategoryList().isEmpty();
        CheckBoxPreference cPro = (CheckBoxPreference) findPreference("preference_production");
        CheckBoxPreference cMult = (CheckBoxPreference) findPreference("preference_multiplication");
        // The production section needs both check boxes; if either is absent the whole block is
        // skipped.
        if (cPro != null && cMult != null) {
            // This branch runs only when production is not in use and cPro is unchecked. It hides
            // the category.
            if (!productionInUse && !cPro.isChecked()) {
                Preference category = (PreferenceCategory) findPreference("production_category");
                if (category != null && category.isVisible()) {
                    category.setVisible(false);
                }
            } else if (noCategories) {
                cPro.setChecked(false);
                cPro.setEnabled(false);
                cPro.setSummary(getString(R.string.error_no_production_categories));
                cMult.setChecked(false);
                cMult.setEnabled(false);
            } else {
                cPro.setSummary(getString(R.string.settings_production_summary));
                // The listener ties cMult to later changes of cPro. The branch below sets cMult's
                // starting state from cPro.isChecked().
                cPro.setOnPreferenceChangeListener(new DependentToggleListener(cMult, 0));
                if (!cPro.isChecked()) {
                    cMult.setChecked(false);
                    cMult.setEnabled(false);
                } else {
                    cMult.setEnabled(true);
                }
            }
        }
        CheckBoxPreference cSummary = (CheckBoxPreference) findPreference("preference_show_summary");
        CheckBoxPreference cPrice = (CheckBoxPreference) findPreference("preference_show_price");
        // The summary pair needs both check boxes; cPrice is disabled when cSummary starts
        // unchecked, and nothing in this method enables it.
        if (cSummary != null && cPrice != null) {
            cSummary.setOnPreferenceChangeListener(new DependentToggleListener(cPrice, 1));
            if (!cSummary.isChecked()) {
                cPrice.setEnabled(false);
            }
            // cPrice is hidden whatever cSummary.isChecked() is.
            if (cPrice.isVisible()) {
                cPrice.setVisible(false);
            }
        }
    }
}
