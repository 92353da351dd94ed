/*
 * A type-9 scale frame: the manufacturer data (company id 414) of the scale's advertisement,
 * LENGTH bytes: [0] the frame type 9, [1] a sequence number that changes with every broadcast,
 * [2..5] the load in grams as a signed 32-bit little-endian integer, the rest unused. The weighing
 * screen applies the scale's slope and zero offset to weightKg. This is the one definition of the
 * layout: the scale stand-in (stubs/scale) writes frames with these constants.
 */
package unnamed;

public final class DynamicFrame {
    public static final int TYPE = 9;
    public static final int LENGTH = 27;
    public static final int WEIGHT_OFFSET = 2;

    public final double weightKg;

    /** Throws IllegalArgumentException when raw is not a type-9 frame of LENGTH bytes. */
    public DynamicFrame(byte[] raw) {
        if (raw.length != LENGTH || raw[0] != TYPE) {
            throw new IllegalArgumentException("not a type 9 frame, length=" + raw.length);
        }
        int grams = (raw[WEIGHT_OFFSET] & 0xFF) | (raw[WEIGHT_OFFSET + 1] & 0xFF) << 8
                | (raw[WEIGHT_OFFSET + 2] & 0xFF) << 16 | raw[WEIGHT_OFFSET + 3] << 24;
        weightKg = grams / 1000.0;
    }
}
