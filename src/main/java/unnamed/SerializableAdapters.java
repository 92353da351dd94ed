/*
 * Wraps an Adapter so the result is one of two wrapper kinds. Existing wrappers pass through,
 * Serializable adapters get a SerializableAdapter and all others a DefaultAdapter. Also formats an
 * operating mode as text.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableAdapters {

    public static Adapter toSerializable(Adapter adapter) {
        if (adapter instanceof DefaultAdapter) {
            return adapter;
        }
        if (adapter instanceof SerializableAdapter) {
            return adapter;
        }
        if (adapter instanceof Serializable) {
            return new SerializableAdapter(adapter);
        }
        return new DefaultAdapter(adapter);
    }

    public static String modeToString(int i) {
        return RuntimeHelpers.concat("OperatingMode(mode=", i, ')');
    }
}
