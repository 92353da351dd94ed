/*
 * Captures the arguments of one TopBar call so it can be run again later as composable content.
 * invoke casts its first argument to the composer, unboxes the second as an Integer without using
 * it, and calls TopBar with the stored values.
 */
package unnamed;

public final class ProcessorAdapter implements ComposableContent {
    public final TopBarTitle title;
    public final ContentBuilder contentBuilder;
    public final ComposableContent content;
    public final TypographySpec typography;
    public final float size;
    public final TopBarInsets insets;
    public final TopBarScrollState scrollState;
    public final short changed;
    public final short defaults;

    public ProcessorAdapter(TopBarTitle topBarTitle, ContentBuilder contentBuilder, ComposableContent composableContent, TypographySpec typographySpec, float size, TopBarInsets topBarInsets, TopBarScrollState scrollState, int changed, int defaults) {
        this.title = topBarTitle;
        this.contentBuilder = contentBuilder;
        this.content = composableContent;
        this.typography = typographySpec;
        this.size = size;
        this.insets = topBarInsets;
        this.scrollState = scrollState;
        // Both flag sets are stored as shorts, so only the low 16 bits of each int survive.
        this.changed = (short) changed;
        this.defaults = (short) defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CompositionHost composer = (CompositionHost) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of changed is forced on before ChangedFlags.update, so changed 6 becomes
        // 7.
        int i = ChangedFlags.update((this.changed & 0xFFFF) | 1);
        TopBarKt.TopBar(this.title, this.contentBuilder, this.content, this.typography, this.size, this.insets, this.scrollState, composer, i, this.defaults & 0xFFFF);
        return UnitValue.INSTANCE;
    }
}
