/*
 * Adapts two function objects to StateTransform: convert passes its argument to converter, and
 * combine passes the view state and action to combiner, returning their results unchanged.
 */
package unnamed;

public final class CombinedTransform implements StateTransform {
    public final ComposableContent combiner;
    public final Callback converter;

    public CombinedTransform(ComposableContent combiner, Callback converter) {
        this.combiner = combiner;
        this.converter = converter;
    }

    @Override
    public final Object convert(Object o) {
        return converter.invoke(o);
    }

    @Override
    public final Object combine(ViewState viewState, Object action) {
        return combiner.invoke(viewState, action);
    }
}
