/*
 * Drives a QR scanning screen. It tracks the camera permission, starts an asynchronous camera
 * provider setup once access is granted, and binds a preview and an image analysis use case to the
 * activity lifecycle. Permission results come back through the two launchers registered during
 * construction. onCreate and onResume turn the current grant and the saved flags into a
 * PermissionStep, which handlePermissionState acts on. Binding happens once, guarded by
 * cameraBound, after both a provider and a preview view are present. The permission flags and the
 * camera visibility survive recreation through the saved instance state.
 */
package com.beltetec.ioliving.ui.compose.qr;

import static java.util.Objects.requireNonNull;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import unnamed.BaseActivity;
import unnamed.ComposeHelper;
import unnamed.ErrorLogger;
import unnamed.LogCategory;
import unnamed.PermissionState;
import unnamed.PermissionStep;
import unnamed.QrActivityCallback;
import unnamed.QrAnalyzer;
import unnamed.QrScreenContent;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.TopBarTitle;

public final class QrActivity extends BaseActivity implements CameraXConfig.Provider {
    private static final String TAG = "QrActivity";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so both places must
     * use the same keys for the two permission flags and the camera visibility.
     */
    private static final String EXTRA_IN_FLIGHT = "cameraPermissionInFlight";
    private static final String EXTRA_DENIED = "cameraPermissionDenied";
    private static final String EXTRA_SHOW_CAMERA = "showCamera";

    public boolean scanCompleted = false;
    /**
     * Assigned in handlePermissionState to the chained provider future, with a main-thread
     * listener attached right after assignment.
     */
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture = null;
    /**
     * Passed to the CameraSelector in bindPreviewUseCases, and the value -1 fails the argument check
     * there.
     */
    public int lensFacing = 1;
    /**
     * A single worker thread shared by the QR analyzer and the image processor callback, so frames
     * are analysed one at a time and in order. It is shut down in onDestroy.
     */
    public final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    /**
     * bindCameraIfReady does nothing while this is null.
     */
    public ProcessCameraProvider cameraProvider = null;
    public final MutableState showCamera = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public PreviewView previewView = null;
    /**
     * Prevents a second unbind-and-bind in bindCameraIfReady. Nothing in this class sets it back
     * to false.
     */
    public boolean cameraBound = false;
    /**
     * Created in onCreate; the later lifecycle methods require it to be non-null.
     */
    public PermissionState permissionState = null;
    public final MutableState showDeniedDialog = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState showRationale = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Makes sure camera provider setup is requested at most once per activity instance, however
     * often the granted step is handled, unless an earlier request failed.
     */
    public boolean providerRequested = false;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher settingsLauncher;
    public final Lazy lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> BarcodeScanning.getClient(
        new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()));

    {
        // Both launchers are registered while the activity is being constructed, before onCreate.
        // The permission launcher is later launched with the permission string and the settings
        // launcher with a settings intent.
        permissionLauncher = registerForResult(new QrActivityCallback(this, (byte) 0), new ResultContract((byte) 1));
        settingsLauncher = registerForResult(new QrActivityCallback(this, (byte) 1), new ResultContract((byte) 2));
    }

    /**
     * Builds a preview and an analysis use case that both target the preview view's current
     * display rotation. It attaches the QR analyzer, then binds both to this activity's lifecycle
     * through a lens filter. The viewfinder surface is connected only if binding succeeds and a
     * preview view exists.
     */
    public final void bindPreviewUseCases(final ProcessCameraProvider cameraProvider) {
        final View view = this.previewView;
        int rotation;
        Display display;
        // With no view, or a view not yet attached, the display is null, so rotation falls back to
        // 0 (Surface.ROTATION_0).
        if (view != null && (display = view.getDisplay()) != null) {
            rotation = display.getRotation();
        } else {
            rotation = 0;
        }
        final Preview preview = new Preview.Builder().setTargetName("Preview").setTargetRotation(rotation).build();

        final View view1 = this.previewView;
        int rotation1;
        Display display1;
        // Rotation is looked up again in the same way as for the preview, so both use cases
        // normally agree.
        if (view1 != null && (display1 = view1.getDisplay()) != null) {
            rotation1 = display1.getRotation();
        } else {
            rotation1 = 0;
        }
        final ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetRotation(rotation1)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();

        // attach the QR analyzer on the analysis executor
        final ExecutorService executor = this.analysisExecutor;
        final QrAnalyzer analyzer = new QrAnalyzer(QrActivity.this);
        imageAnalysis.setAnalyzer(executor, analyzer);

        // Throws before anything is bound if lensFacing is -1.
        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).build();

        try {
            // Analysis is passed before preview. On any exception the failure is reported and the
            // method returns without connecting a surface, and bindCameraIfReady still sets
            // cameraBound afterwards.
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
        } catch (Exception exc) {
            Object reporter = ErrorLogger.INSTANCE;
            ErrorLogger.report(
                QrActivity.this, 5001, LogCategory.SYSTEM, null,
                "QrActivity bindToLifecycle failed:" + exc.getClass().getSimpleName() + ":" + exc.getMessage(),
                null, 40);
            return;
        }

        // connect viewfinder with camera preview
        final PreviewView previewView = this.previewView;
        if (previewView == null) {
            return;
        }
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not
     * granted.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
    }

    /**
     * Hides the denied dialog, then opens this app's system details page through the settings
     * launcher. If no activity handles the intent, the dialog is shown again and the failure is
     * reported, so the user still has a prompt.
     */
    public final void openAppSettings() {
        final MutableState dialogState = this.showDeniedDialog;
        dialogState.setValue(Boolean.FALSE);

        try {
            settingsLauncher.launch(
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + getPackageName())));
        } catch (ActivityNotFoundException exc) {
            dialogState.setValue(Boolean.TRUE);
            Object reporter = ErrorLogger.INSTANCE;
            ErrorLogger.report(
                this, 6002, LogCategory.APP, null,
                "QrActivity camera settings unavailable:" + exc.getClass().getSimpleName(),
                null, 40);
        }
    }

    /**
     * Switches on the step's ordinal. Ordinal 0 does nothing and 1 launches the permission
     * request. Ordinal 2 hides the camera and shows the denied dialog with a fresh rationale flag.
     * Ordinal 3 starts camera provider setup at most once unless it failed. Any other ordinal reaches
     * Errors.unreachable.
     */
    public final void handlePermissionState(final PermissionStep state) {
        switch (state.ordinal()) {
            case 0: {
                break;
            }
            case 1: {
                // ask for the camera permission
                this.showDeniedDialog.setValue(Boolean.FALSE);
                this.permissionLauncher.launch("android.permission.CAMERA");
                break;
            }
            case 2: {
                // permission denied: hide the camera and show the dialog
                this.showCamera.setValue(Boolean.FALSE);
                // The rationale flag is read again on each denial, so the dialog follows the
                // system's current answer.
                this.showRationale.setValue(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA"));
                this.showDeniedDialog.setValue(Boolean.TRUE);
                break;
            }
            case 3: {
                this.showDeniedDialog.setValue(Boolean.FALSE);
                // check if permission is granted
                if (hasCameraPermission()
                    && !providerRequested
                    && !isFinishing()
                    && !isDestroyed()
                ) {
                    // The guard above needs a granted permission, no earlier request from this
                    // instance and a live activity. Setting the flag first makes repeated onResume
                    // calls skip this block.
                    this.providerRequested = true;
                    this.cameraProviderFuture = ProcessCameraProvider.getInstance(this);

                    // wait for the camera provider instance to be created
                    // If getting the provider fails, the failure is logged and setup may be
                    // requested again the next time the granted step is handled.
                    this.cameraProviderFuture.addListener(() -> {
                        try {
                            this.cameraProvider = this.cameraProviderFuture.get();
                        } catch (ExecutionException | InterruptedException exc) {
                            Log.e(TAG, "Camera provider setup failed", exc);
                            this.providerRequested = false;
                            return;
                        }
                        bindCameraIfReady();
                    }, getMainExecutor());
                }
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Binds only when the permission is granted, a provider and a preview view are both present,
     * and nothing is bound yet. Earlier bindings on the provider are cleared first, so only these
     * use cases remain bound.
     */
    public final void bindCameraIfReady() {
        if (!hasCameraPermission()) {
            return;
        }
        final ProcessCameraProvider provider = this.cameraProvider;
        final PreviewView view = this.previewView;
        if (provider != null && view != null && !this.cameraBound) {
            provider.unbindAll();
            bindPreviewUseCases(provider);
            this.cameraBound = true;
        }
    }

    /**
     * Restores the permission flags and camera visibility, each false when there is no saved
     * bundle, sets the content, then picks the first step. A grant uses whenGranted(true), an
     * in-flight request waits with NONE, a remembered denial shows the dialog, and otherwise
     * whenMissing(false) decides.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Log.v(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        boolean inFlight = false;
        if (savedInstanceState != null) {
            inFlight = savedInstanceState.getBoolean(EXTRA_IN_FLIGHT);
        }
        boolean denied = false;
        if (savedInstanceState != null) {
            denied = savedInstanceState.getBoolean(EXTRA_DENIED);
        }
        final PermissionState state = new PermissionState();
        state.inFlight = inFlight;
        state.denied = denied;
        this.permissionState = state;

        boolean showCamera = false;
        if (savedInstanceState != null) {
            showCamera = savedInstanceState.getBoolean(EXTRA_SHOW_CAMERA);
        }
        this.showCamera.setValue(showCamera);

        // Content is laid out behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        final QrScreenContent content = new QrScreenContent(this);
        ComposeHelper.setContent(this, new TopBarTitle(-27621198, true, content));
        final PermissionState permState = requireNonNull(this.permissionState);
        final PermissionStep startState;
        if (hasCameraPermission()) {
            startState = permState.evaluate(true);
        } else if (permState.inFlight) {
            // A request restored as in flight after recreation is not launched a second time.
            startState = PermissionStep.NONE;
        } else if (permState.denied) {
            startState = PermissionStep.SHOW_DENIED_DIALOG;
        } else {
            startState = permState.evaluate(false);
        }
        this.handlePermissionState(startState);
    }

    @Override
    public final void onDestroy() {
        Log.v(TAG, "onDestroy()");
        super.onDestroy();
        // Runs after the base class. shutdown stops new analysis tasks but lets frames already
        // submitted finish.
        this.analysisExecutor.shutdown();
    }

    @Override
    public final void onPause() {
        Log.v(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Makes the same decision as onCreate, except that a missing permission with no request and no
     * denial gives NONE, so resuming never requests by itself. A grant made in system settings
     * leads to whenGranted and can start provider setup.
     */
    @Override
    public final void onResume() {
        Log.v(TAG, "onResume()");
        super.onResume();

        // re-evaluate the camera permission
        final PermissionState permState = requireNonNull(this.permissionState);
        final PermissionStep nextState;
        if (hasCameraPermission()) {
            nextState = permState.evaluate(true);
        } else if (permState.inFlight) {
            nextState = PermissionStep.NONE;
        } else if (permState.denied) {
            nextState = PermissionStep.SHOW_DENIED_DIALOG;
        } else {
            nextState = PermissionStep.NONE;
        }
        this.handlePermissionState(nextState);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        Objects.requireNonNull(outState);
        final PermissionState permState = requireNonNull(this.permissionState);
        // Writes the three values that onCreate reads back, before the base class saves its own
        // state.
        outState.putBoolean(EXTRA_IN_FLIGHT, permState.inFlight);
        final PermissionState permState_1 = requireNonNull(this.permissionState);
        outState.putBoolean(EXTRA_DENIED, permState_1.denied);
        outState.putBoolean(EXTRA_SHOW_CAMERA, (Boolean) this.showCamera.getValue());

        super.onSaveInstanceState(outState);
    }

    @Override
    public final CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }
}
