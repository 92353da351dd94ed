/*
 * Adapts two sources to one iterator, in a mode fixed by the constructor used. In mode 0 it drives
 * a map iterator built from eight step objects, each pointing back at this instance; that mode
 * supports removal and reads the iterator's hasMore field instead of calling hasNext. In mode 1 it
 * walks a read-only list's items and refuses removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, KMappedMarker {
    public final int mode;
    public final Iterator iterator;

    public MapEntryIterator(IteratorSource source) {
        this.mode = 0;
        // Each of the eight steps receives this iterator, so the map iterator can call back into
        // it while advancing.
        MapIterator mapIterator = new MapIterator(source, new IterationStep[]{new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this), new IterationStepImpl(this)});
        this.iterator = mapIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return ((MapIterator) this.iterator).hasMore;
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                return (Map.Entry) ((MapIterator) this.iterator).next();
            default:
                return (ReadOnlyEntry) this.iterator.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                ((MapIterator) this.iterator).remove();
                return;
            default:
                // Mode 1 wraps a read-only source, so removal always throws.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public MapEntryIterator(ReadOnlyList source) {
        this.mode = 1;
        this.iterator = source.items.iterator();
    }
}
