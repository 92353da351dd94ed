/*
 * The food waste categories the weighing screen offers, from the "hidden_categories" and
 * "visible_categories" settings and the categories the server knows.
 * Moved here from CategoryPrefs.resolveCategories, a merged class whose other member is Compose
 * menu code that stays out of the build.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class DeviceSelection {
    private DeviceSelection() {
    }

    /**
     * Returns the visible category ids. With known categories, hidden ones are taken from
     * "hidden_categories", or, before that was ever written, as the known ones missing from
     * "visible_categories"; both sets are then stored again when they changed. Without known
     * categories (null) the stored visible set is returned, or an empty set.
     */
    public static Set load(SharedPreferences sharedPreferences, Set knownCategories) {
        sharedPreferences.getClass();
        Set hiddenStored = sharedPreferences.getStringSet("hidden_categories", null);
        Set hidden = hiddenStored != null ? new LinkedHashSet(hiddenStored) : null;
        Set visibleStored = sharedPreferences.getStringSet("visible_categories", null);
        Set visible = visibleStored != null ? new LinkedHashSet(visibleStored) : null;
        Set hiddenResult = Collections.emptySet();
        if (knownCategories != null && (hidden != null || !knownCategories.isEmpty() || visible == null)) {
            if (hidden == null) {
                if (visible != null) {
                    hiddenResult = minus(knownCategories, visible);
                }
            } else {
                hiddenResult = hidden;
            }
            Set visibleResult = minus(knownCategories, hiddenResult);
            if (hidden == null || !Objects.equals(sharedPreferences.getStringSet("visible_categories", null), visibleResult)) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putStringSet("hidden_categories", hiddenResult);
                edit.putStringSet("visible_categories", visibleResult);
                edit.apply();
            }
            return visibleResult;
        }
        if (visible == null) {
            return hiddenResult;
        }
        return visible;
    }

    private static Set minus(Set from, Set removed) {
        Set result = new LinkedHashSet(from);
        result.removeAll(removed);
        return result;
    }
}
