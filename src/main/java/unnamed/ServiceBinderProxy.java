/*
 * Wraps an IBinder with its interface name and transaction count, passing all three to the base
 * proxy.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy extends BinderProxyBase {
    public ServiceBinderProxy(IBinder binder, String interface_name, int normal_txn_count) {
        super(binder, interface_name, normal_txn_count);
    }
}
