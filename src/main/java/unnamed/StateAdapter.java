/*
 * Wraps a StateSource: d returns its node and hashCode gives that node's hash, equals holds only
 * for the same instance, and f just casts its argument, throwing ClassCastException for anything
 * that is not a WeightSnapshot.
 */
package unnamed;

public final class StateAdapter extends wa2 {
    public final StateSource source;

    public StateAdapter(StateSource source) {
        this.source = source;
    }

    @Override
    public final ra2 d() {
        return source.node;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final void f(ra2 node) {
        // Nothing to update; only the node's type is checked.
        WeightSnapshot snapshot = (WeightSnapshot) node;
    }

    @Override
    public final int hashCode() {
        return source.node.hashCode();
    }
}
