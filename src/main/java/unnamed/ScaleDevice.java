/*
 * Mutable record for one scale: id, name, connection and signal state, last and maximum weight,
 * Bluetooth flag, slope and tare.
 */
package unnamed;

public final class ScaleDevice {
    public long deviceId;
    public String name;
    public boolean connected;
    public int signalStrength;
    public double lastWeight;
    public int maxWeight;
    public boolean bluetooth;
    public double slope;
    public double tare;
}
