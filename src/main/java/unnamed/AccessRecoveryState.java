/*
 * AccessRecoveryController's bookkeeping: which system requests were already made for the current
 * problem, which one is in flight, the last issue seen and the issue whose dialog the user
 * dismissed.
 */
package unnamed;

public final class AccessRecoveryState {
    public boolean permissionRequested;
    public boolean enableRequested;
    public RecoveryRequest inFlight;
    public final boolean hasCancel;
    public AccessIssue lastIssue;
    public AccessIssue dismissedIssue;
    public final RecoveryMarker marker = new RecoveryMarker((byte) 0);

    public AccessRecoveryState(boolean permissionRequested, boolean enableRequested, RecoveryRequest inFlight, boolean hasCancel) {
        this.permissionRequested = permissionRequested;
        this.enableRequested = enableRequested;
        this.inFlight = inFlight;
        this.hasCancel = hasCancel;
    }
}
