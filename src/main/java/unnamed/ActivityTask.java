/*
 * Runnable that performs one of five deferred actions, chosen by kind, using the target, code and
 * argument captured at construction. Kinds 0 to 3 deliver activity results. They hand a converted
 * pending result to a listener, pass a stored result to a registry callback, report an
 * intent-sender failure back through the registry, or give a value to an indexed receiver. Any
 * other kind treats target as the diner activity and applies a response code and message to its
 * observable state.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

import com.beltetec.ioliving.ui.compose.diner.DinerActivity;
import com.beltetec.ioliving.wastescale.R;

import java.io.Serializable;

public final class ActivityTask implements Runnable {
    /**
     * Selects the branch taken in run; the first constructor fixes it at 0.
     */
    public final int kind;
    public final Object target;
    /**
     * Request code or status code, depending on kind: kind 1 uses it to look up the registry key,
     * and the default branch compares it with 200.
     */
    public final int code;
    public final Object argument;

    /**
     * Builds a kind 0 task that delivers state to listener under request code i.
     */
    public ActivityTask(ResultListener listener, ResultConverter converter, PendingResult state, int i) {
        this.kind = 0;
        this.target = listener;
        this.argument = state;
        this.code = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int key = this.kind;
        ResultCallback activityResultCallback = null;
        Object argument = this.argument;
        int code = this.code;
        Object target = this.target;
        // kind selects which deferred action this task performs
        switch (key) {
            case 0:
                ((ResultListener) target).deliver(ResultConverter.convert((PendingResult) argument), code);
                return;
            case 1:
                ResultRegistry activityResultRegistry = (ResultRegistry) target;
                Serializable result = (Serializable) ((ImmediateResult) argument).value;
                // A code with no registered key means the result is dropped without any callback.
                String key2 = (String) activityResultRegistry.codeToKey.get(code);
                if (key2 != null) {
                    CallbackEntry lifecycleBoundObserver = (CallbackEntry) activityResultRegistry.keyToEntry.get(key2);
                    // With no entry or no callback for the key, the raw result is stored in
                    // pendingResults and any parsed result for that key is removed.
                    if ((lifecycleBoundObserver != null ? lifecycleBoundObserver.callback : activityResultCallback) == null) {
                        activityResultRegistry.parsedResults.remove(key2);
                        activityResultRegistry.pendingResults.put(key2, result);
                        return;
                    } else {
                        ResultCallback activityResultCallback2 = lifecycleBoundObserver.callback;
                        // remove returns true only if the key was marked as launched, so each
                        // launch gets at most one delivery; otherwise the result is dropped.
                        if (activityResultRegistry.launchedKeys.remove(key2)) {
                            activityResultCallback2.onResult(result);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 2:
                ResultRegistry activityResultRegistry2 = (ResultRegistry) target;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) argument;
                // Reports the send failure as a result with result code 0 and an intent that
                // carries the exception under the contract's extra key.
                activityResultRegistry2.dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            case 3:
                Object receiver = ((ResultHolder) target).receiver;
                ((IndexedReceiver) receiver).receive(code, argument);
                return;
            default:
                DinerActivity dinerActivity = (DinerActivity) target;
                MutableValue mutableLiveData = dinerActivity.pendingValue;
                String message = (String) argument;
                MutableValue mutableLiveData2 = dinerActivity.resumed;
                Boolean falseValue = Boolean.FALSE;
                mutableLiveData2.setValue(falseValue);
                // Status 200 counts as success: it clears the pending message, resets the flag and
                // closes the activity.
                if (code == 200) {
                    mutableLiveData.setValue(null);
                    dinerActivity.flag.setValue(falseValue);
                    dinerActivity.finish();
                    return;
                }
                // A blank message is replaced by the generic server error string before it is
                // published to pendingValue.
                if (StringUtils.isBlank(message)) {
                    message = dinerActivity.getString(R.string.error_server_error);
                    message.getClass();
                }
                mutableLiveData.setValue(message);
                return;
        }
    }

    /**
     * Parameters come in the order code, kind, target, argument, which differs from the field
     * order.
     */
    public ActivityTask(int i, int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.code = i;
        this.argument = argument;
    }
}
