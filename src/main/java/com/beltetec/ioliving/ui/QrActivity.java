/*
 * Camera screen that scans for a code. It first shows instructions with Cancel and Next, and Next
 * reveals the camera preview and the lens-switch button. Camera permission is requested in
 * onCreate. When the provider future completes, a preview and an ImageAnalysis use case are built
 * and bound with the current lens, and frames go to BarcodeAnalyzer on AsyncTask's thread pool.
 * The qrFound flag is shared with that analyzer through the static accessors and stops analysis
 * after the first hit.
 */
package com.beltetec.ioliving.ui;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.view.PreviewView;

import com.beltetec.ioliving.wastescale.R;

import h1.b_2;

import java.util.concurrent.ExecutionException;

import w.c0_2;
import w.g1_2;
import w.r_2;

public class QrActivity extends AppCompatActivity implements c0_2.b_2 {

  private e6.d_2 cameraProviderFuture;

  private boolean qrFound = false;

  private LinearLayout buttonsLayout;
  private LinearLayout textLayout;
  private PreviewView previewView;
  private ImageButton previewButton;
  // CameraX lens facing: 1 = back camera, 0 = front camera
  private int lensFacing = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.v("QrActivity", "onCreate()");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qr_code_scan);

    buttonsLayout = findViewById(R.id.linearLayoutQrCodeButtons);
    textLayout = findViewById(R.id.linearLayoutQrCodeText);

    previewView = findViewById(R.id.previewViewThumbnail);
    previewButton = findViewById(R.id.previewViewButton);
    previewButton.setOnClickListener(view -> toggleLensFacing());

    Button qrCancelButton = findViewById(R.id.buttonQrCancel);
    Button qrNextButton   = findViewById(R.id.buttonQrNext);

    qrCancelButton.setOnClickListener(view -> {
      QrActivity.this.finish();
      QrActivity.this.overridePendingTransition(0, 0);
    });

    qrNextButton.setOnClickListener(view -> {
      buttonsLayout.setVisibility(View.GONE);
      textLayout.setVisibility(View.GONE);
      previewView.setVisibility(View.VISIBLE);
      previewButton.setVisibility(View.VISIBLE);
    });

      g1.b_2.p(QrActivity.this, new String[]{Manifest.permission.CAMERA},
              123);

    cameraProviderFuture = s0.k_2.d(this);
    // The listener runs once the future completes; if getting the provider fails, the exception is
    // dropped and no use cases are bound, so no preview appears.
    cameraProviderFuture.f(() -> {
      try {
        s0.k_2 cameraProvider = (s0.k_2) cameraProviderFuture.get();
        bindCameraUseCases(cameraProvider);
      } catch (ExecutionException | InterruptedException ignored) {}
    }, b_2.f(this));

    // The preview stays invisible until Next is pressed.
    previewView.setVisibility(View.INVISIBLE);
  }

  /**
   * The CameraX library requires this implementation for configuration
   * @return Camera configs from the library
   */
  @Override
  public c0_2 getCameraXConfig() {
    return Camera2Config.defaultConfig();
  }

  /**
   * Builds new preview and analysis use cases on each call and picks the camera from the current
   * lensFacing, so a lens toggle rebuilds both.
   */
  private void bindCameraUseCases(@NonNull s0.k_2 cameraProvider){
    g1_2 imagePreview = new g1_2.a_2()
        .m("Preview")
        .c();

    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
        .o(new Size(1280, 720))
        .f(0)
        .build();

    // 256: QR code barcode format
    a8.b_2 options =
        new a8.b_2.a_2()
            .b(256)
            .a();

    // The thread pool runs analyze off the main thread, so qrFound is written and read there.
    imageAnalysis.setAnalyzer(AsyncTask.THREAD_POOL_EXECUTOR, new BarcodeAnalyzer(QrActivity.this, options));

    r_2 cameraSelector = new r_2.a_2().b(lensFacing).a();

    cameraProvider.c(
        QrActivity.this,
        cameraSelector,
        imageAnalysis,
        imagePreview
    );

    PreviewView previewView = findViewById(R.id.previewViewThumbnail);
    // The preview's surface provider is attached only after binding.
    imagePreview.m0(previewView.getSurfaceProvider());
  }

  private void toggleLensFacing() {
    // Flips between 1 and 0, so the back camera (1) becomes the front camera (0) and back again.
    // The field must change before startCamera because bindCameraUseCases reads it.
    lensFacing = (lensFacing == 1) ? 0 : 1;
    startCamera();
  }

  private void startCamera() {
    // Reuses the future from onCreate, which has already completed, so the listener runs soon and
    // binds the use cases again.
    cameraProviderFuture.f(() -> {  // add a listener to your cameraProviderFuture
      try {
        s0.k_2 cameraProvider = (s0.k_2) cameraProviderFuture.get();
        cameraProvider.f();
        bindCameraUseCases(cameraProvider);
      }
      catch (InterruptedException | ExecutionException e) {
      }
    }, b_2.f(this));
  }

  @Override
  protected void onPause(){
    Log.v("QrActivity","onPause()");
    super.onPause();
  }

  @Override
  protected void onResume(){
    Log.v("QrActivity","onResume()");
    super.onResume();
  }
  @Override
  protected void onDestroy(){
    Log.v("QrActivity","onDestroy()");
    super.onDestroy();
  }

  /**
   * Static accessors for the private flag, used by BarcodeAnalyzer from the analysis thread.
   * Nothing in this class resets it, so each activity instance stops scanning after its first hit.
   */
  static boolean isQrFound(QrActivity activity) {
    return activity.qrFound;
  }

  static void setQrFound(QrActivity activity, boolean found) {
    activity.qrFound = found;
  }

}
