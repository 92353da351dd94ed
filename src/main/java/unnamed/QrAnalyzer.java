/*
 * QrActivity's frame analyzer, run on its analysis thread. Frames are dropped while the camera view
 * is hidden and once a code has been taken; the others go to the barcode scanner, whose result goes
 * to QrResultHandler and whose failure is logged by QrActivityCallback. Every frame is closed once,
 * after the scanner is done with it, since the camera delivers no further frame until then.
 */
package unnamed;

import android.media.Image;
import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

public final class QrAnalyzer implements ImageAnalysis.Analyzer {
    public final QrActivity activity;

    public QrAnalyzer(QrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy frame) {
        if (!((Boolean) activity.showCamera.getValue()).booleanValue()) {
            frame.close();
            return;
        }
        Log.v("QrActivity", "ANALYZING");
        Image image = frame.getImage();
        if (image == null || activity.scanCompleted) {
            frame.close();
            return;
        }
        InputImage inputImage = InputImage.fromMediaImage(image, frame.getImageInfo().getRotationDegrees());
        BarcodeScanner scanner = (BarcodeScanner) activity.lazyHolder.getValue();
        scanner.process(inputImage)
                .addOnSuccessListener(new QrResultHandler(activity))
                .addOnFailureListener(new QrActivityCallback(activity, (byte) 2))
                .addOnCompleteListener(task -> frame.close());
    }
}
