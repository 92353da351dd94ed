/*
 * Combines a drawable, its options and a string tag into one value for use as a key, with equality
 * over all three fields.
 */
package unnamed;

import java.util.Arrays;

public final class CompositeKey {
    public final int hash;
    public final CellDrawable first;
    public final KeyOptions second;
    public final String tag;

    public CompositeKey(CellDrawable first, KeyOptions second, String tag) {
        this.first = first;
        this.second = second;
        this.tag = tag;
        // The hash is computed once here from the three final fields, and hashCode returns it
        // without recomputing.
        this.hash = Arrays.hashCode(new Object[]{first, second, tag});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The same instance counts as equal without any field comparison.
        if (obj != this) {
            if (!(obj instanceof CompositeKey)) {
                return false;
            }
            CompositeKey otherKey = (CompositeKey) obj;
            if (!u95.a(first, otherKey.first) || !u95.a(second, otherKey.second) || !u95.a(tag, otherKey.tag)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
