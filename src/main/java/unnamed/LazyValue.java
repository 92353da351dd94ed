/*
 * Holds a value that is computed from initializer on the first getValue call and returned
 * unchanged afterwards. The sentinel ja0.C0 marks a value that has not been computed yet.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements wv1, Serializable {
    public uc1 initializer;
    public Object value;

    public LazyValue(uc1 initializer) {
        this.initializer = initializer;
        this.value = ja0.C0;
    }

    @Override
    public final Object getValue() {
        if (this.value == ja0.C0) {
            uc1 initializer = this.initializer;
            initializer.getClass();
            this.value = initializer.a();
            // Drops the initializer once it has run, so it is not kept alive and cannot run again.
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // Checks the sentinel before calling getValue, so printing never triggers the computation.
        return this.value != ja0.C0 ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
