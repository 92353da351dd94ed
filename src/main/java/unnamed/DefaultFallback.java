/*
 * The issue listener used when a screen passes none: it ignores the issue.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DefaultFallback implements Function1<Object, Object> {
    public DefaultFallback(byte kind) {
    }

    @Override
    public Object invoke(Object issue) {
        return Unit.INSTANCE;
    }
}
