package unnamed;

/**
 * A three-valued toggle state.
 */
public enum TriState {
    On,
    Off,
    Indeterminate;

    private TriState() {}
}
