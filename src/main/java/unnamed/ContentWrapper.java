/*
 * Closure that replays a list-rendering call. The constructor stores the rendering arguments.
 * invoke, called with a Composer and an Integer, forwards all of them with that composer to
 * ListContent.render.
 */
package unnamed;

import java.util.List;

public final class ContentWrapper implements Function2 {
    public final List items;
    public final ContainerEntry entry;
    public final int index;
    public final float amount;
    public final UiState firstState;
    public final UiState secondState;
    public final Callback onChange;
    public final String label;
    public final boolean enabled;
    public final String primaryText;
    public final String secondaryText;
    public final UiState thirdState;
    public final Task leading;
    public final Task trailing;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Change bits from the original call, passed through ChangedFlags.update on each invoke.
     */
    public final int changed;

    public ContentWrapper(List list, ContainerEntry containerEntry, int i, float f, UiState state, UiState state2, Callback callback, String str, boolean z, String str2, String str3, UiState state3, Task task, Task task2, boolean z2, boolean z3, int defaultMask, int changed) {
        this.items = list;
        this.entry = containerEntry;
        this.index = i;
        this.amount = f;
        this.firstState = state;
        this.secondState = state2;
        this.onChange = callback;
        this.label = str;
        this.enabled = z;
        this.primaryText = str2;
        this.secondaryText = str3;
        this.thirdState = state3;
        this.leading = task;
        this.trailing = task2;
        this.firstFlag = z2;
        this.secondFlag = z3;
        this.changed = changed;
    }

    /**
     * The second argument must be an Integer or the cast throws ClassCastException before
     * rendering; its value is otherwise ignored. Each call returns UnitValue.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        Composer composer = (Composer) obj;
        // The first flag value is a fixed constant, while the second is derived from the stored
        // changed bits.
        ListContent.render(this.items, this.entry, this.index, this.amount, this.firstState, this.secondState, this.onChange, this.label, this.enabled, this.primaryText, this.secondaryText, this.thirdState, this.leading, this.trailing, this.firstFlag, this.secondFlag, composer, ChangedFlags.update(100663297), ChangedFlags.update(this.changed));
        return UnitValue.INSTANCE;
    }
}
