/*
 * Wraps the platform MeasurementManager; with no members of its own, all its behavior comes from
 * MeasurementManagerBase.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;

public final class MeasurementManagerImpl
        extends MeasurementManagerBase {
    public MeasurementManagerImpl(MeasurementManager measurementManager) {
        super(measurementManager);
    }
}
