/*
 * Change listener of a checkbox that another preference depends on: the dependent preference is
 * enabled while the checkbox is checked. Kind 0 also unchecks the dependent one when the checkbox is
 * cleared (production -> multiplication); kind 1 only disables it (summary -> price).
 */
package unnamed;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

public final class DependentToggleListener implements Preference.OnPreferenceChangeListener {
    private final CheckBoxPreference dependent;
    private final int kind;

    public DependentToggleListener(CheckBoxPreference dependent, int kind) {
        this.dependent = dependent;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {
            boolean checked = (Boolean) newValue;
            dependent.setEnabled(checked);
            if (kind == 0 && !checked) {
                dependent.setChecked(false);
            }
        }
        return true;
    }
}
