/*
 * Composable body that, when composition must run, provides the stored content style through
 * localContentStyle and renders a nested content lambda built from the color, enabled flag,
 * builder and callback.
 */
package unnamed;

public final class WeightContentLambda implements yd1 {
    public final ContentStyle style;
    public final long color;
    public final boolean enabled;
    public final ContentBuilder builder;
    public final ActionCallback callback;

    public WeightContentLambda(ContentStyle contentStyle, long color, boolean enabled, ContentBuilder contentBuilder, ActionCallback actionCallback) {
        this.style = contentStyle;
        this.color = color;
        this.enabled = enabled;
        this.builder = contentBuilder;
        this.callback = actionCallback;
    }

    // Composes the content with the style provided, or skips when the composer allows it.
    @Override
    public final Object h(Object obj, Object obj2) {
        df1 composer = (df1) obj;
        int changed = ((Integer) obj2).intValue();
        // changed is the composer's change mask; the second argument is false only when its low
        // two bits equal 2, for example 2 or 6, and true for 0, 1 or 3.
        if (composer.P(changed & 1, (changed & 3) != 2)) {
            ThemeWrapper.wrap(UltraSegmentContextDelegateAdapter3.localContentStyle.provide(this.style), ComposableLambdaFactory.create(1260045569, new ContentLambda2(this.color, this.enabled, this.builder, this.callback), composer), composer, 56);
        } else {
            composer.S();
        }
        return e34.a;
    }
}
