/*
 * Address helpers of the scale-bond recovery.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

import java.util.Locale;

public final class AddressUtils {
    private AddressUtils() {
    }

    /** The address in upper case, or null when it is not a Bluetooth address. */
    public static String normalize(String address) {
        if (address == null) {
            return null;
        }
        String upper = address.trim().toUpperCase(Locale.US);
        return BluetoothAdapter.checkBluetoothAddress(upper) ? upper : null;
    }

    /**
     * A scale that is neither bonded nor connected has nothing to undo and is forgotten at once.
     * Otherwise the companion-device flow removes the bond, which needs Android 13 (API 33).
     */
    public static RecoveryPlan resolvePlan(int sdk, boolean bonded, boolean connected) {
        if (!bonded && !connected) {
            return RecoveryPlan.FORGET;
        }
        return sdk >= 33 ? RecoveryPlan.COMPANION : RecoveryPlan.UNSUPPORTED;
    }
}
