package unnamed;

/** A food waste subcategory: what is weighed, with its price and CO2 impact per kg. */
public final class ItemEntry {
    public int id;
    public String name;
    public double price;
    public double co2Impact;
    /** yyyy-MM-dd: the subcategory is offered on that day only; null or empty for every day. */
    public String date;
    /** A menu item from the Jamix kitchen system, which carries jamixData. */
    public boolean external;
    public JamixData jamixData;
}
