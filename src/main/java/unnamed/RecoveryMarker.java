/*
 * Marks that a Bluetooth enable request has been launched and not yet settled.
 */
package unnamed;

public final class RecoveryMarker {
    public boolean enablePending;

    public RecoveryMarker(byte kind) {
    }
}
