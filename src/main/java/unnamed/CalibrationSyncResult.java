/*
 * The answer of set_scale_parameters (SetScaleParamsRequest): success is true for a 2xx reply and
 * false for any other reply or a transport failure.
 */
package unnamed;

public final class CalibrationSyncResult {
    public final boolean success;

    public CalibrationSyncResult(boolean success) {
        this.success = success;
    }
}
