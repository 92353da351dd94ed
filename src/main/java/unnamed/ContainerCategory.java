package unnamed;

/** A group of containers (container_categories). */
public final class ContainerCategory {
    public int id;
    public String name;
}
