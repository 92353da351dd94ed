/*
 * Login-screen updates posted to the UI thread: 0 the next screen could not be opened, 1 the
 * server accepted the code but sent an empty token, 2 the configuration has loaded. Each ends the
 * spinner.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

public final class UiAction implements Runnable {
    public final LoginActivity activity;
    public final byte kind;

    public UiAction(LoginActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.setLoginInProgress(false);
        switch (kind) {
            case 0:
                activity.errorMessage.setValue(activity.getString(R.string.error_login_failed));
                break;
            case 1:
                activity.errorMessage.setValue(activity.getString(R.string.error_qr_code_rejected));
                break;
            default:
                break;
        }
    }
}
