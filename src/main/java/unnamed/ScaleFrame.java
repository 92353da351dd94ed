/*
 * A type-12 scale frame: the manufacturer data (company id 414) of the scale's advertisement,
 * LENGTH bytes: [0] the frame type 12, [1] a sequence number that changes with every broadcast,
 * [2..23] SAMPLE_COUNT raw load samples as signed 16-bit little-endian words, [24..26] unused.
 * The weighing screen averages the samples and turns them into grams with the scale's slope and
 * zero offset. This is the one definition of the layout: the scale stand-in (stubs/scale) writes
 * frames with these constants.
 */
package unnamed;

public final class ScaleFrame {
    public static final int TYPE = 12;
    public static final int LENGTH = 27;
    public static final int SAMPLES_OFFSET = 2;
    public static final int SAMPLE_COUNT = 11;

    public final int[] samples = new int[SAMPLE_COUNT];

    /** Throws IllegalArgumentException when raw is not a type-12 frame of LENGTH bytes. */
    public ScaleFrame(byte[] raw) {
        if (raw.length != LENGTH || raw[0] != TYPE) {
            throw new IllegalArgumentException("not a type 12 frame, length=" + raw.length);
        }
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            int offset = SAMPLES_OFFSET + 2 * i;
            // The high byte keeps its sign: 0x34,0x12 gives 4660 and 0x00,0xFF gives -256.
            samples[i] = (raw[offset + 1] << 8) | (raw[offset] & 0xFF);
        }
    }
}
