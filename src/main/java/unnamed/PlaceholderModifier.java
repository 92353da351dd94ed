package unnamed;

/**
 * A marker element with no state or behaviour of its own.
 */
public final class PlaceholderModifier implements ModifierElement {}
