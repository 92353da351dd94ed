package unnamed;

import android.util.Log;

import com.beltetec.ioliving.ui.compose.qr.QrActivity;

/**
 * Forwards permission results and analyzer failures to {@link QrActivity}.
 */
public final class QrActivityCallback implements ResultCallback, FailureListener {
    public final byte kind;
    public final QrActivity activity;

    public QrActivityCallback(QrActivity qrActivity, byte kind) {
        this.kind = kind;
        this.activity = qrActivity;
    }

    @Override
    public void onAnalyzeFailure(Exception exc) {
        Log.e("QrActivity", "analyze failure", exc);
        Object logger = ErrorLogger.INSTANCE;
        String message = StringConcat.join("QrActivity analyzer failed:", exc.getClass().getSimpleName(), ":", exc.getMessage());
        ErrorLogger.report(this.activity, 5002, LogCategory.APP, null, message, null, 40);
    }

    @Override
    public void onPermissionResult(Object obj) {
        switch (this.kind) {
            case 0:
                boolean granted = ((Boolean) obj).booleanValue();
                PermissionTracker tracker = this.activity.permissionState;
                if (tracker == null) {
                    RuntimeChecks.throwUninitialized("permissionState");
                    throw null;
                }
                this.activity.applyPermissionStatus(tracker.update(granted));
                break;
            default:
                LaunchResult launchResult = (LaunchResult) obj;
                QrActivity qrActivity = this.activity;
                int flag = QrActivity.DEFAULT_FLAG;
                launchResult.getClass();
                PermissionTracker currentTracker = qrActivity.permissionState;
                if (currentTracker == null) {
                    RuntimeChecks.throwUninitialized("permissionState");
                    throw null;
                }
                qrActivity.applyPermissionStatus(currentTracker.update(qrActivity.hasCameraPermission()));
                break;
        }
    }
}
