package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** A value made by its initializer on first use and kept (kotlin `lazy { }`). */
public final class LazyCallback {
    private final Lazy<Object> lazy;

    public LazyCallback(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public final Object getValue() {
        return lazy.getValue();
    }
}
