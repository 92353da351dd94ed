/*
 * Sets up theme values for composable content. Content provides the palette, typography, a ripple,
 * shapes, selection colors remembered from the primary color, and spacing, and then runs a
 * remembered lambda that wraps the content. ContentWithLocals reads palette, shapes, spacing and
 * typography from the current locals and forwards them to Content. Each function registers an
 * action on its restart scope that calls it again with the same arguments.
 */
package unnamed;

public abstract class ComposeUtils2 {
    /**
     * The composition key under which Content provides typography, and from which
     * ContentWithLocals reads it.
     */
    public static final CompositionKey defaults;

    static {
        CompositionLocals.create(new KeyFactory(4));
        defaults = new CompositionKey(new KeyFactory(5));
    }

    public static final void Content(ColorPalette colorScheme, Typography typography, Shapes shapes, ColorScheme spacing, ComposableContent content, Composer composer, int flags) {
        composer.startRestartGroup(904511636);
        // Each parameter owns two change-tracking bits in dirty.
        int dirty;
        // Each parameter has a 3-bit slot (masks 6, 48, 384, 3072, 24576). When the caller left a
        // slot empty, the composer decides it: colorScheme gets 4 if changed or 2 if the same, and
        // later slots use the same values shifted 3 bits further left.
        if ((flags & 6) == 0) {
            dirty = (composer.changed(colorScheme) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 48) == 0) {
            dirty |= composer.changed(typography) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= composer.changed(shapes) ? 256 : 128;
        }
        if ((flags & 3072) == 0) {
            dirty |= composer.changed(spacing) ? 2048 : 1024;
        }
        if ((flags & 24576) == 0) {
            dirty |= composer.changedInstance(content) ? 16384 : 8192;
        }
        // dirty & 9363 equals 9362 only when bit 0 is clear and every slot holds its "same" value,
        // for example 2 + 16 + 128 + 1024 + 8192. Any change or bit 0 lets the body run.
        if (composer.shouldExecute(dirty & 1, (dirty & 9363) != 9362)) {
            composer.startDefaults();
            if ((flags & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            RippleIndication ripple = Ripples.create(7);
            long primary = colorScheme.primary;
            boolean changed = composer.changed(primary);
            Object remembered = composer.rememberedValue();

            // SelectionColors is rebuilt only when primary changed or nothing was remembered yet;
            // its second color is primary at alpha 0.4.
            if (changed || remembered == ComposerDefaults.EMPTY) {
                remembered = new SelectionColors(primary, ColorUtils.withAlpha(0.4F, primary));
                composer.updateRememberedValue(remembered);
            }
            CompositionProviders.provide(new ProvidedValue[]{ColorPaletteLocal.key.provides(colorScheme), ComposeUtils2.defaults.provides(typography), RippleLocal.key.provides(ripple), ShapesLocal.key.provides(shapes), SelectionColorsLocal.key.provides((SelectionColors) remembered), ColorTokens.colorsKey.provides(spacing)}, ComposableLambdas.rememberLambda(-1750539308, new ContentLambda(1, spacing, content), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }

        NodeKey scope = composer.endRestartGroup();
        if (scope != null) {
            // On recomposition the scope calls Content again with the same arguments and flags.
            scope.updateBlock = new RecomposeAction(colorScheme, typography, shapes, spacing, content, flags, 0);
        }
    }

    public static final void ContentWithLocals(ColorPalette colorScheme, Shapes shapes, ColorScheme spacing, ComposableContent content, Composer composer, int flags) {
        composer.startRestartGroup(-449719819);
        // Adding 0x92 marks the first three slots as unchanged, so under mask 1171 the body is
        // skipped only when flags has 1024 set and bit 0 clear.
        int dirty = flags | 0x92;
        if (composer.shouldExecute(dirty & 1, (dirty & 1171) != 1170)) {
            composer.startDefaults();
            if ((flags & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                // On the defaults path, the palette, shapes and spacing arguments are replaced by
                // the current local values.
                colorScheme = (ColorPalette) composer.consume(ColorPaletteLocal.key);
                shapes = (Shapes) composer.consume(ShapesLocal.key);
                spacing = (ColorScheme) composer.consume(ColorTokens.colorsKey);
            }
            composer.endDefaults();
            // Passing 24576 fills the content slot, so Content does not check content for changes;
            // the other slots are left for Content to check.
            Content(colorScheme, (Typography) composer.consume(defaults), shapes, spacing, content, composer, 24576);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LocalsRecomposeAction(colorScheme, shapes, spacing, content, flags);
        }
    }
}
