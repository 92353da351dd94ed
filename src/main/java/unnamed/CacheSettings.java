/*
 * Declares a settings contract over items, tags, keys, entries, bounds and listeners.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public interface CacheSettings extends BaseSettings {
    boolean isReady();

    String getName();

    default CacheSettings getSelf() {
        return this;
    }

    List getItems(int index);

    Object getValue();

    boolean isEnabled();

    UpdatePolicy getConfig();

    Set getTags();

    Set getKeys();

    Set getEntries();

    Rect getBounds();

    void attach(Listener listener);

    void addCallback(Executor executor, CallbackHandler handler);

    default void setCallback(Callback callback) {
        // Writes one static field shared by every implementation, so the last callback set
        // replaces any earlier one.
        CallbackRegistry.current = callback;
    }
}
