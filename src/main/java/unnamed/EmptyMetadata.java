/*
 * Metadata with no entries, shared through the singleton EMPTY: size is zero, so every indexed
 * read throws IndexOutOfBoundsException and any key lookup yields null.
 */
package unnamed;

public final class EmptyMetadata extends LogMetadata {
    public static final EmptyMetadata EMPTY = new EmptyMetadata();

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final LogMetadataKey getEntry(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object getValue(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object findValue(LogMetadataKey key) {
        return null;
    }
}
