/*
 * Iterable view defined by an owner, an index and a key; each call to iterator builds a fresh
 * UpdatableIterator over those three, with null in its third argument.
 */
package unnamed;

import java.util.Iterator;

public final class ScopeIterable implements IterableScope, Iterable, MappedMarker {
    public final Owner owner;
    public final int index;
    public final IndexedKey key;

    public ScopeIterable(Owner owner, int index, Anchor group, IndexedKey key) {
        this.owner = owner;
        this.index = index;
        this.key = key;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ScopeIterable) {
            ScopeIterable that = (ScopeIterable) other;
            // The owner is compared by identity and the key by equals; hashCode folds the index,
            // owner and key with 31 to stay consistent with this.
            if (that.index == this.index && that.owner == this.owner && that.key.equals(this.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() + ((this.owner.hashCode() + (this.index * 31)) * 31);
    }

    @Override
    public final Iterator iterator() {
        return new UpdatableIterator(this.owner, this.index, null, this.key);
    }
}
