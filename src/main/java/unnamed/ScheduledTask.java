/*
 * A callback that registers with a ListenerList, whose dispatcher tracks the current callback, its
 * state and its event. setEnabled and cancel both end by asking that dispatcher to refresh.
 * Subclasses supply the detach, complete, begin and end hooks.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ScheduledTask {
    public boolean enabled;

    public final void setEnabled(boolean z) {
        // Setting the same value again does nothing, so no refresh is triggered.
        if (this.enabled != z) {
            this.enabled = z;
            ListenerList listenerList = this.scheduler;
            if (listenerList != null) {
                CallbackDispatcher dispatcher = (CallbackDispatcher) listenerList.dispatcher;
                if (dispatcher != null) {
                    dispatcher.refresh();
                }
            }
        }
    }

    public abstract void onDetach();

    public abstract void onComplete();

    public abstract void dispatchBegin(GestureEvent event);

    public abstract void dispatchEnd(GestureEvent event);
    public ListenerList scheduler;
    public CallbackOwner owner;
    public final void cancel() {
        ListenerList listenerList = this.scheduler;
        // remove returns false when this task is not registered, so a second cancel, or one before
        // registration, does nothing.
        if (listenerList != null && ((LinkedHashSet)listenerList.registered).remove(this)) {
            CallbackDispatcher dispatcher = (CallbackDispatcher) listenerList.dispatcher;
            if (equals(dispatcher.current)) {
                // onDetach runs only when this task is the dispatcher's current one and its state
                // is -1.
                if (dispatcher.currentState == -1) {
                    onDetach();
                }
                dispatcher.current = null;
                dispatcher.currentState = 0;
                dispatcher.currentEvent = null;
            }
            dispatcher.callbacks.remove(this);
            dispatcher.enabledCallbacks.remove(this);
            this.scheduler = null;
            dispatcher.refresh();
        }
    }
}
