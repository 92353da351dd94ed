/*
 * Binder callback interface whose single method delivers a ResponseData and may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback2
        extends IInterface {
    public void onResult(ResponseData response) throws RemoteException;
}
