/*
 * Builds one LayoutSnapshot at class load, with a null first argument, zero counts and offsets, an
 * empty item list and vertical orientation, so callers can share a single empty snapshot.
 */
package unnamed;

/**
 * Shared default {@link LayoutSnapshot} with no items.
 */
public abstract class Defaults {
    public static final LayoutSnapshot DEFAULT = new LayoutSnapshot(
        null,
        0,
        false,
        0.0f,
        new PlaceholderMeasure((byte) 1),
        0.0f,
        false,
        ScopeFactory.create(EmptyContext.INSTANCE),
        DensityFactory.create(),
        ConstraintsFactory.create(0, 0, 0, 0, 15),
        NoItemsList.INSTANCE,
        0,
        0,
        0,
        LayoutOrientation.Vertical,
        0,
        0
    );
}
