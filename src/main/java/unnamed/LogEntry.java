package unnamed;

/**
 * The last scale broadcast the Bluetooth scanner accepted: the scale's address, the raw
 * manufacturer data (company id 414), when it arrived and its signal strength. It is one shared
 * object that the scanner fills in place (BleScanCallback) and the sync loop and DataHandler.lookup
 * read.
 */
public final class LogEntry {
    /** The scale's Bluetooth address, "AA:BB:CC:DD:EE:FF". */
    public String deviceHex;
    public byte[] data;
    /** Milliseconds since the epoch. */
    public long timestamp;
    public int rssi;
}
