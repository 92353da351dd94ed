/*
 * There is no Bluetooth adapter, it is not switched on, or reading it was refused.
 */
package unnamed;

public final class UnavailableState {
    public static final UnavailableState INSTANCE = new UnavailableState();

    private UnavailableState() {
    }
}
