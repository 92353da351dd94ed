/*
 * One supplier type whose call does one of four jobs for SessionServices, chosen by mode: read the
 * active flag, build the locale list, record hover activity, or refresh.
 */
package unnamed;

import android.os.LocaleList;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Objects;

public final class StateSupplier extends FunctionBase implements Invocable {
    public final int mode;
    public final SessionServices view;

    public StateSupplier(SessionServices sessionServices, int i) {
        super(0);
        this.mode = i;
        this.view = sessionServices;
    }

    @Override
    public final Object call() {
        int i = this.mode;
        SessionServices sessionServices = this.view;
        switch (i) {
            case 0:
                Boolean bool = (Boolean) sessionServices.activeState.getValue();
                // getClass() makes a null state fail with NullPointerException instead of
                // returning it.
                bool.getClass();
                return bool;
            case 1:
                LocaleList locales = sessionServices.getConfiguration().getLocales();
                LocaleListHolder localeList = new LocaleListHolder(new PlatformLocaleList(locales));
                // An empty configuration locale list falls back to the system default list.
                if (locales.isEmpty()) {
                    localeList = new LocaleListHolder(new PlatformLocaleList(LocaleList.getDefault()));
                }
                int size = localeList.size();
                ArrayList arrayList = new ArrayList(size);
                for (int index = 0; index < size; index++) {
                    // requireNonNull turns a missing entry into a NullPointerException instead of
                    // a null item.
                    arrayList.add(new LocaleItem(Objects.requireNonNull(localeList.get(index))));
                }
                return new LocaleItemList(arrayList);
            case 2:
                MotionEvent motionEvent = sessionServices.lastMotionEvent;
                if (motionEvent != null) {
                    int actionMasked = motionEvent.getActionMasked();
                    // 7 is a hover move, 9 a hover enter.
                    if (actionMasked == 7 || actionMasked == 9) {
                        // Only hover moves and enters update lastHoverTime and post hoverRunnable;
                        // other actions and a null event do nothing.
                        sessionServices.lastHoverTime = SystemClock.uptimeMillis();
                        sessionServices.post(sessionServices.hoverRunnable);
                    }
                }
                return Unit.INSTANCE;
            default:
                // This branch returns null, where the other branches return a value or Unit.
                SessionServices.refresh(sessionServices);
                return null;
        }
    }
}
