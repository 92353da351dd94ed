package unnamed;

public abstract class SelectionHandles {
    public static final SelectionInfo selectionHandleInfo;

    static {
        selectionHandleInfo = new SelectionInfo("SelectionHandleInfo");
    }

    // The long packs two floats: the first in the high 32 bits, the second in the low 32 bits.
    public static final long decrementSecondFloat(long packedFloats) {
        float first = Float.intBitsToFloat((int) (packedFloats >> 32));
        float second = Float.intBitsToFloat((int) (packedFloats & 0xFFFFFFFFL)) - 1.0f;
        long result = Float.floatToRawIntBits(first);
        return ((long) Float.floatToRawIntBits(second)) & 0xFFFFFFFFL | (result << 32);
    }
}
