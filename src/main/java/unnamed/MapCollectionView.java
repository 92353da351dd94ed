/*
 * A live view over a q62 map that shows either its entries or its keys. Size, emptiness and clear
 * go straight to the map. Membership and removal find the key's index with g; for entries, the
 * stored value at that index in Y must also match through pr1.a. Additions always throw
 * UnsupportedOperationException. Each mutating path calls c() on the map first, and bulk removal
 * and retention then use the inherited implementations. Iterators are n62 instances over the same
 * map, with byte 0 for entries and 1 for keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapCollectionView extends y0 {

    // 0 views the map's entries; any other value views its keys.
    public final byte kind;
    public final q62 map;

    public MapCollectionView(q62 map, byte kind) {
        super(0);
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final int a() {
        switch (kind) {
            case 0:
                // Both views report the map's k0 as their size, since each key has exactly one
                // entry.
                return map.k0;
        }
        return map.k0;
    }

    @Override
    public final boolean add(Object element) {
        switch (kind) {
            case 0: {
                ((Map.Entry) element).getClass();
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final boolean addAll(Collection elements) {
        // A null collection fails here rather than with UnsupportedOperationException.
        elements.getClass();
        switch (kind) {
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                this.map.clear();
                return;
        }
        this.map.clear();
    }

    @Override
    public final boolean contains(Object element) {
        switch (kind) {
            case 0: {
                boolean found = false;
                // Anything that is not a Map.Entry is never contained.
                if (element instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) element;
                    int index = this.map.g(entry.getKey());
                    // A negative index means the key is absent. For example, entry (k, v) is found
                    // only if k is present and the value at k's index equals v under pr1.a.
                    if (index >= 0) {
                        Object[] values = this.map.Y;
                        values.getClass();
                        found = pr1.a(values[index], entry.getValue());
                    }
                }
                return found;
            }
            default: {
                return this.map.containsKey(element);
            }
        }
    }

    @Override
    public boolean containsAll(Collection elements) {
        switch (kind) {
            case 0:
                elements.getClass();
                // The entries view asks the map itself through e; the keys view uses the inherited
                // per-element check.
                return map.e(elements);
        }
        return super.containsAll(elements);
    }

    @Override
    public final boolean isEmpty() {
        switch (kind) {
            case 0:
                return this.map.isEmpty();
        }
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new n62(this.map, (byte) 0);
        }
        return new n62(map, (byte) 1);
    }

    @Override
    public final boolean remove(Object element) {
        boolean removed = true;

        switch (kind) {
            case 0: {
                if (element instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) element;
                    q62 entries = this.map;
                    // c() runs before the lookup, even when nothing ends up removed.
                    entries.c();
                    int entryIndex = entries.g(entry.getKey());
                    if (entryIndex >= 0) {
                        Object[] values = entries.Y;
                        values.getClass();
                        // An entry whose key is present with a different value is left alone, and
                        // the method returns false.
                        if (pr1.a(values[entryIndex], entry.getValue())) {
                            entries.k(entryIndex);
                            return removed;
                        }
                    }
                }
                return false;
            }
        }
        // Keys view: a present key is removed by its index through k; an absent key returns false.
        q62 keys = this.map;
        keys.c();
        int keyIndex = keys.g(element);
        if (keyIndex < 0) {
            removed = false;
        } else {
            keys.k(keyIndex);
        }
        return removed;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        elements.getClass();
        switch (kind) {
            case 0:
                q62 entries = this.map;
                entries.c();
                // c() runs before the inherited bulk removal, which removes through this view.
                return super.removeAll(elements);
        }
        q62 keys = this.map;
        keys.c();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        switch (kind) {
            case 0: {
                q62 entries = map;
                entries.c();
                return super.retainAll(elements);
            }
        }

        map.c();
        return super.retainAll(elements);
    }
}
