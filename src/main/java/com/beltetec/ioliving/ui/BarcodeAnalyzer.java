/*
 * Takes camera frames from the QR scanning screen, passes each one with the options it was built
 * with to the detector, and on the first non-empty result starts LoginActivity in a new task with
 * the first result's text as the "qrcode" extra. Before each frame it reads the found flag shared
 * with QrActivity, and it sets that flag on success. Frames that arrive after a hit are therefore
 * closed at once. The success and failure callbacks each close both the image and the frame proxy
 * so the analysis stream can deliver the next frame.
 */
package com.beltetec.ioliving.ui;

import a8.b_2;
import a8.c_2;

import android.content.Intent;
import android.media.Image;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

class BarcodeAnalyzer
        implements ImageAnalysis.Analyzer {

    final QrActivity activity;
    final b_2 options;

    BarcodeAnalyzer(QrActivity activity, b_2 options) {
        this.activity = activity;
        this.options  = options;
    }

    @Override
    public void analyze(@Nullable ImageProxy imageProxy) {
        Log.v("QrActivity", "ANALYZING");
        if (imageProxy == null) return;
        // A frame with no image, or one that arrives after a code was already found, is closed and
        // dropped without analysis.
        if ((imageProxy.getImage() == null) || QrActivity.isQrFound(activity)) {
            imageProxy.close();
            return;
        }

        Image image = imageProxy.getImage();
        if (image == null) return;

        e8.a_2 inputImage = e8.a_2.a(
                image, imageProxy.getImageInfo().e()
        );

        c_2.a(options).a0(inputImage)
                .f(results -> {
                    Log.v("QrActivity", "analyze completed successfully");
                    // Close the image and the image proxy
                    image.close();
                    imageProxy.close();

                    if (!results.isEmpty()) {
                        // Set before LoginActivity starts so that frames still being analysed are
                        // dropped at the check above instead of starting it a second time.
                        QrActivity.setQrFound(activity, true);
                        String resultVal = results.get(0).b();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("qrcode", resultVal);
                        // NEW_TASK with CLEAR_TASK ends the current task, including this scanner
                        // and the LoginActivity that opened it, so the new LoginActivity reads the
                        // code in its onResume.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Log.v("QrActivity", "intent.putExtra qrcode");
                        activity.startActivity(intent);
                    }
                })
                .d(e -> {
                    Log.e("TEST", "analyze failure " + e);
                    image.close();
                    imageProxy.close();
                });
    }
}
