/*
 * Takes the scanner's result for a camera frame: the first frame with a code ends the scan and
 * hands the code to LoginActivity as "qrcode". LoginActivity is started as a fresh task because it
 * reads the code when it is created (it has no onNewIntent).
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public final class QrResultHandler implements OnSuccessListener<List<Barcode>> {
    public final QrActivity activity;

    public QrResultHandler(QrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        Log.v("QrActivity", "analyze completed successfully");
        // Frames already in flight may still report a code; only the first one counts.
        if (barcodes.isEmpty() || activity.scanCompleted) {
            return;
        }
        activity.scanCompleted = true;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("qrcode", barcodes.get(0).getRawValue());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Log.v("QrActivity", "intent.putExtra qrcode");
        activity.startActivity(intent);
        activity.finish();
    }
}
