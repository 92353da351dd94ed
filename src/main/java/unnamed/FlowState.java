/*
 * The login screen's run flags, shared by its lifecycle methods and the data callbacks: resumed
 * while the activity is in the foreground, dataCompleted once the configuration has loaded, and
 * closed once the next screen has been opened (or the activity is going away).
 */
package unnamed;

public final class FlowState {
    public boolean resumed;
    public boolean dataCompleted;
    public boolean closed;

    /** A flow step may run only while the activity is resumed and the flow is not closed. */
    public boolean isReady() {
        return resumed && !closed;
    }
}
