/*
 * Rebuilds an action button from the modifier, callback and enabled flag it captured, passing the
 * stored change flags with the low bit forced on.
 */
package unnamed;

public final class ActionLambda implements ComposableContent {
    public final Task callback;
    public final boolean enabled;
    public final ContentBuilder modifier;
    public final byte changed;

    public ActionLambda(ContentBuilder contentBuilder, Task task, boolean z, int i) {
        this.modifier = contentBuilder;
        this.callback = task;
        this.enabled = z;
        // Only the low eight bits of the int survive the byte cast, so 257 is stored as 1.
        this.changed = (byte) i;
    }

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = ChangedFlags.update(this.changed | 1);
        ActionComponents.actionButton(this.modifier, this.callback, this.enabled, composer, flags);
        return UnitValue.INSTANCE;
    }
}
