/*
 * Registers the held back callback with the activity's back-invoked dispatcher once the lifecycle
 * reports a create event; every other event is ignored.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherObserver implements StateChangeObserver {
    public final BackCallbackHolder $callback;
    public final BaseComponentActivity $dispatcher;

    public BackDispatcherObserver(BackCallbackHolder callbackHolder, BaseComponentActivity activity) {
        this.$callback = callbackHolder;
        this.$dispatcher = activity;
    }

    @Override // unnamed.StateChangeObserver
    public final void onStateChanged(StateOwner owner, LifecycleEvent event) {
        if (event != LifecycleEvent.ON_CREATE) {
            return;
        }
        BaseComponentActivity activity = this.$dispatcher;
        OnBackInvokedDispatcher onBackInvokedDispatcher = activity.getOnBackInvokedDispatcher();
        // getClass throws a NullPointerException here if the activity returned no dispatcher,
        // before anything is registered.
        onBackInvokedDispatcher.getClass();
        this.$callback.registerOn(onBackInvokedDispatcher);
    }
}
