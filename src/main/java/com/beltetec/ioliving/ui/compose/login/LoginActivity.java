/*
 * Runs the login screen. On each resume it either logs in with a saved auth token or registers the
 * device from a QR code, then moves on to WeightActivity once the data layer reports completion.
 * onResume is the hub: it first tries openNextActivity, then sends control to loginWithSavedToken
 * or continueQrLogin. The DataListener callbacks onDataError and onDataCompleted end a run by
 * clearing registrationTask and loginInProgress. The FlowState flags resumed, dataCompleted and
 * closed are shared by the lifecycle methods and the callbacks, so the next screen opens at most
 * once and only while resumed.
 */
package com.beltetec.ioliving.ui.compose.login;

import android.app.ActivityOptions;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.WasteScaleApplication;
import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import unnamed.AccessRecoveryController;
import unnamed.ActivityHolder;
import unnamed.AuthRepository;
import unnamed.BaseActivity;
import unnamed.ComposeHelper;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.DataHandler;
import unnamed.DataListener;
import unnamed.DeviceNames;
import unnamed.ErrorAction;
import unnamed.ErrorLogger;
import unnamed.FlowState;
import unnamed.GetDataRepository;
import unnamed.InstallPermissionCache;
import unnamed.IoDispatcher;
import unnamed.LifecycleScopes;
import unnamed.LogCategory;
import unnamed.LoginScreenContent;
import unnamed.LoginSuspendBlock;
import unnamed.MainDispatcher;
import unnamed.NamedDeviceState;
import unnamed.NetworkCallbackImpl;
import unnamed.NoNameState;
import unnamed.NoPermissionState;
import unnamed.PreferenceChangeListener;
import unnamed.QrScanContract;
import unnamed.RecoveredCallback;
import unnamed.RegisterErrorBlock;
import unnamed.RegistrationCoroutine;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.Task;
import unnamed.TopBarTitle;
import unnamed.UiAction;
import unnamed.UnavailableState;
import unnamed.WorkflowRecovery;

public final class LoginActivity extends BaseActivity implements DataListener
{
    private static final String TAG = "LoginActivity";

    // Flow state
    public boolean pendingQrScan = false;
    /**
     * Non-null only while a QR registration coroutine runs. It is cleared by onDataError,
     * onRegisterAppError, onDataCompleted and onDestroy, and continueQrLogin starts a new
     * registration only when it is null.
     */
    public ActivityHolder registrationTask;

    // Simple flow helpers
    public final FlowState flowState = new FlowState();

    /**
     * Built in onCreate from a LocalDataSource that wraps the shared DataHandler.
     */
    public AuthRepository authRepository;
    /**
     * The process-wide DataHandler instance, created lazily in onCreate. Its editor is used to
     * write credentials, company name and start time.
     */
    public DataHandler dataHandler;
    /**
     * Created in onCreate from any saved "bluetoothRecovery" bundle and written back in
     * onSaveInstanceState. continueQrLogin goes past the Bluetooth check only when its
     * startRecovery returns true.
     */
    public AccessRecoveryController bluetoothRecovery;
    public long timestamp;

    /**
     * Both are set in onStart. onStop unregisters the callback and nulls it, so each start/stop
     * pair registers exactly one callback.
     */
    public ConnectivityManager connectivityManager;
    public NetworkCallbackImpl networkCallback;

    // Set while a login or registration is running
    public boolean loginInProgress;
    // Set when a saved-token login failed for lack of network, until a login runs again.
    public boolean savedTokenRetryPending;

    // UI state
    public final MutableState errorMessage = SnapshotStateKt.mutableStateOf((String)null, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Mirrors loginInProgress whenever setLoginInProgress is used.
     */
    public final MutableState loadingState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState tokenInvalid = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Set in onResume from canInstallPackages. When it is true, no login or QR flow is started on
     * that resume.
     */
    public final MutableState installPermissionMissing = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());

    // BroadcastReceiver for Bluetooth state changes
    public final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBluetoothBroadcast(intent);
        }
    };

    public final ResultLauncher qrScanLauncher = registerForResult(
        new QrScanContract((byte) 25),
        new ResultContract((byte) 2)
    );

    public final ResultLauncher permissionLauncher = registerForResult(
        new PreferenceChangeListener(this, (byte) 14),
        new ResultContract((byte) 2)
    );

    /**
     * The result is cached on the application object, so once permission is seen it stays granted
     * for the rest of the process. When forResume is true (onResume passes true if a saved token
     * exists), it returns true without checking. Example: no token, cache false and
     * canRequestPackageInstalls false gives false, so onResume shows the missing-permission state.
     */
    public final boolean canInstallPackages(boolean forResume)
    {
        Application app = getApplication();
        InstallPermissionCache cache = ((WasteScaleApplication) app).installPermissionCache;
        if (forResume)
        {
            return true;
        }
        if (!cache.allowed && getPackageManager().canRequestPackageInstalls())
        {
            cache.allowed = true;
        }
        return cache.allowed;
    }

    /**
     * Ends the QR attempt as well as showing text. Dismissing recovery and dropping both the
     * pending flag and the "qrcode" extra stops onResume from retrying the same code. A null
     * resource clears the message.
     */
    public final void showErrorMessage(Integer textResource)
    {
        bluetoothRecovery.dismiss();
        pendingQrScan = false;
        getIntent().removeExtra("qrcode");
        String errorText = null;

        if (null != textResource)
        {
            errorText = getString(textResource);
        }

        errorMessage.setValue(errorText);
    }

    /**
     * Advances the QR flow one step. It returns silently unless the flow is ready, the activity is
     * alive, no login runs, a scan is pending or a "qrcode" extra exists, and Bluetooth recovery
     * allows it. It then sorts Bluetooth into one of four states, and only a named device moves on
     * to registration or to opening the scanner.
     */
    public final void continueQrLogin()
    {
        if (!flowState.isReady() || isFinishing() || isDestroyed())
        {
            return;
        }

        if (loginInProgress)
        {
            return;
        }

        if (!pendingQrScan && !getIntent().hasExtra("qrcode"))
        {
            return;
        }

        if (!bluetoothRecovery.startRecovery())
        {
            return;
        }

        // Read the Bluetooth device name from the adapter.
        boolean permissionMissing = Build.VERSION.SDK_INT >= 31
            && ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0;
        NoNameState noNameState = NoNameState.INSTANCE;
        UnavailableState unavailableState = UnavailableState.INSTANCE;
        NoPermissionState noPermissionState = NoPermissionState.INSTANCE;
        Object helperState;
        if (permissionMissing)
        {
            helperState = noPermissionState;
        }
        else
        {
            boolean adapterOn;
            if (Build.VERSION.SDK_INT < 31
                || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0)
            {
                // A SecurityException from the adapter is treated the same as a powered-off
                // adapter.
                try
                {
                    Object systemService = getSystemService(BLUETOOTH_SERVICE);
                    BluetoothManager manager;
                    if (systemService instanceof BluetoothManager)
                    {
                        manager = (BluetoothManager) systemService;
                    }
                    else
                    {
                        manager = null;
                    }
                    if (manager != null)
                    {
                        BluetoothAdapter adapter = manager.getAdapter();
                        adapterOn = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
                    }
                    else
                    {
                        adapterOn = false;
                    }
                }
                catch (SecurityException e)
                {
                    adapterOn = false;
                }
            }
            else
            {
                adapterOn = false;
            }

            if (!adapterOn)
            {
                helperState = unavailableState;
            }
            else
            {
                // A blank or whitespace-only name is trimmed to length 0 and then reported as no
                // name.
                String name = StringsKt.trim((CharSequence) DeviceNames.getBluetoothName(this)).toString();
                if (name.length() == 0)
                {
                    helperState = noNameState;
                }
                else
                {
                    helperState = new NamedDeviceState(name);
                }
            }
        }

        // When permission is missing or the adapter is off, recovery is started again and the
        // method ends. The broadcast receiver and the recovery callback can re-enter this method
        // later.
        if (helperState.equals(noPermissionState) ||
            helperState.equals(unavailableState))
        {
            bluetoothRecovery.startRecovery();
        }
        else if (helperState.equals(noNameState))
        {
            showErrorMessage(R.string.error_bluetooth_name_unavailable);
        }
        else if (!(helperState instanceof NamedDeviceState))
        {
            QrScanContract.reportUnexpected();
        }
        else
        {
            NamedDeviceState namedState = (NamedDeviceState) helperState;

            // Past this point the Bluetooth requirement is met, so recovery is closed and the
            // pending flag is consumed before either branch runs.
            bluetoothRecovery.dismiss();
            pendingQrScan = false;

            if (getIntent().hasExtra("qrcode"))
            {
                String qrCode = getIntent().getStringExtra("qrcode");
                // The extra is removed before validation, so a rejected or blank code is not
                // retried on the next resume.
                getIntent().removeExtra("qrcode");
                String deviceName = namedState.deviceName;

                if (qrCode != null && !StringsKt.isBlank(qrCode))
                {
                    // A second call during a running registration does nothing, which avoids
                    // launching two registration coroutines.
                    if (null == registrationTask)
                    {
                        Log.v("DataHandler", "setUserCredentials()");
                        // Stored account, password and company name are blanked with synchronous
                        // commits before registration. A half-finished earlier login therefore
                        // leaves no old credentials behind.
                        SharedPreferences.Editor credentialsEditor = dataHandler.settingsEditor;
                        credentialsEditor.putString("user_account", "");
                        credentialsEditor.putString("user_password", "");
                        credentialsEditor.commit();

                        Log.v("DataHandler", "setCompanyName()");
                        SharedPreferences.Editor companyEditor = dataHandler.settingsEditor;
                        companyEditor.putString("company_name", "");
                        companyEditor.commit();

                        // Obtain unique device id
                        long deviceId;
                        try
                        {
                            String androidIdHex = Settings.Secure.getString(
                                getContentResolver(), Settings.Secure.ANDROID_ID);
                            // A null ANDROID_ID or a non-hex value throws here and lands in the
                            // catch. BigInteger.longValue keeps only the low 64 bits. For example,
                            // "00ff" gives 255, and "FFFFFFFFFFFFFFFF" becomes -1.
                            String normalized = androidIdHex.toUpperCase(Locale.getDefault());
                            BigInteger big = new BigInteger(normalized, 16);
                            deviceId = big.longValue();
                        }
                        catch (Exception ex)
                        {
                            ErrorLogger.report(this, 2001, LogCategory.SYSTEM, null, "LoginActivity invalid ANDROID_ID", null, 40);
                            errorMessage.setValue(getString(R.string.error_qr_code_rejected));
                            return;
                        }

                        // Set before the coroutine starts, so onResume and loginWithSavedToken
                        // skip their flows while registration runs.
                        setLoginInProgress(true);

                        ActivityHolder task = new ActivityHolder(this);
                        registrationTask = task;

                        // Cancel any job still attached to the task before starting a new one.
                        Job previousJob = task.job;
                        if (previousJob != null)
                        {
                            previousJob.cancel(null);
                        }

                        // The registration runs on the IO dispatcher and receives the code,
                        // numeric device id and Bluetooth name. It reports back through this
                        // activity as its DataListener.
                        task.job = CoroutineLauncher.launch(
                            CoroutineScopes.create(IoDispatcher.INSTANCE),
                            null,
                            null,
                            new RegistrationCoroutine(task, qrCode, deviceId, deviceName, this, null),
                            3
                        );
                    }
                }
                else
                {
                    errorMessage.setValue(getString(R.string.error_qr_code_rejected));
                }
            }
            else
            {
                // Launch the QR scanner to obtain the QR code.
                // Clear existing token.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // With no "qrcode" extra, reaching here means only pendingQrScan was set. Any
                // saved token is removed so the next resume does not log in with it instead of
                // using the scanned code.
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("authtoken");
                editor.apply();

                try
                {
                    Intent intent = new Intent(this, QrActivity.class);
                    // Zero enter and exit animation resources make the switch to the scanner
                    // happen without a transition.
                    Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    startActivity(intent, options);
                }
                catch (Exception e)
                {
                    ErrorLogger.report(this, 6002, LogCategory.APP, null, "LoginActivity openQrScreen failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 40);
                    errorMessage.setValue(getString(R.string.error_qr_code_rejected));
                }
            }
        }
    }

    /**
     * Opens the platform screen that allows installs from unknown sources, addressed to this app
     * by a package: URI. The prompt is hidden before the settings screen is launched, and shown
     * again only if no activity can handle the intent.
     */
    public final void openUnknownAppsSettings()
    {
        MutableState promptVisible = installPermissionMissing;
        promptVisible.setValue(Boolean.FALSE);
        try
        {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + getPackageName()));
            permissionLauncher.launch(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            promptVisible.setValue(Boolean.TRUE);
            ErrorLogger.report(this, 6002, LogCategory.APP, null, "LoginActivity openUnknownAppsSettings failed:"
                + activityNotFoundException.getClass().getSimpleName() + ":" + activityNotFoundException.getMessage(), null, 40);
        }
    }

    /**
     * Bluetooth broadcasts while started. A new non-empty local name that differs from the stored
     * one is saved, in DeviceNames and in the device_name_prefs file. Bluetooth turning on clears
     * the error only when it is exactly the Bluetooth-off message, refreshes the device name and
     * continues the QR login.
     */
    public final void onBluetoothBroadcast(Intent intent)
    {
        // A null intent or a null action is ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action == null)
        {
            return;
        }
        if (action.equals("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED"))
        {
            String stringExtra = intent.getStringExtra("android.bluetooth.adapter.extra.LOCAL_NAME");
            String name = stringExtra != null ? StringsKt.trim((CharSequence) stringExtra).toString() : "";
            if (name.length() > 0 && !Objects.equals(DeviceNames.verifiedBtName, name))
            {
                DeviceNames.verifiedBtName = name;
                SharedPreferences.Editor editor = getSharedPreferences("device_name_prefs", 0).edit();
                editor.putString("verified_bt_name", name);
                editor.apply();
            }
        }
        else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
            && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == BluetoothAdapter.STATE_ON)
        {
            if (Objects.equals(errorMessage.getValue(), getString(R.string.error_bluetooth_off)))
            {
                errorMessage.setValue(null);
            }
            DeviceNames.update(this);
            continueQrLogin();
        }
    }

    /**
     * A network became available: a saved-token login that failed for lack of network is tried
     * again, also after the no-network dialog was dismissed.
     */
    public final void onNetworkAvailable()
    {
        if (savedTokenRetryPending)
        {
            loginWithSavedToken();
        }
    }

    /**
     * Ignored once the flow is closed or the activity is going away. The error is shown through a
     * UI-thread action because callers may run on another thread.
     */
    public final void onRegisterAppError(int error)
    {
        if (!flowState.closed && !isFinishing() && !isDestroyed())
        {
            Log.v(TAG, ("onRegisterAppError()"));
            registrationTask = null;
            runOnUiThread(new ErrorAction(
                this,
                error,
                (byte) 1
            ));
        }
    }

    /**
     * Opens the next screen only when the activity is resumed, login data is complete and the flow
     * is not yet closed. Both onResume and onDataCompleted call it, so a completion that arrives
     * while paused is acted on at the next resume.
     */
    public final void openNextActivity()
    {
        Intent intent;

        if (isFinishing() || isDestroyed() ||
            !(flowState.resumed && flowState.dataCompleted) ||
            flowState.closed)
        {
            return;
        }

        // Closed is set before starting the activity so that a second caller returns early instead
        // of launching WeightActivity twice.
        flowState.closed = true;

        Log.v(TAG, ("openNextActivity()"));

        try
        {
            intent = new Intent(this, WeightActivity.class);
            // Start the measurement screen in a new task, clearing the old one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Pass any workflow recovery data on to the next screen.
            Intent currentIntent = getIntent();
            // Each recovery bundle found on this intent is copied onto the new intent together
            // with the shared token. If both keys are present, the token is written twice with the
            // same value.
            for (String key : List.of("weightRecovery", "calibrationRecovery"))
            {
                Bundle bundle = WorkflowRecovery.getRecoveryBundle(currentIntent, key);
                if (null != bundle)
                {
                    intent.putExtra(key, bundle);
                    intent.putExtra("workflowRecoveryToken", WorkflowRecovery.token);
                }
            }

            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            // On failure both flags are reset so that a later completion and resume can try again.
            flowState.closed = false;
            flowState.dataCompleted = false;
            ErrorLogger.report(this, 9002, LogCategory.APP, null, "LoginActivity openNextActivity failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 40);

            runOnUiThread(new UiAction(this, (byte) 0));
        }
    }

    /**
     * Always keeps the loading indicator in step with the flag.
     */
    public final void setLoginInProgress(boolean status)
    {
        loginInProgress = status;
        loadingState.setValue(status);
    }

    /**
     * Does nothing when the flow is not ready, the activity is ending, no token is saved or a
     * login already runs. Otherwise it clears earlier error state and starts LoginSuspendBlock in
     * the scope that LifecycleScopes returns for this activity.
     */
    public final void loginWithSavedToken()
    {
        if (!flowState.isReady() || isFinishing() || isDestroyed())
        {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String savedToken = preferences.getString("authtoken", "");
        // getString can still return null if the key holds a null value, so null is treated as an
        // empty token.
        if (savedToken == null)
        {
            savedToken = "";
        }

        if (savedToken.length() == 0 || loginInProgress)
        {
            return;
        }

        tokenInvalid.setValue(false);
        savedTokenRetryPending = false;
        errorMessage.setValue(null);
        setLoginInProgress(true);

        CoroutineLauncher.launch(
            LifecycleScopes.getLifecycleScope(this),
            null,
            null,
            new LoginSuspendBlock(this, null, (byte) 10),
            3
        );
    }

    @Override
    public final void onDataError(int error)
    {
        if (!flowState.closed && !isFinishing() && !isDestroyed())
        {
            Log.v(TAG, ("onDataError(" + error + ")"));
            registrationTask = null;
            loginInProgress = false;
            runOnUiThread(new ErrorAction(
                this,
                error,
                (byte) 0
            ));
        }
    }

    @Override
    public final void onDataCompleted()
    {
        if (!flowState.closed && !isFinishing() && !isDestroyed())
        {
            Log.v(TAG, ("onDataCompleted(true)"));
            registrationTask = null;
            loginInProgress = false;

            runOnUiThread(new UiAction(
                this,
                (byte) 2
            ));

            // The outer guard already checked closed, so this check only protects against closed
            // being set between the two checks.
            if (!flowState.closed)
            {
                flowState.dataCompleted = true;
            }
            openNextActivity();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        Log.v(TAG, ("onCreate()"));
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState)
        {
            // Restores a scan request that was pending when the activity was recreated. A fresh
            // start always begins with no pending scan.
            pendingQrScan = savedInstanceState.getBoolean("pendingQrScan");
        }
        else
        {
            pendingQrScan = false;
        }

        // The recovery controller is handed a task that calls continueQrLogin, together with any
        // state saved by onSaveInstanceState.
        bluetoothRecovery = new AccessRecoveryController(this, savedInstanceState != null ? savedInstanceState.getBundle("bluetoothRecovery") : null, false, (Task) () -> {
            continueQrLogin();
            return Unit.INSTANCE;
        }, null, new RecoveredCallback(this, (byte) 0), 16);

        // Edge-to-edge support
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        // WindowCompat picks the controller variant for the API level.
        WindowInsetsControllerCompat edgeToEdgeController = WindowCompat.getInsetsController(window, decorView);
        edgeToEdgeController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        edgeToEdgeController.hide(WindowInsetsCompat.Type.systemBars());

        Log.v("DataHandler", "getInstance()");
        // Lazily creates the shared DataHandler from the application context the first time any
        // screen needs it. Later screens reuse the same instance.
        DataHandler handler = DataHandler.instance;
        if (handler == null)
        {
            handler = new DataHandler(Objects.requireNonNull(getApplicationContext()));
            DataHandler.instance = handler;
        }
        this.dataHandler = handler;

        final GetDataRepository dataSource = new GetDataRepository(handler);
        authRepository = new AuthRepository(dataSource, (byte) 19);

        ComposeHelper.setContent(this, new TopBarTitle(279180138, true, new LoginScreenContent(
            this,
            (byte) 0
        )));

        // Initialize start time
        Log.v("DataHandler", "setStartTime()");
        // Records the current time as "start_time" on every creation, including recreation after a
        // configuration change.
        SharedPreferences.Editor editor = dataHandler.settingsEditor;
        editor.putLong("start_time", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public final void onDestroy()
    {
        // Closed is set first so that callbacks arriving during teardown are ignored by their
        // guards.
        flowState.resumed = false;
        flowState.closed = true;

        ActivityHolder task = registrationTask;
        if (null != task)
        {
            // Any running registration job is cancelled, then a follow-up task is launched on a
            // main-dispatcher scope that is not tied to this activity.
            Job job = task.job;
            if (job != null)
            {
                job.cancel(null);
            }

            CoroutineLauncher.launch(
                CoroutineScopes.create(MainDispatcher.INSTANCE),
                null,
                null,
                new RegisterErrorBlock(this),
                3
            );
        }
        registrationTask = null;

        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        Log.v(TAG, ("onPause()"));
        // While paused, resumed stays false, so openNextActivity waits for the next onResume.
        flowState.resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        Log.v(TAG, ("onResume()"));
        super.onResume();
        flowState.resumed = true;

        // Runs first so that a login completed while paused moves on before any new flow is
        // started.
        openNextActivity();
        if (flowState.closed || isFinishing())
        {
            return;
        }

        if (getIntent().hasExtra("error"))
        {
            // Only code 2 shows a message, the logged-out text. Every code is removed afterwards
            // so it is handled once.
            int errorCode = getIntent().getIntExtra("error", 0);
            if (errorCode == 2)
            {
                String message = getString(R.string.error_logged_out);
                errorMessage.setValue(message);
            }
            getIntent().removeExtra("error");
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String savedToken = preferences.getString("authtoken", "");
        if (savedToken == null)
        {
            savedToken = "";
        }
        // With a saved token, the permission check is bypassed and the token login takes priority
        // over any pending QR code.
        if (canInstallPackages(savedToken.length() > 0))
        {
            installPermissionMissing.setValue(false);
            if (!loginInProgress)
            {
                if (savedToken.length() > 0)
                {
                    DeviceNames.prepare(this);
                    loginWithSavedToken();
                }
                else if (pendingQrScan || getIntent().hasExtra("qrcode"))
                {
                    continueQrLogin();
                }
            }
        }
        else
        {
            installPermissionMissing.setValue(true);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Keeps the pending-scan flag and the recovery controller state across activity
        // recreation. onCreate reads both back.
        outState.putBoolean("pendingQrScan", pendingQrScan);
        outState.putBundle("bluetoothRecovery", bluetoothRecovery.saveState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED");

        registerReceiver(bluetoothStateReceiver, filter);

        // Registration failures are logged and not rethrown, so the screen still works without
        // network callbacks.
        Object systemService = getSystemService(CONNECTIVITY_SERVICE);
        connectivityManager = (ConnectivityManager) systemService;
        networkCallback = new NetworkCallbackImpl(this, (byte) 0);

        try
        {
            if (null != connectivityManager)
            {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        }
        catch (Exception e)
        {
            ErrorLogger.report(this, 4004, LogCategory.SYSTEM, null, "LoginActivity register network callback failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 40);
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Matches the registration in onStart. The network callback is unregistered only if both
        // references are set, and is then dropped so onStart can create a new one.
        unregisterReceiver(bluetoothStateReceiver);

        if (null != networkCallback)
        {
            if (null != connectivityManager)
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
        networkCallback = null;
    }
}
