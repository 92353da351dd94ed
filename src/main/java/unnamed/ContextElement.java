/*
 * Pairs a ContextKey with one ContextValue so it can act as a single entry of a ParentContext.
 * ContextElementDefaults handles plus, get and minusKey, while fold is done here.
 */
package unnamed;

public final class ContextElement implements ContextEntry {
    public final ContextValue element;
    public final ContextKey key;

    public ContextElement(ContextKey key, ContextValue element) {
        this.key = key;
        this.element = element;
    }

    @Override
    public final ParentContext plus(ParentContext context) {
        return ContextElementDefaults.plus(this, context);
    }

    @Override
    public final ContextEntry get(ContextKey key) {
        return ContextElementDefaults.get(this, key);
    }

    @Override
    public final Object fold(SuspendFunction2 suspendFunction2, Object context) {
        Object invokeObjectParam2 = suspendFunction2.invoke(context, this);
        return invokeObjectParam2;
    }

    @Override
    public final ParentContext minusKey(ContextKey key) {
        return ContextElementDefaults.minusKey(this, key);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }
}
