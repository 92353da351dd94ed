/*
 * Result callback of the login screen's qrScanLauncher, which nothing launches (the scanner is
 * started with startActivity and answers with a new LoginActivity intent), so results are ignored.
 * reportUnexpected is the failure of an exhaustive branch that matched nothing.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import kotlin.NoWhenBranchMatchedException;

public final class QrScanContract implements ActivityResultCallback<Object> {
    public QrScanContract(byte kind) {
    }

    @Override
    public void onActivityResult(Object result) {
    }

    public static void reportUnexpected() {
        throw new NoWhenBranchMatchedException();
    }
}
