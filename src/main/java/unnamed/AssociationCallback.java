/*
 * The companion-device association of a scale under recovery: the approval request goes to the
 * controller's bondCallback (the screen launches it), a created association continues the
 * recovery, and a failure ends it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.IntentSender;
import android.util.Log;

public final class AssociationCallback extends CompanionDeviceManager.Callback {
    public final BluetoothRecoveryController controller;
    public final String address;
    public final BluetoothDevice device;
    public final CompanionDeviceManager manager;

    public AssociationCallback(BluetoothRecoveryController controller, String address, BluetoothDevice device, CompanionDeviceManager manager) {
        this.controller = controller;
        this.address = address;
        this.device = device;
        this.manager = manager;
    }

    @Override
    public void onAssociationPending(IntentSender intentSender) {
        controller.bondCallback.invoke(intentSender);
    }

    @Override
    public void onAssociationCreated(AssociationInfo associationInfo) {
        controller.onAssociationFound(associationInfo.getId(), device);
    }

    @Override
    public void onFailure(CharSequence error) {
        Log.w("ScaleBtRecovery", "Association failed for " + address + ": " + error);
        controller.reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
    }
}
