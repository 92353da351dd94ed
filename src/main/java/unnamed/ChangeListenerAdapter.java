/*
 * A preference change listener that hands the new value to a callback and always accepts it.
 */
package unnamed;

import androidx.preference.Preference;

import kotlin.jvm.functions.Function1;

public final class ChangeListenerAdapter implements Preference.OnPreferenceChangeListener {
    private final Function1 callback;

    /** kind is the case number of the merged lambda class this stands for (20); it selects nothing. */
    public ChangeListenerAdapter(int kind, Function1 callback) {
        this.callback = callback;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        callback.invoke(newValue);
        return true;
    }
}
