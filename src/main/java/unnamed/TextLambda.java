/*
 * Renders text content from a captured string, enabled flag and modifier, always with change flags
 * derived from 391.
 */
package unnamed;

public final class TextLambda implements ComposableContent {
    public final byte type;
    public final String value;
    public final boolean enabled;
    public final ContentBuilder modifier;

    /**
     * The int argument is not stored; only the byte tag is kept.
     */
    public TextLambda(String str, boolean z, ContentBuilder contentBuilder, int i, byte b) {
        this.type = b;
        this.value = str;
        this.enabled = z;
        this.modifier = contentBuilder;
    }

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the identical call, so the tag never alters the output, and the
        // Integer argument is only checked by the cast.
        switch (this.type) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                LayoutNodeUtils.textContent(this.value, this.enabled, this.modifier, composer, ChangedFlags.update(391));
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                LayoutNodeUtils.textContent(this.value, this.enabled, this.modifier, composer2, ChangedFlags.update(391));
                return UnitValue.INSTANCE;
        }
    }
}
