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
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityTask;
import unnamed.AnalysisBuilder;
import unnamed.AnalysisSettings;
import unnamed.AnalysisUseCase;
import unnamed.AsyncFunctionAdapter;
import unnamed.AsyncResult;
import unnamed.BaseActivity;
import unnamed.CameraBackendFactory;
import unnamed.CameraConfigBuilder;
import unnamed.CameraPreviewView;
import unnamed.CameraRuntime;
import unnamed.CameraSetup;
import unnamed.CameraSetupProvider;
import unnamed.ChainableFuture;
import unnamed.Checks;
import unnamed.ComposableBlock;
import unnamed.ComposeSupport;
import unnamed.ContextApi34;
import unnamed.DeviceEffector;
import unnamed.DeviceHelper;
import unnamed.DirectExecutors;
import unnamed.EffectorRegistry;
import unnamed.Errors;
import unnamed.EventReporter;
import unnamed.EventSource;
import unnamed.FunctionAdapter;
import unnamed.FutureCompletionTask;
import unnamed.FutureOps;
import unnamed.ImageProcessor;
import unnamed.ImmutableOptions;
import unnamed.LazySupplier;
import unnamed.LazyValue;
import unnamed.LensFacingFilter;
import unnamed.LensSelector;
import unnamed.LifecycleCameraProvider;
import unnamed.MutableOptions;
import unnamed.MutableValue;
import unnamed.MutableValues;
import unnamed.OptionKey;
import unnamed.OutputConfigs;
import unnamed.PendingFuture;
import unnamed.PermissionChecks;
import unnamed.PermissionState;
import unnamed.PermissionStep;
import unnamed.PreviewBuilder;
import unnamed.PreviewSettings;
import unnamed.PreviewUseCase;
import unnamed.ProviderFactory;
import unnamed.ProviderMapper;
import unnamed.ProviderSetupAction;
import unnamed.ProviderState;
import unnamed.QrAnalyzer;
import unnamed.QrResultCallback;
import unnamed.QrScreenContent;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.RuntimeInitAction;
import unnamed.SurfaceManagerFactory;
import unnamed.TargetOptions;
import unnamed.UseCaseDefaultsFactory;
import unnamed.WindowSupport;

public final class QrActivity extends BaseActivity implements CameraSetupProvider {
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
    public PendingFuture cameraProviderFuture = null;
    /**
     * Passed to LensFacingFilter in bindPreviewUseCases, and the value -1 fails the argument check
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
    public LifecycleCameraProvider cameraProvider = null;
    public final MutableValue showCamera = MutableValues.of(Boolean.FALSE);
    public CameraPreviewView previewView = null;
    /**
     * Prevents a second unbind-and-bind in bindCameraIfReady. Nothing in this class sets it back
     * to false.
     */
    public boolean cameraBound = false;
    /**
     * Created in onCreate; the later lifecycle methods require it to be non-null.
     */
    public PermissionState permissionState = null;
    public final MutableValue showDeniedDialog = MutableValues.of(Boolean.FALSE);
    public final MutableValue showRationale = MutableValues.of(Boolean.FALSE);
    /**
     * Makes sure camera provider setup is requested at most once per activity instance, however
     * often the granted step is handled.
     */
    public boolean providerRequested = false;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher settingsLauncher;
    public final LazyValue lazyHolder = new LazyValue(new LazySupplier((byte) 10));

    {
        // Both launchers are registered while the activity is being constructed, before onCreate.
        // The permission launcher is later launched with the permission string and the settings
        // launcher with a settings intent.
        permissionLauncher = registerForResult(new QrResultCallback(this, (byte) 0), new ResultContract((byte) 1));
        settingsLauncher = registerForResult(new QrResultCallback(this, (byte) 1), new ResultContract((byte) 2));
    }

    /**
     * Builds a preview and an analysis use case that both target the preview view's current
     * display rotation. It attaches the QR analyzer, then binds both to this activity's lifecycle
     * through a lens filter. The viewfinder surface is connected only if binding succeeds and a
     * preview view exists.
     */
    public final void bindPreviewUseCases(final LifecycleCameraProvider cameraProvider) {
        final PreviewBuilder previewBuilder = new PreviewBuilder((byte) 4);
        ((MutableOptions) previewBuilder.options).put(TargetOptions.TARGET_NAME, "Preview");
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
        final MutableOptions previewOptions = (MutableOptions) previewBuilder.options;
        final OptionKey rotationKey = OutputConfigs.TARGET_ROTATION;
        previewOptions.put(rotationKey, rotation);
        // The target rotation and the app target rotation always get the same value.
        previewOptions.put(OutputConfigs.APP_TARGET_ROTATION, rotation);
        final PreviewSettings previewSettings =
            new PreviewSettings(ImmutableOptions.from((MutableOptions) previewBuilder.options));
        // Validation runs on the frozen options before the use case is built from them.
        OutputConfigs.validate(previewSettings);
        final PreviewUseCase preview = new PreviewUseCase(previewSettings);
        preview.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR;

        final AnalysisBuilder analysisBuilder = new AnalysisBuilder();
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
        analysisBuilder.options.put(rotationKey, rotation1);
        analysisBuilder.options.put(AnalysisSettings.BACKPRESSURE_STRATEGY, 0);
        final AnalysisSettings analysisSettings = new AnalysisSettings(ImmutableOptions.from(analysisBuilder.options));
        OutputConfigs.validate(analysisSettings);
        final AnalysisUseCase imageAnalysis = new AnalysisUseCase(analysisSettings);

        // attach the QR analyzer on the analysis executor
        final ExecutorService executor = this.analysisExecutor;
        final QrAnalyzer analyzer = new QrAnalyzer(QrActivity.this, (byte) 0);
        // The outer use-case lock is taken before the inner processor lock. This way the
        // processor's callback and executor, and the use case's analyzer and executor, change
        // together. The processor is updated only if one already exists.
        synchronized (imageAnalysis.lock) {
            final ImageProcessor processor = imageAnalysis.imageProcessor;
            if (processor != null) {
                final FunctionAdapter callback = new FunctionAdapter(analyzer, (byte) 10);
                synchronized (processor.lock) {
                    processor.callback = callback;
                    processor.callbackExecutor = executor;
                }
            }
            // notifyActive runs only when no analyzer was set before, that is on the first
            // assignment.
            if (imageAnalysis.analyzer == null) {
                imageAnalysis.notifyActive();
            }
            imageAnalysis.executor = executor;
            imageAnalysis.analyzer = analyzer;
        }

        final LinkedHashSet set = new LinkedHashSet<>();
        final int facing = this.lensFacing;
        // Throws before anything is bound if lensFacing is -1.
        Checks.checkArgument("The specified lens facing is invalid.", facing != -1);
        set.add(new LensFacingFilter(facing));
        final LensSelector cameraSelector = new LensSelector(set);

        try {
            // Analysis is passed before preview. On any exception the failure is reported and the
            // method returns without connecting a surface, and bindCameraIfReady still sets
            // cameraBound afterwards.
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
        } catch (Exception exc) {
            Object reporter = EventReporter.INSTANCE;
            EventReporter.report(
                QrActivity.this, 5001, EventSource.SYSTEM, null,
                "QrActivity bindToLifecycle failed:" + exc.getClass().getSimpleName() + ":" + exc.getMessage(),
                null, 40);
            return;
        }

        // connect viewfinder with camera preview
        final CameraPreviewView previewView = this.previewView;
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
        return PermissionChecks.checkPermission(this, "android.permission.CAMERA") == 0;
    }

    /**
     * Hides the denied dialog, then opens this app's system details page through the settings
     * launcher. If no activity handles the intent, the dialog is shown again and the failure is
     * reported, so the user still has a prompt.
     */
    public final void openAppSettings() {
        final MutableValue dialogState = this.showDeniedDialog;
        dialogState.setValue(Boolean.FALSE);

        try {
            settingsLauncher.launch(
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + getPackageName())));
        } catch (ActivityNotFoundException exc) {
            dialogState.setValue(Boolean.TRUE);
            Object reporter = EventReporter.INSTANCE;
            EventReporter.report(
                this, 6002, EventSource.APP, null,
                "QrActivity camera settings unavailable:" + exc.getClass().getSimpleName(),
                null, 40);
        }
    }

    /**
     * Switches on the step's ordinal. Ordinal 0 does nothing and 1 launches the permission
     * request. Ordinal 2 hides the camera and shows the denied dialog with a fresh rationale flag.
     * Ordinal 3 starts camera provider setup at most once. Any other ordinal reaches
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
                this.showRationale.setValue(PermissionChecks.shouldShowRationale(this, "android.permission.CAMERA"));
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
                    // The provider state comes from a static holder, so its lock serialises setup
                    // across activity instances. The effector map is locked separately, nested
                    // inside.
                    final ProviderState providerState = LifecycleCameraProvider.holder.state;
                    AsyncResult initResult;
                    synchronized (providerState.lock) {
                        Object deviceHelper = DeviceHelper.INSTANCE;
                        // The device id comes from the context on API 34 and later, otherwise it
                        // is 0. One DeviceEffector is kept per id, created on first lookup and
                        // reused afterwards.
                        final int deviceId = Build.VERSION.SDK_INT >= 34 ? ContextApi34.getDeviceId(this) : 0;
                        final LinkedHashMap effectors = EffectorRegistry.EFFECTORS;
                        DeviceEffector effector;
                        synchronized (effectors) {
                            final Integer key = deviceId;
                            Object existing = effectors.get(key);
                            if (existing == null) {
                                existing = new DeviceEffector();
                                effectors.put(key, existing);
                            }
                            effector = (DeviceEffector) existing;
                        }
                        providerState.effector = effector;
                        // A non-null init future means setup was already started, so only the
                        // first request builds the chain and later ones reuse it.
                        initResult = (ChainableFuture) providerState.initFuture;
                        if (initResult == null) {
                            // first request: initialize the camera runtime and the provider
                            final CameraRuntime runtime = new CameraRuntime(this, null);
                            final AsyncResult configResult = (AsyncResult) providerState.configFuture;
                            // The config future is wrapped only if it is not already chainable.
                            final ChainableFuture configChain = configResult instanceof ChainableFuture
                                ? (ChainableFuture) configResult
                                : new ChainableFuture(configResult);
                            final RuntimeInitAction initAction = new RuntimeInitAction(runtime, (byte) 21);
                            // The steps run in order on the direct executor: config, then runtime
                            // init, then provider setup. Each step starts only after the previous
                            // future completes.
                            final PendingFuture runtimeFuture = FutureOps.chain(
                                configChain, new FunctionAdapter(initAction, (byte) 12), DirectExecutors.instance());
                            final ProviderSetupAction setupAction =
                                new ProviderSetupAction(providerState, runtime, this, (byte) 7);
                            final FunctionAdapter setupFunction = new FunctionAdapter(setupAction, (byte) 13);
                            final ChainableFuture providerChain = FutureOps.chain(
                                runtimeFuture, new AsyncFunctionAdapter(setupFunction, (byte) 23), DirectExecutors.instance());
                            // Stored under the lock, so any later request finds it and does not
                            // build a second chain.
                            providerState.initFuture = providerChain;
                            final AsyncFunctionAdapter completionHandler = new AsyncFunctionAdapter(providerState, (byte) 28);
                            // The completion handler bound to providerState runs when the chain
                            // finishes, through the direct executor.
                            providerChain.addListener(
                                new FutureCompletionTask(providerChain, completionHandler, (byte) 0),
                                DirectExecutors.instance());
                            initResult = FutureOps.nonCancelling(providerChain);
                        }
                    }

                    final ProviderMapper providerMapper = new ProviderMapper(new ProviderFactory((byte) 14), (byte) 3);
                    // Maps the shared init result to this activity's provider future, also on the
                    // direct executor.
                    this.cameraProviderFuture = FutureOps.chain(
                        initResult, new AsyncFunctionAdapter(providerMapper, (byte) 23), DirectExecutors.instance());

                    // wait for the camera provider instance to be created
                    this.cameraProviderFuture.addListener(new ActivityTask(QrActivity.this, (byte) 26), getMainExecutor());
                }
                break;
            }
            default: {
                Errors.unreachable();
                break;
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
        final LifecycleCameraProvider provider = this.cameraProvider;
        final CameraPreviewView view = this.previewView;
        if (provider != null && view != null && !this.cameraBound) {
            provider.bindings.unbindAll();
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
        WindowSupport.setDecorFitsSystemWindows(getWindow(), false);

        final QrScreenContent content = new QrScreenContent(this, (byte) 0);
        ComposeSupport.setContent(this, new ComposableBlock(-27621198, true, content));
        final PermissionState permState = requireNonNull(this.permissionState);
        final PermissionStep startState;
        if (hasCameraPermission()) {
            startState = permState.whenGranted(true);
        } else if (permState.inFlight) {
            // A request restored as in flight after recreation is not launched a second time.
            startState = PermissionStep.NONE;
        } else if (permState.denied) {
            startState = PermissionStep.SHOW_DENIED_DIALOG;
        } else {
            startState = permState.whenMissing(false);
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
            nextState = permState.whenGranted(true);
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
    public final CameraSetup getCameraXConfig() {
        final CameraBackendFactory backendFactory = new CameraBackendFactory();
        final CameraConfigBuilder builder = new CameraConfigBuilder((byte) 1);
        final OptionKey backendKey = CameraSetup.OPTION_CAMERA_BACKEND;
        final MutableOptions options = builder.options;
        options.put(backendKey, backendFactory);
        final SurfaceManagerFactory surfaceManagerFactory = new SurfaceManagerFactory();
        options.put(CameraSetup.OPTION_SURFACE_MANAGER, surfaceManagerFactory);
        final UseCaseDefaultsFactory useCaseDefaultsFactory = new UseCaseDefaultsFactory();
        options.put(CameraSetup.OPTION_USE_CASE_DEFAULTS, useCaseDefaultsFactory);
        options.put(CameraSetup.OPTION_ENABLED, Boolean.TRUE);
        return new CameraSetup(ImmutableOptions.from(options));
    }
}
