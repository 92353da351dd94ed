/*
 * Called with the selected_container value, at start and on each change: auto-tare can be changed
 * only while a container from the settings (a positive id) stays on the scale, the case in which
 * the weight screen takes the load left on it as the new tare. "0" (pick a container per weighing)
 * and "-1" (no container) leave the checkbox disabled with its stored value. Inferred: the original
 * body is not in the code.
 */
package unnamed;

import androidx.preference.CheckBoxPreference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ValueCallback implements Function1<Object, Unit> {
    private final CheckBoxPreference autoTare;

    /** kind is the case number of the merged lambda class this stands for (13); it selects nothing. */
    public ValueCallback(int kind, CheckBoxPreference autoTare) {
        this.autoTare = autoTare;
    }

    @Override
    public Unit invoke(Object value) {
        Integer id = value == null ? null : StringsKt.toIntOrNull(value.toString());
        if (autoTare != null) {
            autoTare.setEnabled(id != null && id > 0);
        }
        return Unit.INSTANCE;
    }
}
