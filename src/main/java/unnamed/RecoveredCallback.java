/*
 * The login screen's answer to Cancel in the Bluetooth recovery dialog: the QR attempt ends with
 * the Bluetooth-off message, which is cleared again when Bluetooth comes on.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

import kotlin.Unit;

public final class RecoveredCallback implements Task {
    public final LoginActivity activity;

    public RecoveredCallback(LoginActivity activity, byte kind) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        activity.showErrorMessage(R.string.error_bluetooth_off);
        return Unit.INSTANCE;
    }
}
