/*
 * A node factory keyed by a StateHolder: createNode builds a FocusRequesterHolder around the
 * state, and bind pushes the current state into an existing holder. equals and hashCode both
 * depend only on state, so two keys with equal holders are interchangeable.
 */
package unnamed;

final class SharedStateKey extends DefaultNodeFactory {
    public final StateHolder state;

    public SharedStateKey(StateHolder state) {
        this.state = state;
    }

    @Override
    public final NodeLink createNode() {
        return new FocusRequesterHolder(this.state, 1, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharedStateKey)) {
            return false;
        }
        StateHolder other = ((SharedStateKey) o).state;
        if (!Equality.areEqual(this.state, other)) {
            return false;
        }
        return true;
    }

    @Override
    public final void bind(NodeLink node) {
        // The node must be one that createNode produced; any other NodeLink type fails this cast.
        FocusRequesterHolder holder = (FocusRequesterHolder) node;
        holder.updateState(this.state);
    }

    @Override
    public final int hashCode() {
        StateHolder state = this.state;
        // A null state hashes to 0.
        return state != null ? state.hashCode() : 0;
    }
}
