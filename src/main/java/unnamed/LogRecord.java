package unnamed;

/**
 * One row of the Log screen: a stored measurement (LogEntry2) as the list shows it and as a delete
 * finds it again. amount is in kg, timestamp in seconds; type 1 is production and 2 waste.
 */
public final class LogRecord {
    public int id;
    public long timestamp;
    public String categoryName;
    public int categoryId;
    public String itemName;
    public int itemId;
    public double amount;
    public int multiplier;
    public int reason;
    public int type;
}
