/*
 * Camera status for a graph error, carrying the numeric camera error and whether a retry follows;
 * toString shows the error through its name lookup.
 */
package unnamed;

public final class CameraGraphError extends CameraStatus {
    public final int cameraError;
    public final boolean willAttemptRetry;

    public CameraGraphError(int i, boolean z) {
        super("GRAPH_ERROR");
        this.cameraError = i;
        this.willAttemptRetry = z;
    }

    @Override
    public final String toString() {
        return name + "(cameraError=" + ErrorNames.toName(this.cameraError) + ", willAttemptRetry=" + this.willAttemptRetry + ")";
    }
}
