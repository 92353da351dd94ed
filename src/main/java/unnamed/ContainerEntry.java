package unnamed;

/**
 * A container the food is weighed in; its weight (grams) is taken off the reading. Id 0 is the
 * default container the user sets up on the device (DataHandler.saveContainer).
 */
public final class ContainerEntry {
    public int id;
    public String name;
    /** Grams. */
    public int weight;
    /** The container category id, 0 when it has none. */
    public int category;
}
