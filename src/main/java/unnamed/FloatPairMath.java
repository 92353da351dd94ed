package unnamed;

public abstract class FloatPairMath {

    public static final void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Subtracts {@code amount} from both floats packed into {@code packed}, clamping each at zero.
     */
    public static final long clampPackedFloats(float amount, long packed) {
        float first = Math.max(0.0F, Float.intBitsToFloat((int)(packed >> 32)) - amount);
        float second = Math.max(0.0F, Float.intBitsToFloat((int)(packed & 0xFFFFFFFFL)) - amount);
        return (long) Float.floatToRawIntBits(first) << 32 | (long)Float.floatToRawIntBits(second) & 0xFFFFFFFFL;
    }
}
