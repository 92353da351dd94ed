package unnamed;

public final class ScaleDevice {
    public long deviceId;
    public String name;
    public boolean connected;
    public int signalStrength;
    public double lastWeight;
    public double maxWeight;
}
