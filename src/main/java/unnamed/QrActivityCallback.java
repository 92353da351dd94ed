/*
 * Serves two callbacks from one class. As an ActivityResultCallback it updates the activity's
 * permission state, and kind chooses how to read the result. Kind 0 treats the result as a boolean
 * grant, and any other kind ignores the result's content and rechecks the camera permission. As an
 * OnFailureListener it logs an analyzer exception and reports it through ErrorLogger.
 */
package unnamed;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards permission results and analyzer failures to {@link QrActivity}.
 */
public final class QrActivityCallback implements ActivityResultCallback<Object>, OnFailureListener {
    /**
     * Selects the result shape in onActivityResult: 0 for a Boolean permission result, anything
     * else for an ActivityResult.
     */
    public final byte kind;
    public final QrActivity activity;

    public QrActivityCallback(QrActivity qrActivity, byte kind) {
        this.kind = kind;
        this.activity = qrActivity;
    }

    @Override
    public void onFailure(Exception exc) {
        Log.e("QrActivity", "analyze failure", exc);
        Object logger = ErrorLogger.INSTANCE;
        String message = "QrActivity analyzer failed:" + exc.getClass().getSimpleName() + ":" + exc.getMessage();
        // The report carries LogCategory.APP and a message built from the exception's simple class
        // name and message text.
        ErrorLogger.report(this.activity, 5002, LogCategory.APP, null, message, null, 40);
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing throws NullPointerException if the result is null.
                boolean granted = ((Boolean) obj).booleanValue();
                PermissionState tracker = this.activity.permissionState;
                if (tracker == null) {
                    // This Kotlin intrinsic always throws, so the throw null after it is only
                    // there to end the branch for the compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("permissionState");
                    throw null;
                }
                this.activity.handlePermissionState(tracker.update(granted));
                break;
            default:
                ActivityResult launchResult = (ActivityResult) obj;
                QrActivity qrActivity = this.activity;
                // getClass() throws on a null result; apart from that check, the outcome comes
                // from hasCameraPermission rather than from the result itself.
                launchResult.getClass();
                PermissionState currentTracker = qrActivity.permissionState;
                if (currentTracker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionState");
                    throw null;
                }
                qrActivity.handlePermissionState(currentTracker.update(qrActivity.hasCameraPermission()));
                break;
        }
    }
}
