/*
 * Ends a failed login run on the UI thread: the spinner goes away and the error line (or the
 * no-network dialog) tells why. kind 0 is a configuration load (get_waste_scale) and kind 1 a QR
 * registration (register_app); error 1 is a network or server failure, 2 a refusal by the server.
 * A refused token (load error 2) ends the session (SessionReset), so the next start offers the QR
 * login instead of retrying it. A network failure of the load leaves a retry pending for the
 * network's return, whether or not the dialog is still open.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

public final class ErrorAction implements Runnable {
    public final LoginActivity activity;
    public final int error;
    public final byte kind;

    public ErrorAction(LoginActivity activity, int error, byte kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.setLoginInProgress(false);
        if (kind == 0) {
            if (error == 2) {
                SessionReset.clear(activity);
                activity.errorMessage.setValue(activity.getString(R.string.error_logged_out));
            } else if (error == 1) {
                activity.errorMessage.setValue(activity.getString(R.string.error_no_network));
                activity.tokenInvalid.setValue(true);
                activity.savedTokenRetryPending = true;
            }
        } else {
            if (error == 2) {
                activity.errorMessage.setValue(activity.getString(R.string.error_qr_code_rejected));
            } else if (error == 1) {
                activity.errorMessage.setValue(activity.getString(R.string.error_no_network));
            }
        }
    }
}
