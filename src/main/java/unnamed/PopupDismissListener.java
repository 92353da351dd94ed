/*
 * Forwards a popup window's dismissal to the host's onDismissed and does no other work.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupHost host;

    public PopupDismissListener(PopupHost host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        this.host.onDismissed();
    }

}
