/*
 * Bluetooth is on but the adapter's name is blank, so the device cannot be registered.
 */
package unnamed;

public final class NoNameState {
    public static final NoNameState INSTANCE = new NoNameState();

    private NoNameState() {
    }
}
