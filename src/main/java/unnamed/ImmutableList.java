/*
 * Presents a read-only list over an array of which only the first size slots count, so the array
 * may be longer than the list. The shared EMPTY instance is backed by a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableList extends BaseImmutableList {
    public static final ImmutableList EMPTY = new ImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int size;

    public ImmutableList(int size, Object[] elements) {
        super(0);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final int copyInto(Object[] target) {
        Object[] source = this.elements;
        int count = this.size;
        // Copies the first size elements to the start of the target, which must have room for
        // them. It returns the count copied.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final int arrayEnd() {
        return this.size;
    }

    @Override
    public final int arrayStart() {
        return 0;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against size, not against the array length, and a null slot throws
        // on read.
        Checks.checkIndex(i, this.size);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
