/*
 * Runs a two-point scale calibration wizard: it scans one Bluetooth scale, averages ten readings
 * with the scale empty and ten with a user-entered reference weight on it, and derives a slope
 * from the difference. It then saves the slope and zero offset in the background. An integer phase
 * drives the steps: the Bluetooth callbacks restart scanning only in the two capture phases, and
 * each broadcast adds one sample to the sum for the current phase. When the save ends,
 * onSyncCompleted copies the values onto the matching in-memory scale device and moves to the
 * completed or failed phase. Lifecycle methods start and stop scanning, keep the phase and inputs
 * across recreation, and do nothing once the activity has handed off to the recovery store.
 */
package com.beltetec.ioliving.ui.compose.calibration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotDoubleStateKt;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.AccessRecoveryController;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.BluetoothRecoveryController;
import unnamed.BluetoothScanner;
import unnamed.CalibrationContent;
import unnamed.CalibrationRunnable;
import unnamed.CalibrationStepAction;
import unnamed.ComposeHelper;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.DataHandler;
import unnamed.DeviceListController;
import unnamed.DynamicFrame;
import unnamed.ErrorLogger;
import unnamed.IdleState;
import unnamed.IoDispatcher;
import unnamed.LogCategory;
import unnamed.LookupResult;
import unnamed.MacFormat;
import unnamed.RecoveryCallback;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.SaveCalibrationAction;
import unnamed.ScaleDevice;
import unnamed.ScaleFrame;
import unnamed.ScanListener;
import unnamed.SuspendingFetcher;
import unnamed.TopBarTitle;
import unnamed.WorkflowRecovery;

public final class CalibrationWizardActivity extends BaseActivity implements ScanListener {

    private static final String TAG = "CalibrationWizard";
    public static final int DEFAULT_ZERO = 0;

    /**
     * Only the phases this class tests or sets by name; phase 3, set right after the zero capture,
     * has no constant.
     */
    private static final int PHASE_CAPTURE_ZERO = 2;
    private static final int PHASE_CAPTURE_USER_WEIGHT = 5;
    private static final int PHASE_SHOW_COMPLETED = 6;
    private static final int PHASE_FAILED = 7;
    private static final int PHASE_SHOW_ERROR = 8;

    /**
     * Scale id read from the selected_device preference in onCreate; 0 means none or unparseable,
     * which startScan treats as no device selected.
     */
    public long deviceId;

    /**
     * Current wizard step, restored from the bundle in onCreate and written back in
     * onSaveInstanceState.
     */
    public final MutableIntState phase = SnapshotIntStateKt.mutableIntStateOf(0);
    public final MutableState sessionState = SnapshotStateKt.mutableStateOf(IdleState.INSTANCE, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * True from the launch of a calibration save until onSyncCompleted; startScan refuses to run
     * while it is set, and a state save taken meanwhile records the failed phase.
     */
    public final MutableState busy;
    /**
     * Set only after every startScan precondition passes, and cleared by stopScan;
     * onBroadcastReceived ignores samples while it is false.
     */
    public boolean scanning;
    public boolean stableFlag;

    /**
     * Running sum of zero-load samples during capture, replaced by their mean after the tenth
     * sample.
     */
    public final MutableDoubleState zeroWeight = SnapshotDoubleStateKt.mutableDoubleStateOf(0.0);
    /**
     * Running sum of loaded samples during capture, replaced by their mean after the tenth sample.
     */
    public final MutableDoubleState userWeight = SnapshotDoubleStateKt.mutableDoubleStateOf(0.0);
    /**
     * Reference weight the user entered; it is the numerator of the slope and survives recreation
     * through the saved bundle.
     */
    public final MutableDoubleState userWeightInput = SnapshotDoubleStateKt.mutableDoubleStateOf(0.0);
    public final MutableDoubleState slope = SnapshotDoubleStateKt.mutableDoubleStateOf(0.0);
    /**
     * Samples added so far in the current capture phase; reaching ten ends the phase.
     */
    public final MutableIntState sampleCount = SnapshotIntStateKt.mutableIntStateOf(0);
    public final MutableState syncing;
    public String weightUnitLabel = "";
    /**
     * Multiplier for the display unit: 1.0 for metric, 2.20462 when onCreate picks imperial.
     */
    public double unitFactor = 1.0;
    public final MutableState<String> inputText;
    public final Handler handler;
    /**
     * Posted ten seconds ahead when a scan starts and removed by stopScan.
     */
    public final CalibrationRunnable timeoutRunnable;
    public BluetoothScanner weightBleScanManager;

    public DataHandler dataHandler;

    public final ResultLauncher resultLauncher;
    public BluetoothRecoveryController weightDisplay;
    public DeviceListController wizardController;

    /**
     * Set when onCreate passes control to the recovery store; after that, pause, resume, save and
     * destroy skip the wizard's own work, because its controllers were never built.
     */
    public boolean handedOff;
    public AccessRecoveryController bluetoothRecovery;

    /**
     * Builds the observable state holders and a main-looper handler, and registers the result
     * launcher while the activity is still being constructed, before any lifecycle callback.
     */
    public CalibrationWizardActivity() {
        Boolean initial = Boolean.FALSE;
        busy = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        syncing = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        inputText = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new CalibrationRunnable(this, (byte) 0);
        ResultContract contract = new ResultContract((byte) 3);
        resultLauncher = registerForResult(new ResultCallback(this, (byte) 1), contract);
    }

    public final boolean isBusy() {
        return (Boolean) this.busy.getValue();
    }

    /**
     * Reads one sample for the device from the data handler's latest frame, or returns null when
     * no frame is usable. The device id becomes a colon-separated key. Frame type 12 gives the
     * first integer value of a WeightFrame. Frame type 9 needs exactly 27 bytes and gives the
     * DynamicFrame weight times 1000. Any other type gives null, and parse or length failures are
     * logged before returning null.
     */
    public final Double readVoltage() {
        DataHandler dataHandler = this.dataHandler;
        if (dataHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            // throwUninitialized reports the missing field, and the throw null ends the path so
            // nothing continues with a null value; every late-set field below is guarded the same
            // way.
            throw null;
        }

        // Format the device id as a colon-separated MAC address
        String macAddress = String.format(Locale.US, "%012X", Arrays.copyOf(new Object[]{Long.valueOf(this.deviceId)}, 1));
        int length = macAddress.length();
        ArrayList<String> parts = new ArrayList<>(length / 2 + (length % 2 == 0 ? 0 : 1));
        int next;
        // Splits the zero-padded hex string into two-character pairs, clamping the last end index
        // to the length. Example: id 0x1A2B3C4D5E6F formats to 1A2B3C4D5E6F and is joined below as
        // 1A:2B:3C:4D:5E:6F. An id wider than 48 bits just gives more pairs.
        for (int start = 0; start >= 0 && start < length; start = next) {
            next = start + 2;
            CharSequence buffer = macAddress.subSequence(start, next >= 0 && next <= length ? next : length);
            parts.add(buffer.toString());
        }

        // The joined address is the lookup key; the returned frame carries the raw bytes and their
        // type.
        LookupResult result = dataHandler.lookup(String.join(":", parts));
        byte[] payload = (byte[]) result.payload;
        // A null or empty payload falls through to the no-data log at the end.
        if (payload != null && payload.length != 0) {
            int frameType = result.frameType();
            LogCategory category = LogCategory.BLE;
            if (frameType != 9) {
                if (frameType != 12) {
                    return null;
                }
                if (payload == null) {
                    ErrorLogger.log(this, 1010, category, null, "ScaleFrame raw=null", null, 40);
                    return null;
                }
                try {
                    // Only the first decoded value is used, widened to double; an exception from
                    // the parser is caught below and logged.
                    return (double) new ScaleFrame(payload).samples[0];
                } catch (Exception e) {
                    ErrorLogger.log(this, 1010, category, null,
                            "ScaleFrame parse failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 40);
                    return null;
                }
            }
            // A DynamicFrame payload must be exactly 27 bytes; its weight is scaled by 1000, so a
            // weight of 1.25 yields 1250.0.
            if (payload != null && payload.length == 27) {
                return new DynamicFrame(payload).weightKg * 1000.0;
            }
            ErrorLogger.log(this, 1010, category, null,
                    "DynamicFrame invalid raw length=" + String.valueOf(payload != null ? Integer.valueOf(payload.length) : null),
                    null, 40);
            return null;
        }
        Log.e("CalibrationWizard", "voltage: no data");
        return null;
    }

    /**
     * Receives the result of the background save. It clears busy and syncing first, so scanning
     * can start again whatever the outcome. On success it writes slope and zero offset onto the
     * cached scale device with the same id, sets the activity result to OK (-1) and shows the
     * completed phase. A missing device or a failed save ends in the failed phase.
     */
    public final void onSyncCompleted(boolean success) {
        Boolean idle = Boolean.FALSE;
        this.busy.setValue(idle);
        this.syncing.setValue(idle);
        Log.v(TAG, "onSyncCompleted(" + success + ")");
        if (success) {
            DataHandler dataHandler = this.dataHandler;
            if (dataHandler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                throw null;
            }

            long id = deviceId;
            double slope = this.slope.getValue();
            double zeroWeight = this.zeroWeight.getValue();

            Log.v("DataHandler", "setScaleDeviceCalibration(" + id + ", " + slope + ", " + zeroWeight + ")");

            // Apply the new calibration to the locally known scale device
            for (ScaleDevice device : (CopyOnWriteArrayList<ScaleDevice>) dataHandler.scaleDevices) {
                if (device.deviceId == id) {
                    device.slope = slope;
                    device.tare = zeroWeight;
                    setResult(-1);
                    setPhase(PHASE_SHOW_COMPLETED);
                    return;
                }
            }

            Long deviceIdBoxed = deviceId;
            ErrorLogger.log(this, 2006, LogCategory.DEVICE, deviceIdBoxed, "CalibrationWizard failed to save calibration locally", null, 32);
            setPhase(PHASE_FAILED);
            return;
        }
        setPhase(PHASE_FAILED);
    }

    public final void setPhase(int newPhase) {
        this.phase.setValue(newPhase);
    }

    /**
     * Starts a scan for the selected device when none is running and no save is in flight. A zero
     * id, or one the data handler does not report as a Bluetooth device, is logged and fails the
     * wizard. A declined recovery request or a scan manager that is not ready returns quietly
     * instead, so a later Bluetooth callback or onResume can retry.
     */
    public final void startScan() {
        if (!this.scanning && !this.isBusy()) {
            long id = this.deviceId;
            if (id != 0L) {
                DataHandler dataStore = this.dataHandler;
                if (dataStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                    throw null;
                }

                if (dataStore.isBluetoothDevice(id)) {
                    AccessRecoveryController recovery = this.bluetoothRecovery;
                    if (recovery == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bluetoothRecovery");
                        throw null;
                    }

                    // A false result stops here without failing the wizard; scanning stays false,
                    // so the next call tries again.
                    if (!recovery.startRecovery()) {
                        return;
                    }

                    BluetoothScanner manager = this.weightBleScanManager;
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("weightBleScanManager");
                        throw null;
                    }

                    if (!manager.isReady()) {
                        return;
                    }

                    // The flag is set before scanFor because onBroadcastReceived drops samples
                    // while it is false; the timeout runnable is queued ten seconds ahead.
                    this.scanning = true;
                    this.handler.postDelayed(this.timeoutRunnable, 10000L);

                    BluetoothScanner manager1 = this.weightBleScanManager;
                    if (manager1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("weightBleScanManager");
                        throw null;
                    }

                    manager1.startScan(this.deviceId);
                    return;
                }
            }

            Log.w(TAG, "startScan(): no bluetooth device selected (deviceIdLong=" + this.deviceId + ")");
            long selectedId = this.deviceId;
            // A zero id is logged as null rather than 0.
            Long loggedId = selectedId != 0L ? Long.valueOf(selectedId) : null;
            ErrorLogger.log(this, 6001, LogCategory.APP, loggedId, "CalibrationWizard startScan invalid selected device", null, 32);
            this.setPhase(PHASE_FAILED);
        }
    }

    /**
     * Clears the flag and removes the pending timeout before cancelling the scan; it does not
     * check scanning, so onPause can call it unconditionally.
     */
    public final void stopScan() {
        this.scanning = false;
        this.handler.removeCallbacks(this.timeoutRunnable);
        BluetoothScanner manager = this.weightBleScanManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weightBleScanManager");
            throw null;
        }

        manager.stopScan();
    }

    /**
     * Cancel from the Bluetooth access dialog: ignored while the save runs, otherwise scanning
     * stops before the activity finishes.
     */
    public final void onCancelClicked() {
        if (isBusy()) return;
        stopScan();
        finish();
    }

    @Override
    public final void onBluetoothError() {
        Log.v(TAG, "onBluetoothError(0)");
    }

    /**
     * Connection changes matter only while a capture phase is collecting; the scan restarts if
     * recovery allows, and startScan still skips when already scanning or busy.
     */
    @Override
    public final void onBluetoothConnected() {
        int current = this.phase.getValue();
        if (current == PHASE_CAPTURE_ZERO || current == PHASE_CAPTURE_USER_WEIGHT) {
            AccessRecoveryController recovery = this.bluetoothRecovery;
            if (recovery == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bluetoothRecovery");
                throw null;
            }

            if (recovery.startRecovery()) {
                startScan();
            }
        }
    }

    /**
     * Same handling as onBluetoothConnected: Bluetooth switched back on during capture retries the
     * scan through the recovery check.
     */
    @Override
    public final void onBluetoothEnabled() {
        int current = this.phase.getValue();
        if (current == PHASE_CAPTURE_ZERO || current == PHASE_CAPTURE_USER_WEIGHT) {
            AccessRecoveryController recovery = this.bluetoothRecovery;
            if (recovery == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bluetoothRecovery");
                throw null;
            }

            if (recovery.startRecovery()) {
                startScan();
            }
        }
    }

    /**
     * Each broadcast adds one sample to the sum for the active capture phase while scanning; a
     * sample that reads as null is skipped and not counted.
     */
    @Override
    public final void onWeightDataReceived() {
        Log.v(TAG, "onBroadcastReceived() phase=" + this.phase.getValue());
        int current = this.phase.getValue();
        if (current == PHASE_CAPTURE_ZERO && this.scanning) {
            Double sample = this.readVoltage();
            if (sample != null) {
                double n = sample;
                this.zeroWeight.setValue(this.zeroWeight.getValue() + n);
                this.sampleCount.setValue(this.sampleCount.getValue() + 1);
                // After ten samples the sum becomes the mean. Example: ten readings summing to
                // 20000 give zeroWeight 2000, then phase 3 follows and the scan stops.
                if (this.sampleCount.getValue() >= 10) {
                    this.zeroWeight.setValue(this.zeroWeight.getValue() / this.sampleCount.getValue());
                    this.setPhase(3);
                    this.stopScan();
                }
            }
        } else if (this.phase.getValue() == PHASE_CAPTURE_USER_WEIGHT && this.scanning) {
            Double sample = this.readVoltage();
            if (sample != null) {
                double n = sample;
                this.userWeight.setValue(this.userWeight.getValue() + n);
                this.sampleCount.setValue(this.sampleCount.getValue() + 1);
                if (this.sampleCount.getValue() >= 10) {
                    this.userWeight.setValue(this.userWeight.getValue() / this.sampleCount.getValue());
                    // The loaded mean must exceed the zero mean by more than 100 raw units; zero
                    // 2000 with loaded 2080 stops the scan and shows the error phase instead of
                    // saving.
                    if (this.userWeight.getValue() <= this.zeroWeight.getValue() + 100.0) {
                        Long id = this.deviceId;
                        String message = "CalibrationWizard calibration delta too small zeroWeight=" + this.zeroWeight.getValue() + " userWeight="
                                + this.userWeight.getValue();
                        ErrorLogger.log(this, 2001, LogCategory.DEVICE, id, message, null, 32);
                        this.stopScan();
                        this.setPhase(PHASE_SHOW_ERROR);
                        return;
                    }

                    this.stopScan();
                    // The slope is entered weight per raw unit, times 1000. Entry 5.0, zero 2000
                    // and loaded 7000 give 5.0 / 5000 * 1000 = 1.0. The guard above keeps the
                    // divisor above 100.
                    double newSlope = this.userWeightInput.getValue() / (this.userWeight.getValue() - this.zeroWeight.getValue()) * 1000.0;
                    this.slope.setValue(newSlope);
                    Log.v(TAG, "slope=" + this.slope.getValue());

                    DataHandler source = this.dataHandler;
                    if (source == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
                        throw null;
                    }

                    ApiClient adapter = new ApiClient(source);
                    SuspendingFetcher repository = new SuspendingFetcher(adapter);
                    // busy is set before the launch, so startScan stays blocked until
                    // onSyncCompleted clears it.
                    this.busy.setValue(Boolean.TRUE);
                    long id = this.deviceId;
                    double slopeValue = this.slope.getValue();
                    double zeroValue = this.zeroWeight.getValue();
                    // The save runs on the IO dispatcher and gets the id and values captured just
                    // above, plus this activity.
                    CoroutineLauncher.launch(CoroutineScopes.create(IoDispatcher.INSTANCE), null, null,
                            new SaveCalibrationAction(repository, id, slopeValue, zeroValue, this, null), 3);
                }
            }
        }
    }

    /**
     * Restores wizard state from the saved bundle, or on first launch from the calibrationRecovery
     * extra of the intent. It then either hands off to the recovery store or builds the Bluetooth
     * controllers, unit settings and screen content.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle src;
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            src = WorkflowRecovery.getRecoveryBundle(intent, "calibrationRecovery");
        } else {
            src = savedInstanceState;
        }

        Log.v("DataHandler", "getInstance()");
        // Reuses the process-wide DataHandler, creating it from the application context on first
        // use; the later lookup in this method finds the same instance.
        DataHandler instance = DataHandler.instance;
        if (instance == null) {
            Context applicationContext = this.getApplicationContext();
            instance = new DataHandler(Objects.requireNonNull(applicationContext));
            DataHandler.instance = instance;
        }
        this.dataHandler = instance;

        // Copies only the wizard's keys into a fresh bundle for the recovery store, with defaults
        // of 0, 0.0 and an empty string.
        Bundle state = new Bundle();
        if (src != null) {
            Bundle source = src.getBundle("bluetoothRecovery");
            if (source != null) {
                state.putBundle("bluetoothRecovery", new Bundle(source));
            }
        }
        state.putInt("calibrationPhase", src != null ? src.getInt("calibrationPhase") : 0);
        state.putDouble("zeroWeight", src != null ? src.getDouble("zeroWeight") : 0.0);
        state.putDouble("userWeightInput", src != null ? src.getDouble("userWeightInput") : 0.0);
        String input = src != null ? src.getString("inputText") : null;
        state.putString("inputText", input == null ? "" : input);

        DataHandler recoveryHandler = this.dataHandler;
        if (recoveryHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }

        // When restoreState reports true, the activity skips all remaining setup, and handedOff
        // makes the lifecycle callbacks below skip their work too.
        if (WorkflowRecovery.redirectIfNeeded(this, recoveryHandler, "calibrationRecovery", state)) {
            this.handedOff = true;
            return;
        }

        // Created before anything can call startScan, since every scan path needs it; its own
        // saved sub-bundle is passed back in.
        this.bluetoothRecovery = new AccessRecoveryController(this, src != null ? src.getBundle("bluetoothRecovery") : null, true,
                new CalibrationStepAction(this, (byte) 3), new RecoveryCallback(this, (byte) 2),
                () -> { onCancelClicked(); return Unit.INSTANCE; });
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        Log.v("DataHandler", "getInstance()");
        DataHandler shared = DataHandler.instance;
        if (shared == null) {
            Context applicationContext = this.getApplicationContext();
            shared = new DataHandler(Objects.requireNonNull(applicationContext));
            DataHandler.instance = shared;
        }
        this.dataHandler = shared;

        DeviceListController controller = this.wizardController = new DeviceListController(this, shared, this);
        DataHandler current = this.dataHandler;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }
        this.weightBleScanManager = new BluetoothScanner(this, current, controller);

        RecoveryCallback firstCallback = new RecoveryCallback(this, (byte) 3);
        RecoveryCallback secondCallback = new RecoveryCallback(this, (byte) 4);
        RecoveryCallback thirdCallback = new RecoveryCallback(this, (byte) 5);
        this.weightDisplay = new BluetoothRecoveryController(this, firstCallback, secondCallback, thirdCallback);

        // A missing or non-numeric selected_device yields id 0, which startScan rejects as no
        // device.
        String selectedDevice = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getString("selected_device", "0");
        Long parsedId;
        long id;
        if (selectedDevice != null && (parsedId = StringsKt.toLongOrNull(selectedDevice)) != null) {
            id = parsedId;
        } else {
            id = 0L;
        }
        this.deviceId = id;
        this.unitFactor = 1.0;
        this.weightUnitLabel = this.getString(R.string.weight_unit_metric);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        boolean useImperial;
        // A stored unit of 1 keeps metric and any other number switches to imperial;
        // Integer.parseInt throws on a non-numeric value. Without the preference, imperial is
        // chosen only when the default locale's country is US.
        if (preferences.contains("selected_weight_unit")) {
            String weightUnitSetting = preferences.getString("selected_weight_unit", "1");
            int currentWeightUnitSetting = Integer.parseInt(weightUnitSetting);
            Log.e("CalibrationWizard", "currentWeightUnitSetting: " + currentWeightUnitSetting);
            useImperial = currentWeightUnitSetting != 1;
        } else {
            useImperial = Intrinsics.areEqual(Locale.getDefault().getCountry(), "US");
        }

        if (useImperial) {
            this.weightUnitLabel = this.getString(R.string.weight_unit_imperial);
            this.unitFactor = 2.20462;
        }

        // zeroWeight (except a partial sum from the zero capture phase), the entered weight and the
        // input text are restored, but userWeight, slope and sampleCount are not saved and keep
        // their initial values.
        this.setPhase(src != null ? src.getInt("calibrationPhase") : 0);
        double zero = src != null && this.phase.getValue() != PHASE_CAPTURE_ZERO ? src.getDouble("zeroWeight") : 0.0;
        this.zeroWeight.setValue(zero);
        double userInput = src != null ? src.getDouble("userWeightInput") : 0.0;
        this.userWeightInput.setValue(userInput);
        String savedInput = null;
        if (src != null) {
            savedInput = src.getString("inputText");
        }
        this.inputText.setValue(savedInput == null ? "" : savedInput);

        ComposeHelper.setContent(this, new TopBarTitle(1004494483, true, new CalibrationContent(this)));

        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        // WindowInsetsControllerCompat picks its implementation by SDK level itself;
        // onWindowFocusChanged repeats the same setup.
        WindowInsetsControllerCompat insetsHelper = new WindowInsetsControllerCompat(window, decorView);
        insetsHelper.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        insetsHelper.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown runs only on the normal path, because a handed-off instance built none of these
        // controllers; weightDisplay drops its receiver, its pending timeout and its target
        // address.
        if (!this.handedOff) {
            BluetoothRecoveryController display = this.weightDisplay;
            if (display != null) {
                display.unregisterReceiver();
                display.handler.removeCallbacks(display.timeoutTask);
                display.address = null;
                display.associationId = null;
            }

            this.weightDisplay = null;
            DeviceListController controller = this.wizardController;
            if (controller != null) {
                controller.release();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.handedOff) {
            return;
        }
        // Stops listening and scanning whenever the activity leaves the foreground; onResume
        // restarts the scan for capture phases.
        BluetoothRecoveryController display = this.weightDisplay;
        if (display != null) {
            display.unregisterReceiver();
        }

        this.stopScan();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.handedOff) {
            BluetoothRecoveryController display = this.weightDisplay;
            if (display != null) {
                long id = this.deviceId;
                Locale locale = Locale.US;
                // Points the display at the device id formatted as an address in the US locale, as
                // a one-element list.
                display.setTargetAddresses(List.of(MacFormat.format(id, locale)));
            }

            int current = this.phase.getValue();
            // Resumes an interrupted capture; the samples already summed stay in place.
            if ((current == PHASE_CAPTURE_ZERO || current == PHASE_CAPTURE_USER_WEIGHT) && !this.scanning) {
                this.startScan();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (this.handedOff) {
            super.onSaveInstanceState(outState);
            return;
        }

        AccessRecoveryController recovery = this.bluetoothRecovery;
        if (recovery == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bluetoothRecovery");
            throw null;
        }

        outState.putBundle("bluetoothRecovery", recovery.saveState());
        // A save still in flight is tied to this instance, so a busy wizard is stored as the
        // failed phase rather than having the restored wizard wait on it.
        outState.putInt("calibrationPhase", this.isBusy() ? PHASE_FAILED : this.phase.getValue());
        outState.putDouble("zeroWeight", this.zeroWeight.getValue());
        outState.putDouble("userWeightInput", this.userWeightInput.getValue());
        outState.putString("inputText", (String) this.inputText.getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the inset setup from onCreate each time the window regains focus.
        if (hasFocus) {
            Window window = this.getWindow();
            View decorView = this.getWindow().getDecorView();
            WindowInsetsControllerCompat insetsHelper = new WindowInsetsControllerCompat(window, decorView);
            insetsHelper.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            insetsHelper.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        }
    }
}
