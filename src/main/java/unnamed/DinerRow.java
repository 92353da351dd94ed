package unnamed;

/** The diner count of one food waste category, or of the whole site (category 0, empty name). */
public final class DinerRow {
    public final int categoryId;
    public final int dinerCount;
    public final String name;

    public DinerRow(int categoryId, int dinerCount, String name) {
        this.categoryId = categoryId;
        this.dinerCount = dinerCount;
        this.name = name;
    }
}
