/*
 * Holds an observable value; setValue must run on the main thread, and postValue hands a value
 * over from any thread. postValue stores the newest value under dataLock and posts the shared
 * postRunnable only when no value was pending, so several quick posts deliver only the last one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadLiveData extends ObservableData {

    public MainThreadLiveData() {
        super();
    }

    public MainThreadLiveData(final Object value) {
        super(value);
    }

    @Override public final void setValue(final Object value) {
        ObservableData.assertMainThread("setValue");
        version += 1;
        data = value;
        dispatch(null);
    }

    public final void postValue(final Object value) {
        boolean postTask;
        synchronized (dataLock) {
            // A task is posted only when the slot held NOT_SET; later calls just overwrite
            // pendingData until that task runs.
            postTask = pendingData == NOT_SET;
            pendingData = value;
        }
        if (!postTask) {
            return;
        }
        final TaskExecutors executors = TaskExecutors.getInstance();
        final PostTask executable = postRunnable;
        final MainThreadExecutor mainExecutor = executors.delegate;
        // One async main-thread Handler is created lazily and kept in the executor; the second
        // check inside the lock stops two threads from each creating one.
        if (mainExecutor.mainHandler == null) {
            synchronized (mainExecutor.lock) {
                if (mainExecutor.mainHandler == null) {
                    mainExecutor.mainHandler = Handler.createAsync(Looper.getMainLooper());
                }
            }
        }
        mainExecutor.mainHandler.post(executable);
    }
}
