/*
 * The camera permission's progress in QrActivity: whether a request is out and whether the last
 * answer was a denial. Both survive recreation through QrActivity's saved state.
 */
package unnamed;

public final class PermissionState {
    public boolean inFlight;
    public boolean denied;

    /**
     * The step for the current grant: granted goes on to the camera; otherwise an outstanding
     * request is waited for, a remembered denial shows the dialog, and else a request is started.
     */
    public PermissionStep evaluate(boolean granted) {
        if (granted) {
            inFlight = false;
            denied = false;
            return PermissionStep.GRANTED;
        }
        if (inFlight) {
            return PermissionStep.NONE;
        }
        if (denied) {
            return PermissionStep.SHOW_DENIED_DIALOG;
        }
        inFlight = true;
        return PermissionStep.REQUEST;
    }

    /** The answer to a request (or the grant found on return from the settings screen). */
    public PermissionStep update(boolean granted) {
        inFlight = false;
        if (granted) {
            denied = false;
            return PermissionStep.GRANTED;
        }
        denied = true;
        return PermissionStep.SHOW_DENIED_DIALOG;
    }
}
