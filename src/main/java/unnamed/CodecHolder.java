/*
 * Holds a single shared CodecWrapper, created once when the class initializes.
 */
package unnamed;

public abstract class CodecHolder {

    public static final CodecWrapper DEFAULT_CODEC;

    static {
        CodecFactory codecFactory = new CodecFactory((byte) 18);
        DEFAULT_CODEC = new CodecWrapper(codecFactory, (byte) 0);
    }
}
