/*
 * Stores a 2D velocity as one long, with the raw bits of the x float in the high 32 bits and those
 * of y in the low 32 bits. Arithmetic unpacks both halves, computes in float and packs the result
 * again.
 */
package unnamed;

public final class PackedVelocity {
    /**
     * Mask bit 1 keeps the packed x, and bit 2 the packed y, in place of the given arguments.
     * Example: packed (3, 4) with x 9, y 5 and mask 1 gives (3, 5).
     */
    public static long pack(long packed, float x, float y, int mask) {
        if ((mask & 1) != 0) {
            x = Float.intBitsToFloat((int)(packed >> 32));
        }
        if ((mask & 2) != 0) {
            y = Float.intBitsToFloat((int)(packed & 0xFFFFFFFFL));
        }
        long xBits = Float.floatToRawIntBits(x);
        long yBits = Float.floatToRawIntBits(y);
        // Masking y's bits stops a negative y, whose int bits sign-extend to a long, from
        // overwriting x in the high half.
        return xBits << 32 | yBits & 0xFFFFFFFFL;
    }

    public static final float getX(long packed) {
        // Shifting right by 32 and truncating to int leaves the high half, which holds x's float
        // bits.
        return Float.intBitsToFloat((int)(packed >> 32));
    }

    public static final float getY(long packed) {
        return Float.intBitsToFloat((int)(packed & 0xFFFFFFFFL));
    }

    public static final long minus(long first, long second) {
        float firstX = PackedVelocity.getX(first);
        float secondX = PackedVelocity.getX(second);
        float firstY = PackedVelocity.getY(first);
        float secondY = PackedVelocity.getY(second);
        // Componentwise difference: (5, 2) minus (1, 3) packs (4, -1).
        long xBits = Float.floatToRawIntBits(firstX - secondX);
        long yBits = Float.floatToRawIntBits(firstY - secondY);
        return xBits << 32 | yBits & 0xFFFFFFFFL;
    }

    public static final long plus(long first, long second) {
        float firstX = PackedVelocity.getX(first);
        float secondX = PackedVelocity.getX(second);
        float firstY = PackedVelocity.getY(first);
        float secondY = PackedVelocity.getY(second);
        long xBits = Float.floatToRawIntBits(secondX + firstX);
        long yBits = Float.floatToRawIntBits(secondY + firstY);
        return yBits & 0xFFFFFFFFL | xBits << 32;
    }

    public final long packed;

    public PackedVelocity(long packed) {
        this.packed = packed;
    }

    public static String describe(long packed) {
        String x = String.valueOf(PackedVelocity.getX(packed));
        float y = PackedVelocity.getY(packed);
        StringBuilder stringBuilder = new StringBuilder("(");
        stringBuilder.append(x);
        stringBuilder.append(", ");
        // Produces text such as (1.5, -2.0) px/sec.
        stringBuilder.append(y);
        stringBuilder.append(") px/sec");
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object object) {
        boolean equal;
        // Compares raw bits, so 0.0 and -0.0 are unequal, while identical NaN bit patterns are
        // equal.
        if (object instanceof PackedVelocity && ((PackedVelocity)object).packed == this.packed) {
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return PackedVelocity.describe(this.packed);
    }
}
