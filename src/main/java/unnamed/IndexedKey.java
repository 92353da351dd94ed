/*
 * Key made of another Key plus an int index. Two IndexedKeys are equal only when both the keys and
 * the indexes match.
 */
package unnamed;

public final class IndexedKey extends Key {
    public final int index;
    public final Key key;

    public IndexedKey(Key key, int index) {
        this.key = key;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IndexedKey) {
            IndexedKey indexedKey = (IndexedKey) obj;
            if (indexedKey.key.equals(this.key)) {
                if (indexedKey.index == this.index) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, index 2 and a key hash of 5 give 2*31+5 = 67.
        return (this.index * 31) + this.key.hashCode();
    }
}
