/*
 * Default-network callbacks, by kind. 0: the login screen, which retries a saved-token login that
 * failed for lack of network once a network is available again. 1: the weighing screen's
 * NetworkMonitor, whose actions run when a network becomes available or is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;

public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final Object target;
    public final byte kind;

    public NetworkCallbackImpl(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAvailable(Network network) {
        if (kind == 1) {
            NetworkMonitor monitor = (NetworkMonitor) target;
            if (monitor.onAvailable != null) {
                monitor.onAvailable.invoke();
            }
            return;
        }
        LoginActivity activity = (LoginActivity) target;
        activity.runOnUiThread(activity::onNetworkAvailable);
    }

    @Override
    public void onLost(Network network) {
        if (kind == 1) {
            NetworkMonitor monitor = (NetworkMonitor) target;
            if (monitor.onLost != null) {
                monitor.onLost.invoke();
            }
        }
    }
}
