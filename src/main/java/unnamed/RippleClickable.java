/*
 * A composed modifier factory that attaches a BorderDrawer, built from the current theme color,
 * the click task and the enabled flag, to the receiving modifier.
 */
package unnamed;

public final class RippleClickable implements TriFunction {
    public final Task onClick;
    public final boolean enabled;

    public RippleClickable(Task onClick, boolean enabled) {
        this.onClick = onClick;
        this.enabled = enabled;

    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        ContentBuilder $this$composed = (ContentBuilder)p1;
        GroupComposer $composer = (GroupComposer)p2;
        $composer.startGroup(-196777734);
        long color = ((ThemeValue)$composer.consume(ThemeLocals.current)).value;
        boolean colorChanged = $composer.changed(color);
        Task onClick = this.onClick;
        // The non-short-circuit | makes every changed call run, even when an earlier one has
        // already returned true.
        boolean changed = colorChanged | $composer.changed(onClick);
        boolean enabled = this.enabled;
        changed |= $composer.changed(enabled);
        Object remembered = $composer.rememberedValue();
        // A new BorderDrawer is built only on the first composition or when the color, task or
        // flag changed; otherwise the remembered one is reused.
        if (changed || remembered == Sentinels.EMPTY) {
            remembered = new BorderDrawer(color, onClick, enabled);
            $composer.updateRememberedValue(remembered);
        }

        ContentBuilder result = ModifierExtensions.withCallback($this$composed, (Callback)remembered);
        // Closes the group opened at the start, so groups stay balanced.
        $composer.endGroup(false);
        return result;
    }

}
