/*
 * Holds shared default constants: a converter pair, a size whose two components are NaN, and a
 * packed threshold wrapped into a spec.
 */
package unnamed;

public abstract class DefaultValues {
    public static final long VisibilityThreshold;
    public static final ConverterPair DefaultSpring = new ConverterPair(new ValueConverter((byte) 0), new ValueConverter((byte) 1));
    public static final FloatVector2 UnspecifiedSize = new FloatVector2(Float.NaN, Float.NaN);
    public static final ThresholdSpec VisibilitySpring;

    static {
        // Packs 0.01f into both halves of a long.
        long floatToRawIntBits = Float.floatToRawIntBits(0.01f);
        // The mask keeps only the low 32 bits, so a sign-extended int cannot spill into the upper
        // half when the two halves are OR-ed.
        long floatToRawIntBits2 = Float.floatToRawIntBits(0.01f) & 4294967295L;
        VisibilityThreshold = floatToRawIntBits2 | (floatToRawIntBits << 32);
        VisibilitySpring = new ThresholdSpec(new PackedOffset(VisibilityThreshold));
    }
}
