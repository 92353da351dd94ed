/*
 * A two-argument lambda that re-renders ScaleLayouts with the saved config and content, using the
 * Composer passed as its first argument. The second argument is only unboxed.
 */
package unnamed;

public final class ComposableWrapper extends LambdaBase implements SuspendFunction2 {
    public final SuspendFunction2 content;
    public final int flags;
    public final ScaleConfig scaleConfig;

    public ComposableWrapper(ScaleConfig scaleConfig, SuspendFunction2 content, int flags) {
        super(2);
        this.scaleConfig = scaleConfig;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Sets bit 0 on the saved flags before passing them through updateChangedFlags; for
        // example, saved flags of 6 become 7.
        int updatedFlags = IntHelper.updateChangedFlags(this.flags | 1);

        ScaleLayouts.render(this.scaleConfig, this.content, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
