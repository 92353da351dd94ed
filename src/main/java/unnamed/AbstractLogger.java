/*
 * Supplies do-nothing logging defaults: a default policy, an empty reporter, and a log method that
 * discards every message.
 */
package unnamed;

import java.util.logging.Level;

public abstract class AbstractLogger {

    public LogPolicy getPolicy() {
        return LogPolicy.DEFAULT;
    }

    public Reporter getReporter() {
        return EmptyMetadata.EMPTY;
    }

    public void log(String message, Level level, boolean notifyGlobalListeners) {
    }
}
