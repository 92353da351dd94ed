/*
 * Captures every argument of a render call so it can be replayed: invoke takes a composer as its
 * first argument, ignores the second, and passes the fifteen stored values, the composer and two
 * updated flag words to RenderKt.render.
 */
package unnamed;

public final class RenderFunction implements BinaryFunction {

    public final RenderSource source;

    public final UnaryFunction context;

    public final ScaleConfig handler;

    public final ViewModelHolder viewModel;

    public final ListenerHolder listener;

    public final UnaryFunction scope;

    public final FactoryHolder factory;

    public final ConfigHolder config;

    public final boolean enabled;

    public final int width;

    public final int height;

    public final StyleSpec style;

    public final ThemeSpec theme;

    public final boolean visible;

    public final CallbackSet callbacks;

    /**
     * Change flags recorded for the call; invoke sets bit 0 before passing them through
     * ChangedFlags.update.
     */
    public final int flags;

    /**
     * Second flag word, passed through ChangedFlags.update without the forced bit.
     */
    public final int mask;

    public RenderFunction(RenderSource source, UnaryFunction context, ScaleConfig handler, ViewModelHolder viewModel, ListenerHolder listener, UnaryFunction scope, FactoryHolder factory, ConfigHolder config, boolean enabled, int width, int height, StyleSpec style, ThemeSpec theme, boolean visible, CallbackSet callbacks, int flags, int mask) {
        this.source = source;
        this.context = context;
        this.handler = handler;
        this.viewModel = viewModel;
        this.listener = listener;
        this.scope = scope;
        this.factory = factory;
        this.config = config;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.style = style;
        this.theme = theme;
        this.visible = visible;
        this.callbacks = callbacks;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object p1, Object var2) {
        // The first argument must be a RenderComposer, or the cast throws ClassCastException.
        RenderComposer composer = (RenderComposer) p1;
        // Bit 0 is forced on in the first word; for example, flags 6 become 7 before the update.
        // The stored fields never change, so each invoke recomputes from the same values.
        int updatedFlags = ChangedFlags.update(this.flags | 1);
        int updatedMask = ChangedFlags.update(this.mask);
        RenderKt.render(
                this.source,
                this.context,
                this.handler,
                this.viewModel,
                this.listener,
                this.scope,
                this.factory,
                this.config,
                this.enabled,
                this.width,
                this.height,
                this.style,
                this.theme,
                this.visible,
                this.callbacks,
                composer,
                updatedFlags,
                updatedMask);
        // Always returns the shared VoidResult instance, whatever render does.
        return VoidResult.INSTANCE;
    }
}
