/*
 * The main-thread coroutine dispatcher.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MainDispatcher {
    /**
     * Read once when the class loads, so every caller shares this single main-thread dispatcher.
     */
    public static final MainCoroutineDispatcher INSTANCE = Dispatchers.getMain();

    private MainDispatcher() {
    }
}
