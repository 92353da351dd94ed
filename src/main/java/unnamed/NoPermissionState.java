/*
 * The BLUETOOTH_CONNECT permission (API 31+) is missing, so the adapter cannot be read.
 */
package unnamed;

public final class NoPermissionState {
    public static final NoPermissionState INSTANCE = new NoPermissionState();

    private NoPermissionState() {
    }
}
