/*
 * Presents a window of length elements, starting at offset, inside another immutable list. Every
 * index is shifted by offset before it reaches the delegate, and the slice returns the delegate's
 * internal array rather than its own.
 */
package unnamed;

public final class ImmutableListSlice extends ImmutableList2 {
    public final ImmutableList2 delegate;
    public final transient int length;
    public final transient int offset;

    public ImmutableListSlice(ImmutableList2 delegate, int offset, int length) {
        super(0);
        this.delegate = delegate;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int getStartIndex() {
        return this.delegate.getStartIndex() + this.offset;
    }

    @Override
    public final int getEndIndex() {
        // The end index comes from the delegate's start: a slice with offset 2 and length 3, over
        // a list that starts at 5, spans 7 to 10.
        return this.delegate.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Object get(int index) {
        Checks.checkIndex(index, this.length);
        return this.delegate.get(index + this.offset);
    }

    @Override
    public final Object[] internalArray() {
        return this.delegate.internalArray();
    }

    @Override
    public final ImmutableList2 subList(int from, int to) {
        Checks.checkRange(from, to, this.length);
        // Bounds are checked against this slice's length and then shifted by offset, so the
        // delegate builds the nested slice directly instead of slicing a slice.
        return this.delegate.subList(from + this.offset, to + this.offset);
    }
}
