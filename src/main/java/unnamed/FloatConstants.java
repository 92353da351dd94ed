/*
 * Holds INVALID_INDEX as 0; the static block computes NaN bit patterns and discards them.
 */
package unnamed;

public abstract class FloatConstants {
    public static final int INVALID_INDEX = 0;

    static {
        Float.floatToRawIntBits(Float.NaN);
        Float.floatToRawIntBits(Float.NaN);
    }
}
