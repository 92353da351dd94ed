/*
 * The activity-result contracts the app uses, chosen by kind: 0 request several permissions,
 * 1 request one permission, 2 start an activity for its result, 3 start an IntentSender.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Wraps one AndroidX contract, picked once in the constructor, and forwards intent creation,
 * result parsing and the synchronous shortcut to it unchanged, so callers can hold any of the four
 * as one untyped contract.
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    private final ActivityResultContract contract;

    public ResultContract(byte kind) {
        switch (kind) {
            case 0:
                contract = new ActivityResultContracts.RequestMultiplePermissions();
                break;
            case 1:
                contract = new ActivityResultContracts.RequestPermission();
                break;
            case 2:
                contract = new ActivityResultContracts.StartActivityForResult();
                break;
            // Any kind other than 0, 1 or 2 lands here, so 3 and also unexpected values such as 7
            // get the IntentSender contract.
            default:
                contract = new ActivityResultContracts.StartIntentSenderForResult();
                break;
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }

    /**
     * Passing this through keeps the permission contracts' shortcut, which answers without
     * launching when the permissions are already granted.
     */
    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, input);
    }
}
