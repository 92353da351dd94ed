/*
 * Combines two ContentBuilder transforms into one, and defines matching, equality, hashing and
 * printing over the pair.
 */
package unnamed;

/** Combines two transforms; {@code first} is applied before {@code second}. */
public final class ChainedTransform implements ContentBuilder {
    public final ContentBuilder first;
    public final ContentBuilder second;

    public ChainedTransform(ContentBuilder first, ContentBuilder second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(ComposableContent slot, Object value) {
        Object intermediate = first.apply(slot, value);
        return second.apply(slot, intermediate);
    }

    @Override
    public final boolean matches(Callback gate) {
        // Matches only when both transforms accept the gate. If first rejects it, second is not
        // consulted.
        return first.matches(gate) && second.matches(gate);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ChainedTransform it) {
            ContentBuilder otherFirst = it.first;
            // Equality is ordered, so a chain of (A, B) is not equal to a chain of (B, A).
            return first.equals(otherFirst) && Intrinsics.areEqual(second, it.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int firstHash = first.hashCode();
        // The hash is 31 × second's hash + first's hash, which also depends on order.
        return second.hashCode() * 31 + firstHash;
    }

    @Override
    public final String toString() {
        FoldLambdas folder = FoldLambdas.TO_STRING;
        // Folds the chain with FoldLambdas.TO_STRING, starting from an empty string, and wraps the
        // result in square brackets.
        String a = (String) apply(folder, "");
        return TextUtil.appendWithSuffix(new StringBuilder("["), a, ']');
    }
}
