/*
 * A mutable holder of six public fields with no behavior attached.
 */
package unnamed;

public final class MeasurementRecord {

    public long timestamp;

    public boolean valid;

    public int count;

    public double minimum;

    public double maximum;

    public String label;
}
