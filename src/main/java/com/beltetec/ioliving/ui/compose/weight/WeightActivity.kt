/*
 * Runs the weighing screen for a waste scale: it turns raw Bluetooth scale frames into kilograms,
 * feeds them through a four-state measurement machine in refreshUI, and walks the user through
 * container, production, category, subcategory and reason choices until selectReason saves and
 * uploads a Measurement. The tare offset, net weight, selected container, containerFromSettings
 * and measurementState are fields that both refreshUI and the click handlers read and write, and
 * every change reaches the view model through pushStateToUi and dispatched events. onCreate builds
 * the helpers once, onResume reloads preferences, registers receivers and network callbacks and
 * starts sync and scanning, and onPause undoes that. It also downloads, verifies and installs app
 * updates, including the detour through the install-permission settings screen.
 */
package com.beltetec.ioliving.ui.compose.weight

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.beltetec.ioliving.WasteScaleApplication
import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity
import com.beltetec.ioliving.ui.compose.login.LoginActivity
import com.beltetec.ioliving.wastescale.R
import java.io.File
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.WeightActionHandler as ActivityAction
import unnamed.ActivityCoroutine
import unnamed.ActivityHook
import unnamed.WeightActivityRunnable as ActivityTask
import unnamed.ApkDownloadHost
import unnamed.ApkDownloadTask
import unnamed.ApkInstallStep
import unnamed.ApiClient
import unnamed.ApkVerifier
import unnamed.AppColors
import androidx.compose.material3.TopAppBar as AppTopBar
import unnamed.BackCallback
import unnamed.BaseActivity
import unnamed.BluetoothRecoveryController as BleScanController
import unnamed.AccessRecoveryController as BluetoothRecovery
import unnamed.BluetoothScanner
import unnamed.ButtonPadding
import unnamed.ClearSubtitleEvent
import unnamed.ClearSummaryEvent
import androidx.compose.ui.graphics.Color
import androidx.activity.compose.setContent
import unnamed.ContainerEntry as Container
import unnamed.ContainerButtons
import unnamed.ContainerCategory
import unnamed.ContainerCategoryButtons
import unnamed.ContainerLogFormatter
import unnamed.ContainerRootButtons
import unnamed.DataErrorTask
import unnamed.DataHandler
import unnamed.DataListener
import unnamed.DataRepository
import unnamed.DeviceListController
import unnamed.DeviceSelection
import unnamed.DialogAction
import unnamed.DialogEvent
import androidx.compose.ui.res.dimensionResource
import unnamed.DownloadProgressCallback
import unnamed.DynamicFrame
import androidx.compose.ui.Modifier as EmptyModifier
import unnamed.EnableLocationDialog
import unnamed.ErrorEvent
import unnamed.ErrorInfo
import unnamed.ErrorLogger as EventLog
import unnamed.LogCategory as EventSource
import unnamed.HideErrorEvent
import unnamed.InstallAction
import unnamed.InstallPermissionState
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import unnamed.WeightActivityResultCallback as LauncherCallback
import unnamed.LiveWeightReport
import unnamed.MacFormat
import unnamed.MeasureState
import unnamed.LogEntry2 as Measurement
import unnamed.MeasurementUploader
import unnamed.MessageDialog
import unnamed.ModeEvent
import unnamed.NetworkCallbackImpl
import unnamed.NetworkLostAction
import unnamed.NetworkMonitor
import unnamed.NoDialog
import unnamed.NoNetworkDialog
import unnamed.NoOverlay
import unnamed.ObjectSlot
import unnamed.ObservableStates
import unnamed.OverProductionDialog
import unnamed.PleaseWaitToggle
import androidx.preference.PreferenceManager
import androidx.compose.runtime.mutableIntStateOf
import unnamed.ResultContract
import unnamed.ResultLauncher
import unnamed.ScaleAvailableEvent
import unnamed.ScaleFrame
import unnamed.ScaleMode
import unnamed.ScanListener
import unnamed.SelectionStep
import unnamed.SessionReset
import unnamed.StateReceiver
import unnamed.StatusTask
import unnamed.ItemEntry as SubCategory
import unnamed.SubtitleEvent
import unnamed.SummaryEvent
import unnamed.SyncListener
import unnamed.SyncPolicy
import unnamed.SyncRule
import unnamed.SyncRun
import unnamed.SyncStep
import unnamed.SyncingEvent
import unnamed.TareButtonsEvent
import unnamed.TareController
import unnamed.TareProgressListener
import unnamed.TareResult
import unnamed.TopBarActions
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.WindowInsets
import unnamed.TopBarTitleText
import unnamed.UnknownCategoryDialog
import unnamed.UpdatePolicyManager as UpdateManager
import unnamed.UpdatePolicy
import unnamed.UpdateType
import unnamed.GetDataRepository as UploadClient
import unnamed.AuthRepository as UploadStep
import unnamed.DeviceEntry as WasteCategory
import unnamed.WeightActivityContent
import unnamed.WeightBottomBar
import unnamed.WeightCalculator
import unnamed.WeightContent
import unnamed.WeightDialogType
import unnamed.WeightDisplayEvent
import unnamed.WeightEvent
import unnamed.WeightInputs
import unnamed.WeightMeasurementFactory
import unnamed.WeightMode
import androidx.compose.material3.Scaffold
import unnamed.WeightStateMachine
import unnamed.WeightSyncCoordinator
import unnamed.WeightTopBarContent
import unnamed.WeightViewModel
import androidx.core.view.WindowCompat as WindowSetup
import unnamed.WorkflowRecovery
import androidx.compose.ui.res.stringResource

class WeightActivity : BaseActivity(), DataListener, SyncListener, View.OnClickListener, ScanListener, ApkDownloadHost {
    /**
     * Built in onCreate and switched active in onResume just before the first sync task is posted;
     * updateData hands it to each sync run.
     */
    lateinit var weightSyncCoordinator: WeightSyncCoordinator
    /**
     * The sync coroutine currently running; updateData and onPause cancel it, so at most one sync
     * from this screen runs at a time.
     */
    var syncJob: Job? = null
    lateinit var preferences: SharedPreferences
    var bluetoothScanner: BluetoothScanner? = null
    lateinit var dataHandler: DataHandler
    lateinit var weightMeasurementFactory: WeightMeasurementFactory
    /**
     * 0 means no device; onResume loads it from the "selected_device" preference and
     * syncDeviceSelection may replace it with the only configured device.
     */
    var selectedDeviceId: Long = 0L
    lateinit var tareController: TareController
    lateinit var weightStateMachine: WeightStateMachine
    var productionEnabled: Boolean = false
    /**
     * Value of productionEnabled at the previous onResume; null until the first resume so that
     * first pass never counts as a preference change.
     */
    var lastProductionEnabled: Boolean? = null
    var multiplicationEnabled: Boolean = false
    /**
     * Like lastProductionEnabled, these last* fields let onResume notice settings changed while a
     * measurement was in progress and restart the selection.
     */
    var lastContainerOverride: Boolean? = null
    var showSummary: Boolean = false
    var lastSelectedContainerPref: String? = null
    /**
     * True when the "selected_container" preference is -1 (explicitly no container);
     * startSelection is then told not to offer containers.
     */
    var containerOverride: Boolean = false
    var lastAskReason: Boolean? = null
    /**
     * Set in onResume and cleared in onPause; Bluetooth enable and connect callbacks only start a
     * scan while this is true.
     */
    var resumed: Boolean = false
    /**
     * Guards startScan against starting a second scan; stopScan clears it.
     */
    var scanning: Boolean = false
    var deviceListController: DeviceListController? = null
    /**
     * Holds a finished measurement between its creation and save in selectReason; refreshUI skips
     * its auto reset while it is non-null.
     */
    var pendingMeasurement: Measurement? = null
    /**
     * Written by updateWeight when a settings container makes the net go below minus the trigger
     * weight; onClickWithId then accepts only ids -1, -2 and -3.
     */
    var negativeWeight: Boolean = false
    /**
     * While true, updateWeight leaves the completed summary on display and only reschedules the
     * timeout task.
     */
    var measurementCompleted: Boolean = false
    var summaryHasContainer: Boolean = false
    var selectedCategoryId: Int = 0
    var selectedSubCategoryId: Int = 0
    var selectedReasonId: Int = 0
    var completedNetWeight: Double = 0.0
    var subCategoryFlag: Boolean = false
    /**
     * Time of the last raw change of at least the trigger weight; refreshUI uses it for the
     * five-minute idle auto-tare.
     */
    var lastChangeTime: Long = 0L
    /**
     * Time of the last accepted click, used for the 300 ms click debounce in onClickWithId.
     */
    var lastClickTime: Long = 0L
    /**
     * Raw reading at the last significant change; refreshUI compares each new reading against it
     * with the trigger weight.
     */
    var previousRawWeight: Double = 0.0
    /**
     * Time the current measurement state began; refreshUI leaves it unchanged while the state
     * stays the same.
     */
    var stateChangeTime: Long = 0L
    var weightFlow: Job? = null
    /**
     * Last raw value seen by refreshUI; a live weight report is only considered when the reading
     * moved by the trigger weight since then.
     */
    var lastReportedRaw: Double? = null
    /**
     * Tare offset in kilograms subtracted from the net; currentLoadOffset drops it to zero once
     * the load it belongs to is removed.
     */
    var loadOffset: Double = 0.0
    /**
     * Net kilograms after container and tare; shown on screen, checked before clicks and saved by
     * selectReason.
     */
    var measuredWeight: Double = 0.0
    var lastReportTime: Long = 0L
    /**
     * False until the first move out of the waiting state, which then fires one applyTare;
     * resetWeighing arms it again.
     */
    var startupTareDone: Boolean = false
    /**
     * 0 waiting, 1 calibrated, 2 weight increase, any other value syncing, as mapped in
     * pushStateToUi and refreshUI; selectReason sets 3 while a save runs.
     */
    var measurementState: Int = 0
    var selectedContainer: Container? = null
    var selectedContainerCategory: ContainerCategory? = null
    @Volatile
    var updateCheckRunning: Boolean = false
    var tareAnimator: ValueAnimator? = null
    var networkMonitor: NetworkMonitor? = null
    var lastUpdateArtifact: String? = null
    var pendingInstallApk: File? = null
    var installStarted: Boolean = false
    /**
     * True only when selectedContainer came from the "selected_container" preference; the
     * container weight then belongs to the tare and net values may go negative.
     */
    var containerFromSettings: Boolean = false
    /**
     * Set when onCreate hands off to workflow recovery; the lifecycle methods then return before
     * touching uninitialised fields.
     */
    var redirectedForRecovery: Boolean = false
    lateinit var bluetoothRecovery: BluetoothRecovery
    var downloadJob: Job? = null
    /**
     * Set by cancelUpdateDownload and cleared by startUpdateDownload before each new download.
     */
    @Volatile
    override var downloadCancelled: Boolean = false
    var refreshPaused: Boolean = false
    lateinit var weightCalculator: WeightCalculator
    var bleCallbacks: BleScanController? = null
    /**
     * Loaded from "preference_auto_tare"; when true, refreshUI tares after five idle minutes in
     * the weight-increase state.
     */
    var autoTareEnabled: Boolean = true
    /**
     * Holds an ErrorInfo that showError uses in place of its own message; while it is set,
     * onClickWithId ignores every click.
     */
    val persistentError = ObservableStates.of<ErrorInfo?>(null)
    val backendOffline = ObservableStates.of(false)
    /**
     * 1 for production and 2 for waste, as set by selectProduction; every reset returns it to 2.
     */
    var measurementType: Int = 2
    /**
     * Item count for the measurement; selectReason multiplies the weight by it when multiplication
     * is enabled and it is above 1.
     */
    var multiplier: Int = 1
    var wasteCategories: List<WasteCategory> = emptyList()
    val selectedDeviceSet = ObservableStates.of<Set<*>?>(null)
    var containers: List<Container> = emptyList()
    var containerCategories: List<ContainerCategory> = emptyList()
    val menuVisible = ObservableStates.of(false)
    val updatePolicyState = ObservableStates.of(UpdatePolicy.EMPTY)
    val showUpdateDialog = ObservableStates.of(false)
    val scanInProgress = ObservableStates.of(false)
    val showDownloadProgress = ObservableStates.of(false)
    val downloadProgress = mutableIntStateOf(0)
    val downloadStatusText = ObservableStates.of("")
    val downloadIndeterminate = ObservableStates.of(true)
    var unitLabel: String = ""
    /**
     * Display factor applied to kilogram values; onResume sets 1.0 for metric and 2.20462 for the
     * imperial label.
     */
    var unitFactor: Double = 1.0
    /**
     * Formatted MAC of the selected Bluetooth scale; while empty, rawWeight reports an unavailable
     * reading.
     */
    var selectedMac: String = ""
    val overlayState = ObservableStates.of<Any>(NoOverlay)
    var siteName: String = ""
    var summaryWeightText: String = ""
    var containerName: String = ""
    var containerWeightLabel: String = ""
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * These tasks are posted on uiHandler: the timeout task 15 s after each refresh or scan start,
     * the check task 10 s after a scan starts, and the sync task by onResume.
     */
    val scanTimeoutTask = ActivityTask(this, 6.toByte())
    val syncTask = ActivityTask(this, 7.toByte())
    val scanCheckTask = ActivityTask(this, 8.toByte())
    var scaleMode: ScaleMode = ScaleMode.SCALE
    val viewModel: WeightViewModel by viewModels()
    val syncListener = ObjectSlot(this, 11.toByte())
    val bluetoothStateReceiver = StateReceiver(this, 4.toByte())
    val showInstallPermission = ObservableStates.of(false)
    var installPermissionState = InstallPermissionState()
    /**
     * Registered while the activity is constructed, which is what registration for results needs;
     * calibrationLauncher is used to start the calibration wizard from onResume.
     */
    val resultLauncher: ResultLauncher = registerForResult(LauncherCallback(this, 0.toByte()), ResultContract(3.toByte()))
    val calibrationLauncher: ResultLauncher = registerForResult(LauncherCallback(this, 1.toByte()), ResultContract(2.toByte()))
    val workflowLauncher: ResultLauncher = registerForResult(LauncherCallback(this, 2.toByte()), ResultContract(2.toByte()))

    @Composable
    fun ContainerCategoryScreen(enabled: Boolean) {
        Log.v("DataHandler", "getContainerCategoryList()")
        val categories = dataHandler.containerCategories
        val list = if (uncategorizedContainers().isNotEmpty()) categories + uncategorizedContainerCategory() else categories
        val temporary = dataHandler.getDefaultContainer()
        val buttonCount = list.size + (if (temporary != null) 1 else 0)
        val textSize = resources.getDimension(R.dimen.text_size_button)
        val paddings = buttonPaddings()
        val largePadding = paddings.first
        val normalPadding = paddings.second
        val chosenPadding = if (buttonCount <= 2) largePadding else normalPadding
        // Converts grams to the display unit, for example 1500 g in imperial is 1.5 × 2.20462 ≈
        // 3.31.
        val temporaryLabel = if (temporary != null) getString(R.string.weight_text, temporary.weight / 1000.0 * unitFactor, unitLabel) else null
        val grossWeightKg = viewModel.uiState().weighing.grossWeightKg
        val tempWeightKg = (temporary?.weight ?: 0) / 1000.0
        val current = selectedContainer
        // && binds tighter than ||, so either the temporary container is already selected or it
        // outweighs the current load.
        val tempDisabled = current != null && current.id == 0 || tempWeightKg > grossWeightKg
        val raw = rawWeight()
        val tempId = temporary?.id
        val tempWeight = temporary?.weight
        Log.w("WeightActivity",
                "ROOT_DISABLE_CHECK raw=" + raw + " autoCal=0.0 grossWeightKg=" + grossWeightKg + " tempWeightKg=" + tempWeightKg
                + " tempDisabled=" + tempDisabled + " tempId=" + tempId + " tempWeight=" + tempWeight)
        // remember keyed on the activity keeps the same callback across recompositions, so the
        // buttons do not see a new lambda each time.
        val onClick: (Int) -> Unit = remember(this) { this::onClickWithId }
        val tareEnabled = measurementState != 2
        val tareLabel = getString(R.string.button_tare_container)
        val noContainerLabel = getString(R.string.action_no_container)
        val onTare: () -> Any = remember(this) { ActivityAction(this, 19.toByte()) }
        val onNoContainer: () -> Any = remember(this) { ActivityAction(this, 20.toByte()) }
        ContainerCategoryButtons(list, temporary, buttonCount, textSize, largePadding, normalPadding, onClick, temporaryLabel,
                tareEnabled, tareLabel, noContainerLabel, chosenPadding, onTare, onNoContainer, tempDisabled, enabled)
    }

    /**
     * Reconciles the install-permission prompt with the current update policy and the state of the
     * downloaded file. The artifact key "type|versionCode|versionName|artifact" is built only when
     * an update exists and its artifact is complete, so a changed or withdrawn update yields a
     * different key or null. InstallPermissionState.resolve compares it with the stored key, the
     * prompt flag, whether the APK file is still there and whether the package manager now allows
     * installs, and the result either does nothing, clears the prompt, shows it, or clears it and
     * installs the file.
     */
    fun refreshInstallPermission() {
        val apk = pendingInstallApk
        val state = installPermissionState
        val prompting = isInstallPermissionPending()
        val apkReady = apk != null && apk.isFile
        val canRequestPackageInstalls = packageManager.canRequestPackageInstalls()
        val policy = updateManager()?.policyFlow?.value ?: currentUpdatePolicy()
        val artifact = policy.artifact
        val type = policy.type
        val artifactKey = if (type != UpdateType.NONE && artifact.isComplete()) {
            "" + type + "|" + policy.versionCode + "|" + policy.versionName + "|" + artifact
        } else {
            null
        }
        when (state.resolve(artifactKey, prompting, apkReady, canRequestPackageInstalls)) {
            InstallAction.NONE -> Unit
            InstallAction.CLEAR -> {
                pendingInstallApk = null
                clearInstallPermissionPrompt()
            }
            InstallAction.SHOW_PROMPT -> setShowInstallPermission(true)
            InstallAction.INSTALL -> {
                pendingInstallApk = null
                clearInstallPermissionPrompt()
                if (apk != null) {
                    installDownloadedApk(apk)
                }
            }
        }
    }

    @Composable
    fun ContainerListScreen(netWeight: Double, enabled: Boolean) {
        val category = selectedContainerCategory
        val list: List<Container>
        if (category != null && category.id == -4) {
            list = uncategorizedContainers()
        } else if (category != null) {
            Log.v("DataHandler", "getContainerList(category)")
            val filtered = ArrayList<Container>()
            for (container in dataHandler.containers) {
                if (container.category == category.id) {
                    filtered.add(container)
                    continue
                }
                if (container.id == 0) {
                    filtered.add(container)
                }
            }
            list = filtered
        } else {
            list = dataHandler.getContainerList()
        }
        val temporary = dataHandler.getDefaultContainer()
        val textSize = resources.getDimension(R.dimen.text_size_button)
        val paddings = buttonPaddings()
        val onClick: (Int) -> Unit = remember(this) { this::onClickWithId }
        ContainerButtons(list, netWeight, temporary, textSize, paddings.first, paddings.second, paddings.third, onClick, enabled)
    }

    /**
     * Records the current step as previous so the back action in onClickWithId can return to it,
     * then moves on to the production choice when that step is enabled, otherwise to categories.
     */
    fun showCategorySelection() {
        val vm = viewModel
        val selection = vm.selection
        selection.previous = selection.current
        selection.current = if (selection.productionChoice) SelectionStep.PRODUCTION_CHOICE else SelectionStep.CATEGORIES
        vm.publishSelection()
    }

    @Composable
    fun ContainerRootScreen(enabled: Boolean, summaryVisible: Boolean) {
        val all = dataHandler.getContainerList()
        val list = ArrayList<Container>()
        for (container in all) {
            if (container.id != 0) {
                list.add(container)
            }
        }
        val temporary = dataHandler.getDefaultContainer()
        val buttonCount = list.size + (if (temporary != null) 1 else 0)
        val textSize = resources.getDimension(R.dimen.text_size_button)
        val paddings = buttonPaddings()
        val largePadding = paddings.first
        val normalPadding = paddings.second
        val smallPadding = paddings.third
        val chosenPadding = if (buttonCount <= 2) largePadding else normalPadding
        val grossWeightKg = viewModel.uiState().weighing.grossWeightKg
        val tempWeightKg = (temporary?.weight ?: 0) / 1000.0
        val raw = rawWeight()
        val current = selectedContainer
        val tempDisabled = current != null && current.id == 0 || tempWeightKg > grossWeightKg
        val formatter = remember { ContainerLogFormatter(7.toByte()) }
        Log.w("WeightActivity",
                "ROOT_SCREEN_CHECK raw=" + raw + " autoCal=0.0 grossWeightKg=" + grossWeightKg + " tempWeightKg=" + tempWeightKg
                + " tempDisabled=" + tempDisabled + " containers=" + list.joinToString(transform = formatter))
        val currentAgain = selectedContainer
        val temporaryDisabled = currentAgain != null && currentAgain.id == 0 || tempWeightKg > grossWeightKg
        val onClick: (Int) -> Unit = remember(this) { this::onClickWithId }
        val temporaryLabel = if (temporary != null) getString(R.string.weight_text, temporary.weight / 1000.0 * unitFactor, unitLabel) else null
        val tareEnabled = !summaryVisible && measurementState != 2
        val tareLabel = getString(R.string.button_tare_container)
        val noContainerLabel = getString(R.string.action_no_container)
        val onTare: () -> Any = remember(this) { ActivityAction(this, 16.toByte()) }
        val onNoContainer: () -> Any = remember(this) { ActivityAction(this, 17.toByte()) }
        ContainerRootButtons(list, temporary, buttonCount, textSize, largePadding, normalPadding, smallPadding, onClick,
                temporaryDisabled, temporaryLabel, tareEnabled, tareLabel, noContainerLabel, chosenPadding, onTare, onNoContainer,
                grossWeightKg, enabled)
    }

    /**
     * The reasons step appears only when asking for a reason is enabled and the measurement is
     * waste; otherwise the selection goes straight to completed.
     */
    fun showReasonsOrComplete() {
        val vm = viewModel
        val selection = vm.selection
        if (selection.askReason && selection.isWaste) {
            selection.current = SelectionStep.REASONS
        } else {
            selection.current = SelectionStep.COMPLETED
        }
        vm.publishSelection()
    }

    @Composable
    fun WeightDialog(dialog: WeightDialogType, onDismiss: () -> Unit, onLocationConfirm: () -> Unit) {
        when (dialog) {
            NoDialog -> Unit
            NoNetworkDialog -> {
                val message = stringResource(R.string.error_no_network_sync)
                val okText = stringResource(R.string.action_ok)
                val settingsText = stringResource(R.string.action_open_settings)
                val openSettings: () -> Unit = remember(onDismiss, this) { DialogAction(onDismiss, this, 23.toByte()) }
                MessageDialog(title = "", message = message, confirmText = okText, onConfirm = onDismiss,
                        onDismissRequest = onDismiss, dismissText = settingsText, onDismissClick = openSettings,
                        dismissOnOutside = false)
            }
            UnknownCategoryDialog -> {
                MessageDialog(title = "", message = stringResource(R.string.error_unknown_category),
                        confirmText = stringResource(R.string.action_ok), onConfirm = onDismiss,
                        onDismissRequest = onDismiss, dismissOnOutside = false)
            }
            OverProductionDialog -> {
                MessageDialog(title = "", message = stringResource(R.string.error_waste_over_production),
                        confirmText = stringResource(R.string.action_ok), onConfirm = onDismiss,
                        onDismissRequest = onDismiss, dismissOnOutside = false)
            }
            EnableLocationDialog -> {
                MessageDialog(title = stringResource(R.string.dialog_enable_location),
                        message = stringResource(R.string.dialog_text_enable_location),
                        confirmText = stringResource(R.string.action_ok), onConfirm = onLocationConfirm,
                        onDismissRequest = onDismiss, dismissOnOutside = false)
            }
        }
    }

    fun currentSelectionState(): SelectionStep {
        return viewModel.selection.current
    }

    @Composable
    fun WeightScreen() {
        val horizontalMargin = dimensionResource(R.dimen.activity_horizontal_margin)
        val verticalMargin = dimensionResource(R.dimen.activity_vertical_margin)
        val state = measurementState
        val showTare = (state == 2 || state == 1) && !isBackendOffline()
        val online = !isBackendOffline()
        val menu = menuVisible.value
        val uiState = viewModel.uiState()
        val loading = uiState.loading
        val showProgress = scanInProgress.value && !uiState.error.visible && !loading.syncing && !loading.inProgress
        Scaffold(topBar = { WeightTopBarContent(this, uiState, showTare, online, menu) },
                bottomBar = { WeightBottomBar(uiState, this, horizontalMargin, verticalMargin) },
                containerColor = AppColors.screenBackground,
                content = { WeightContent(it, uiState, this, showProgress, verticalMargin, horizontalMargin) })
    }

    /**
     * Handles container ids: -2 clears the container, -1 creates a temporary container weighing
     * the current net load and then tares, 0 selects the existing temporary container unless it is
     * already selected, and any other id picks a stored container with its category. A container
     * whose category id is 0 gets the synthetic uncategorized category.
     */
    fun selectContainer(id: Int) {
        Log.i("WeightActivity", "selectContainer($id)")
        when (id) {
            -2 -> {
                selectedContainer = null
                selectedContainerCategory = null
                containerFromSettings = false
                refreshWeight()
            }
            -1 -> {
                val name = getString(R.string.temporary_container_name)
                val raw = rawWeight()
                // The temporary container weight is the raw reading minus the active tare offset
                // in grams, for example raw 3.25 kg with offset 0.25 kg gives 3000 g; with a
                // settings container the offset is not subtracted.
                dataHandler.saveContainer(((raw - 0.0 - (if (containerFromSettings) 0.0 else currentLoadOffset(raw))) * 1000.0).toInt(), name)
                tareWithRaw()
            }
            0 -> {
                val current = selectedContainer
                if (current != null && current.id == 0) {
                    return
                }
                selectedContainer = dataHandler.getDefaultContainer()
                selectedContainerCategory = null
                containerFromSettings = false
                refreshWeight()
            }
            else -> {
                val selected = containers.firstOrNull { it.id == id }
                selectedContainer = selected
                var category: ContainerCategory? = null
                if (selected != null) {
                    category = if (selected.category != 0) {
                        containerCategories.firstOrNull { it.id == selected.category }
                    } else {
                        uncategorizedContainerCategory()
                    }
                }
                selectedContainerCategory = category
                containerFromSettings = false
                refreshWeight()
            }
        }
    }

    /**
     * Completes the measurement: it records the reason, moves the selection to completed, shows
     * the category/subcategory summary when enabled, builds a Measurement and saves and uploads
     * it. With multiplication on and a count of 3, a weight of 2.0 kg is stored as 6.0 kg; the
     * timestamp is Unix seconds. Subcategory values and details are copied only when the
     * subcategory was flagged as having details.
     */
    fun selectReason(id: Int) {
        Log.i("WeightActivity", "selectReason($id)")
        selectedReasonId = id
        Log.i("WeightActivity", "finalizeMeasurement()")
        var summary: String? = null
        if (showSummary) {
            val category = dataHandler.findFoodWasteCategory(selectedCategoryId)
            val subCategory = dataHandler.findFoodWasteSubcategory(selectedCategoryId, selectedSubCategoryId)
            if (category != null && subCategory != null) {
                summary = category.name + "/" + subCategory.name
            }
        }
        val vm = viewModel
        vm.selection.current = SelectionStep.COMPLETED
        vm.publishSelection()
        dispatchEvent(ModeEvent(WeightMode.COMPLETED))
        dispatchEventAction(SummaryEvent(summary ?: ""))
        val factoryData = weightMeasurementFactory.dataHandler
        val deviceId = selectedDeviceId
        val weight = measuredWeight
        val count = multiplier
        val type = measurementType
        val weightTotal = if (multiplicationEnabled && count > 1) count * weight else weight
        val subCategory = factoryData.findFoodWasteSubcategory(selectedCategoryId, selectedSubCategoryId)
        val category = factoryData.findFoodWasteCategory(selectedCategoryId)
        val measurement = Measurement()
        measurement.category = selectedSubCategoryId
        measurement.parentCategory = selectedCategoryId
        measurement.deviceId = deviceId
        measurement.weight = weightTotal
        measurement.multiplication = count
        measurement.weightingType = type
        measurement.reason = selectedReasonId
        measurement.price = 0.0
        measurement.co2e = 0.0
        measurement.external = false
        measurement.parentName = category?.name ?: ""
        measurement.name = subCategory?.name ?: ""
        if (subCategoryFlag && subCategory != null) {
            measurement.price = subCategory.price
            measurement.co2e = subCategory.co2Impact
            measurement.external = true
            measurement.externalData = subCategory.jamixData?.toString() ?: ""
        }
        measurement.timestamp = (System.currentTimeMillis() / 1000L).toInt()
        // The measurement is parked here for the summary, then moved into toSave and cleared
        // before saving, so clearPendingMeasurement wipes the summary fields along with it.
        pendingMeasurement = measurement
        val container = selectedContainer
        val hasContainer = container != null
        val containerKg = (container?.weight ?: 0) / 1000.0
        summaryWeightText = getString(R.string.weight_text, measuredWeight * unitFactor, unitLabel)
        summaryHasContainer = hasContainer
        containerName = if (hasContainer) selectedContainer?.name ?: "" else ""
        containerWeightLabel = if (hasContainer) getString(R.string.weight_text, unitFactor * containerKg, unitLabel) else ""
        // In container mode the summary net includes the container weight, for example 2.0 kg
        // measured with a 0.5 kg container gives 2.5; in other modes it is 0.
        completedNetWeight = if (viewModel.uiState().mode == WeightMode.CONTAINERS) measuredWeight + containerKg else 0.0
        measurementCompleted = true
        dispatchEventAction(WeightDisplayEvent(summaryWeightText, null, summaryHasContainer, containerName, containerWeightLabel, completedNetWeight, 62))
        val toSave = pendingMeasurement
        pendingMeasurement = null
        clearPendingMeasurement()
        if (toSave != null) {
            // State 3 maps to SYNCING, which refreshUI leaves after at least one second once the
            // load settles or five seconds pass.
            measurementState = 3
            dispatchEvent(SyncingEvent(true))
            dataHandler.insertMeasurement(toSave)
            val repository = ApiClient(dataHandler)
            MeasurementUploader(repository, 7.toByte()).start(this)
        }
    }

    /**
     * Stores the subcategory id in preferences, notes whether it carries details, and updates or
     * clears the subtitle. When asking for a reason is enabled and the measurement is not
     * production, it stops here so the reasons step can follow; otherwise it completes at once
     * with reason 0.
     */
    fun selectSubcategory(id: Int) {
        Log.i("WeightActivity", "selectSubcategory($id)")
        val editor = preferences.edit()
        editor.putInt("weightSubCategoryId", id)
        editor.apply()
        selectedSubCategoryId = id
        val subCategory = dataHandler.findFoodWasteSubcategory(selectedCategoryId, id)
        subCategoryFlag = subCategory != null && subCategory.external
        stateChangeTime = System.currentTimeMillis()
        var summary: String? = null
        if (showSummary) {
            val category = dataHandler.findFoodWasteCategory(selectedCategoryId)
            val selected = dataHandler.findFoodWasteSubcategory(selectedCategoryId, selectedSubCategoryId)
            if (category != null && selected != null) {
                summary = category.name + "/" + selected.name
            }
        }
        if (summary != null && !summary.isBlank()) {
            if (showSummary) {
                dispatchEventAction(SubtitleEvent(summary))
            }
        } else {
            dispatchEventAction(ClearSubtitleEvent)
        }
        if (askReasonEnabled() && measurementType != 1) {
            return
        }
        selectReason(0)
    }

    fun setScanInProgress(inProgress: Boolean) {
        scanInProgress.value = inProgress
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WeightTopBar(title: String, subtitle: String, showTare: Boolean, online: Boolean, showMenu: Boolean,
            onTare: () -> Unit, onTareHold: () -> Unit, onTareRelease: () -> Unit, onSettings: () -> Unit,
            onUpdate: () -> Unit, onMenuDismiss: () -> Unit) {
        val menuOpen = remember { ObservableStates.of(false) }
        val appName = stringResource(R.string.app_name)
        val builder = StringBuilder()
        builder.append(appName)
        if (!title.isBlank()) {
            builder.append(" - ")
            builder.append(title)
        }
        if (!subtitle.isBlank()) {
            builder.append(" ")
            builder.append(subtitle)
        }
        val fullTitle = builder.toString()
        val barColor = Color(4281019179L)
        val accentColor = Color(4282006074L)
        val contentColor = AppColors.barContent
        val mutedColor = Color(4288585374L)
        val insets = WindowInsets(0, 0, 0, 0)
        val colors = TopAppBarDefaults.topAppBarColors(containerColor = barColor, titleContentColor = contentColor, actionIconContentColor = contentColor)
        AppTopBar(title = { TopBarTitleText(fullTitle) }, modifier = EmptyModifier,
                actions = {
                    TopBarActions(showMenu, accentColor, onMenuDismiss, menuOpen, contentColor, mutedColor, onTare,
                            onTareHold, onTareRelease, onSettings, online, onUpdate, showTare, title)
                },
                windowInsets = insets, colors = colors)
    }

    fun setShowInstallPermission(show: Boolean) {
        showInstallPermission.value = show
    }

    /**
     * Going offline shows the offline banner; coming back online hides only that banner, so any
     * other error stays visible.
     */
    fun onBackendOfflineChanged(offline: Boolean) {
        backendOffline.value = offline
        if (offline) {
            showError(getString(R.string.error_backend_offline), false, false, false, true)
            return
        }
        val error = viewModel.uiState().error
        if (error.visible && error.message == getString(R.string.error_backend_offline)) {
            clearErrorBanner()
        }
    }

    fun setDownloadProgressVisible(visible: Boolean) {
        showDownloadProgress.value = visible
    }

    /**
     * Clears the status and navigation bar colours and asks for dark bar icons, choosing the
     * insets controller by SDK level: 35 and above, 30 to 34, or older.
     */
    fun applySystemBars() {
        window.statusBarColor = -16777216
        window.navigationBarColor = -16777216
        window.isNavigationBarContrastEnforced = false
        val window = window
        val controller = WindowInsetsControllerCompat(window, getWindow().decorView)
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
    }

    /**
     * Counts the synthetic uncategorized category as one more, so one real category plus
     * uncategorized containers gives 2 and returns true.
     */
    fun hasMultipleContainerCategories(): Boolean {
        Log.v("DataHandler", "getContainerCategoryList()")
        val categories = dataHandler.containerCategories
        val uncategorized = if (uncategorizedContainers().isNotEmpty()) 1 else 0
        return categories.size + uncategorized > 1
    }

    /**
     * Id -4 is the marker that ContainerListScreen, selectContainerCategory and onClickWithId
     * recognise as the uncategorized group.
     */
    fun uncategorizedContainerCategory(): ContainerCategory {
        val category = ContainerCategory()
        category.id = -4
        category.name = getString(R.string.category_uncategorized_containers)
        return category
    }

    /**
     * Starts a BLE scan only when none is running, a scanner exists and the selected device is
     * Bluetooth. If the adapter or the scanner is not ready it returns quietly without marking a
     * scan. Otherwise it posts the check task at 10 s and the timeout task at 15 s, removing
     * earlier copies so repeated starts never queue duplicates. A missing or non-Bluetooth
     * selection is logged and reported with event 6001, passing null instead of a zero device id.
     */
    fun startScan() {
        if (!scanning) {
            val scanner = bluetoothScanner
            if (scanner != null) {
                val deviceId = selectedDeviceId
                if (deviceId != 0L && dataHandler.isBluetoothDevice(deviceId)) {
                    if (!bluetoothRecovery.startRecovery() || !scanner.isReady()) {
                        return
                    }
                    scanning = true
                    setScanInProgress(true)
                    scanner.startScan(selectedDeviceId)
                    val handler = uiHandler
                    handler.removeCallbacks(scanCheckTask)
                    handler.postDelayed(scanCheckTask, 10000L)
                    handler.removeCallbacks(scanTimeoutTask)
                    handler.postDelayed(scanTimeoutTask, 15000L)
                    return
                }
                Log.w("WeightActivity", "startScan(): no bluetooth device selected (deviceIdLong=$selectedDeviceId)")
                val currentId = selectedDeviceId
                val reportedId: Long? = if (currentId != 0L) currentId else null
                EventLog.report(this, 6001, EventSource.APP, reportedId, "WeightActivity startScan invalid selected bluetooth device", null, 32)
            }
        }
    }

    fun clearInstallPermissionPrompt() {
        installPermissionState.waitingForSettings = false
        setShowInstallPermission(false)
    }

    /**
     * Cancels both scan timers as well as the scanner, so no late check or timeout fires after the
     * stop.
     */
    fun stopScan() {
        scanning = false
        setScanInProgress(false)
        val handler = uiHandler
        handler.removeCallbacks(scanCheckTask)
        bluetoothScanner?.stopScan()
        handler.removeCallbacks(scanTimeoutTask)
    }

    /** ApkDownloadTask got the answer: the text says downloading, unknown sizes keep the bar indeterminate. */
    override fun onDownloadStarted(totalBytes: Long) {
        downloadStatusText.value = getString(R.string.text_downloading_update)
        downloadIndeterminate.value = totalBytes <= 0
    }

    /**
     * Cancels the download coroutine and hides progress; downloadCancelled stays set until
     * startUpdateDownload clears it.
     */
    fun cancelUpdateDownload() {
        Log.d("WeightActivity", "Update download cancelled by user")
        downloadCancelled = true
        downloadJob?.cancel(null)
        downloadJob = null
        setDownloadProgressVisible(false)
    }

    /**
     * Starts a fresh tare from the live reading. A settings container of 0.5 kg with raw 2.5 kg
     * gives an offset of 2.0 kg, never below zero. Without one, the offset is the raw reading
     * unless it lies within the trigger weight, for example 0.015 kg with a 0.02 kg trigger gives
     * 0. The state then becomes calibrated, the net 0, and the display and view model are
     * refreshed.
     */
    fun tareWithRaw() {
        val raw = rawWeight()
        // -1000.0 marks an unavailable reading
        if (raw == -1000.0) {
            return
        }
        Log.v("WeightActivity", "tareWithRaw(raw=$raw)")
        // Clears the pending measurement and summary first, so a half-finished selection never
        // survives the tare.
        resetSelection(true)
        dispatchEventAction(WeightDisplayEvent(null, 0, null, null, null, null, 1021))
        val now = System.currentTimeMillis()
        val containerKg = if (containerFromSettings) (selectedContainer?.weight ?: 0) / 1000.0 else 0.0
        val trigger = triggerWeight()
        val result: TareResult
        if (containerKg > 0.0) {
            val net = raw - 0.0 - containerKg
            result = TareResult(if (net < 0.0) 0.0 else net)
        } else {
            val net = raw - 0.0
            result = TareResult(if (Math.abs(net) <= trigger) 0.0 else net)
        }
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        loadOffset = result.offset
        measuredWeight = 0.0
        previousRawWeight = raw
        updateWeight(raw, false)
        pushStateToUi()
        window.clearFlags(128)
    }

    /**
     * Data is usable only when at least one waste category has subcategories. Otherwise scanning
     * stops, any persistent error is dropped so the blocking banner can appear, event 2002 is
     * reported and a task is posted to run again in 10 s.
     */
    fun checkDataUsability(): Boolean {
        Log.v("WeightActivity", "checkDataUsability()")
        val categories = dataHandler.getFoodWasteCategoryList()
        wasteCategories = categories
        if (categories.isNotEmpty()) {
            for (category in wasteCategories) {
                if (category.items.isNotEmpty()) {
                    clearErrorBanner()
                    return true
                }
            }
        }
        stopScan()
        val handler = uiHandler
        handler.removeCallbacks(scanTimeoutTask)
        setScanInProgress(false)
        persistentError.value = null
        showError(getString(R.string.error_no_food_waste_categories), true, false, true, true)
        EventLog.report(this, 2002, EventSource.DEVICE, null, "WeightActivity invalid food waste category setup", null, 40)
        handler.postDelayed(ActivityTask(this, 3.toByte()), 10000L)
        return false
    }

    /**
     * Tares on the current reading: offset = raw − settings container weight, for example 4.0 kg
     * raw with a 0.5 kg container gives 3.5 kg. A container chosen during selection rather than
     * from settings is dropped here.
     */
    fun applyTare(raw: Double) {
        val now = System.currentTimeMillis()
        val fromSettings = containerFromSettings
        val container = selectedContainer
        val containerKg = if (fromSettings && container != null && container.weight > 0) container.weight / 1000.0 else 0.0
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        loadOffset = raw - 0.0 - containerKg
        measuredWeight = 0.0
        previousRawWeight = raw
        if (!fromSettings) {
            selectedContainer = null
            selectedContainerCategory = null
            containerOverride = false
        }
        updateWeight(raw, false)
        pushStateToUi()
        window.clearFlags(128)
    }

    /**
     * Only resets the completed-summary fields; pendingMeasurement itself is cleared by the
     * callers.
     */
    fun clearPendingMeasurement() {
        measurementCompleted = false
        summaryWeightText = ""
        summaryHasContainer = false
        containerName = ""
        containerWeightLabel = ""
        completedNetWeight = 0.0
    }

    fun dispatchEvent(event: WeightEvent) {
        viewModel.onEvent(event)
    }

    fun resetSelection(clearPending: Boolean) {
        if (clearPending) {
            pendingMeasurement = null
            clearPendingMeasurement()
        }
        val vm = viewModel
        vm.selection.current = SelectionStep.COMPLETED
        vm.publishSelection()
        dispatchEventAction(ModeEvent(WeightMode.NONE))
        dispatchEventAction(ClearSummaryEvent)
        dispatchEventAction(ClearSubtitleEvent)
        selectedContainerCategory = null
        if (!containerFromSettings) {
            selectedContainer = null
        }
        containerOverride = false
    }

    fun dispatchEventAction(event: WeightEvent) {
        viewModel.onEvent(event)
    }

    /**
     * Three padding sets share left and right values and differ only in top and bottom; the
     * container screens choose among them by button count.
     */
    fun buttonPaddings(): Triple<ButtonPadding, ButtonPadding, ButtonPadding> {
        val large = ButtonPadding(resources.getDimension(R.dimen.button_container_padding_left).toInt(),
                resources.getDimension(R.dimen.button_container_padding_top_large).toInt(),
                resources.getDimension(R.dimen.button_container_padding_right).toInt(),
                resources.getDimension(R.dimen.button_container_padding_bottom_large).toInt())
        val normal = ButtonPadding(resources.getDimension(R.dimen.button_container_padding_left).toInt(),
                resources.getDimension(R.dimen.button_container_padding_top).toInt(),
                resources.getDimension(R.dimen.button_container_padding_right).toInt(),
                resources.getDimension(R.dimen.button_container_padding_bottom).toInt())
        val small = ButtonPadding(resources.getDimension(R.dimen.button_container_padding_left).toInt(),
                resources.getDimension(R.dimen.button_container_padding_top_small).toInt(),
                resources.getDimension(R.dimen.button_container_padding_right).toInt(),
                resources.getDimension(R.dimen.button_container_padding_bottom_small).toInt())
        return Triple(large, normal, small)
    }

    /**
     * Cancels the queued sync task and any running sync job before launching a new one, so syncs
     * never overlap; the please-wait indicator is shown before the launch.
     */
    fun updateData(showPleaseWait: Boolean) {
        Log.v("WeightActivity", "updateData(showPleaseWait=$showPleaseWait)")
        val handler = uiHandler
        val task = syncTask
        handler.removeCallbacks(task)
        syncJob?.cancel(null)
        syncJob = null
        val coordinator = weightSyncCoordinator
        val pleaseWait = PleaseWaitToggle(showPleaseWait, this)
        val listener = syncListener
        pleaseWait.setVisible(true)
        syncJob = lifecycleScope.launch(block = SyncRun(coordinator, this, listener, this, this, handler, task, pleaseWait, null))
    }

    /**
     * Returns the stored tare offset only while the load it belongs to is still there, otherwise
     * 0. Without a settings container the offset is kept while the gross is at least the trigger
     * weight: offset 2.0 kg with raw 0.01 kg and a 0.02 kg trigger returns 0. With a settings
     * container, a negative offset is kept while the net stays within the trigger of it, and a
     * positive one while the net is at least the trigger.
     */
    fun currentLoadOffset(raw: Double): Double {
        val containerKg = if (containerFromSettings) (selectedContainer?.weight ?: 0) / 1000.0 else 0.0
        val offset = loadOffset
        val trigger = triggerWeight()
        val gross = raw - 0.0
        if (containerKg > 0.0) {
            val net = gross - containerKg
            if (if (offset < 0.0) !(Math.abs(net - offset) < trigger) else !(net >= trigger)) {
                return 0.0
            }
        } else if (!(Math.abs(gross) >= trigger)) {
            return 0.0
        }
        return offset
    }

    /**
     * Reconciles the device selection first, then shows a blocking error when no scale or manual
     * device exists, clears errors when one is selected, and otherwise asks for a selection and
     * marks the scale unavailable.
     */
    fun checkDevices() {
        syncDeviceSelection()
        val scales = dataHandler.getBluetoothScaleDeviceList()
        val manualDevices = dataHandler.getManualScaleDeviceList()
        if (scales.isEmpty() && manualDevices.isEmpty()) {
            showError(getString(R.string.error_no_weight_devices), true, false, false, true)
            return
        }
        if (selectedDeviceId != 0L) {
            clearErrorBanner()
            return
        }
        showError(getString(R.string.error_device_not_selected), true, false, false, true)
        dispatchEvent(ScaleAvailableEvent(false))
    }

    /**
     * Downloads the update APK on the IO dispatcher and installs it on the main dispatcher, after
     * checking that the policy still offers an update from the same URL. CancellationException is
     * rethrown untouched so coroutine cancellation propagates without being logged; any other
     * failure is logged, reported as event 6002 and rethrown to the caller.
     */
    suspend fun downloadAndInstallApk(url: String) {
        try {
            val policy = updateManager()?.policyFlow?.value ?: currentUpdatePolicy()
            if (policy.type == UpdateType.NONE || policy.artifact.url != url) {
                throw IllegalArgumentException("Update policy changed before download")
            }
            val progress = DownloadProgressCallback(this, null, 19.toByte())
            val file = withContext(Dispatchers.IO, ApkDownloadTask(policy, this, progress, null)) as File
            withContext(Dispatchers.Main, ApkInstallStep(this, file, null, 27.toByte()))
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Log.e("WeightActivity", "downloadAndInstallApk failed: " + e.message, e)
            val message = "WeightActivity downloadAndInstallApk failed: " + e.message
            EventLog.report(this, 6002, EventSource.APP, null, message, null, 40)
            throw e
        }
    }

    /**
     * Decides which single error banner the view model shows. While weighing (state 2) only the
     * no-production, offline and negative-weight messages get through and anything else hides the
     * banner. Offline always wins, and a visible no-production message stays unless a persistent
     * error exists. A persistent error replaces the given message. A visible, non-blank result is
     * shown through showErrorIfChanged, and anything else hides a shown banner.
     */
    fun showError(message: String?, blocking: Boolean, showRetry: Boolean, dismissible: Boolean, visible: Boolean) {
        val current = viewModel.uiState().error
        val shown = current.visible
        val state = measurementState
        if (state == 2 && message != getString(R.string.error_no_production_categories)
                && message != getString(R.string.error_backend_offline)
                && message != getString(R.string.error_negative_weight) && !isBackendOffline()) {
            if (shown) {
                dispatchEvent(HideErrorEvent)
            }
            return
        }
        if (isBackendOffline()) {
            showErrorIfChanged(current, this, getString(R.string.error_backend_offline), false, false, false)
            return
        }
        if (!hasPersistentError() && shown && current.message == getString(R.string.error_no_production_categories)) {
            showErrorIfChanged(current, this, getString(R.string.error_no_production_categories), false, false, false)
            return
        }
        var error = ErrorInfo(message ?: "", visible, blocking, showRetry, dismissible)
        val persistent = persistentError.value as ErrorInfo?
        if (persistent != null) {
            error = persistent
        }
        if (error.visible && !error.message.isBlank()) {
            showErrorIfChanged(current, this, error.message, error.blocking, error.showRetry, error.dismissible)
            return
        }
        if (shown) {
            dispatchEvent(HideErrorEvent)
        }
    }

    /**
     * The first time the weight fails, it stores a persistent error, resets the measurement to
     * calibrated and waste, clears the selection and shows the old-weight text with a blocking
     * banner. If a persistent error already exists it only refreshes the message as non-blocking,
     * so repeated failures do not reset again.
     */
    fun showWeightError(message: String) {
        setScanInProgress(false)
        val persistent = hasPersistentError()
        persistentError.value = ErrorInfo(message, true, !persistent, true, true)
        if (persistent) {
            showError(message, false, true, true, true)
            return
        }
        val now = System.currentTimeMillis()
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        measuredWeight = 0.0
        previousRawWeight = 0.0
        measurementType = 2
        multiplier = 1
        resetSelection(true)
        pushStateToUi()
        dispatchEventAction(WeightDisplayEvent(getString(R.string.text_old_weight), 0, false, "", "", 0.0, 60))
        showError(message, true, true, true, true)
        window.clearFlags(128)
    }

    /**
     * For a manual (non-Bluetooth) device: scanning stops, the state becomes calibrated with zero
     * offset, the startup tare is marked done so none fires later, and the scale is marked
     * unavailable with a manual-scale notice.
     */
    fun enterManualIdleMode() {
        Log.i("WeightActivity", "Manual device selected -> enterManualIdleMode()")
        stopScan()
        uiHandler.removeCallbacks(scanTimeoutTask)
        setScanInProgress(false)
        scaleMode = ScaleMode.MANUAL
        val now = System.currentTimeMillis()
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        persistentError.value = null
        loadOffset = 0.0
        measuredWeight = 0.0
        previousRawWeight = 0.0
        startupTareDone = true
        showError(getString(R.string.error_manual_scale_selected), false, true, true, true)
        dispatchEvent(ScaleAvailableEvent(false))
        dispatchEventAction(WeightDisplayEvent(getString(R.string.weight_text, 0.0, unitLabel), null, false, "", "", null, 574))
        pushStateToUi()
        window.clearFlags(128)
    }

    /**
     * Recomputes the displayed net from a raw reading. Net = raw − container − active offset, for
     * example 5.0 kg raw, a 0.5 kg container and a 1.0 kg offset give 3.5 kg. Values within the
     * trigger become 0, and negative values are kept only with a settings container, otherwise
     * clamped to 0. It also shows or clears the negative-weight banner, and when reschedule is
     * true it posts the timeout task again after 15 s.
     */
    fun updateWeight(raw: Double, reschedule: Boolean) {
        val completed = measurementCompleted
        val task = scanTimeoutTask
        val handler = uiHandler
        if (completed) {
            if (reschedule) {
                handler.postDelayed(task, 15000L)
            }
            return
        }
        if (raw == -1000.0) {
            return
        }
        val container = selectedContainer
        val hasContainer = container != null
        val containerGrams = container?.weight ?: 0
        val containerKg = containerGrams / 1000.0
        val offset = currentLoadOffset(raw)
        val gross = raw - 0.0
        val netRaw = gross - containerKg - offset
        val trigger = triggerWeight()
        // Order matters: the dead band around zero is applied before the negative clamp, so −0.01
        // kg with a 0.02 kg trigger shows 0 rather than a tiny negative.
        val net: Double = if (Math.abs(netRaw) < trigger) {
            0.0
        } else if (containerFromSettings && (hasContainer || measurementState != 1)) {
            netRaw
        } else {
            if (netRaw < 0.0) 0.0 else netRaw
        }
        measuredWeight = net
        val weightText = getString(R.string.weight_text, net * unitFactor, unitLabel)
        val name = if (hasContainer) selectedContainer?.name ?: "" else ""
        val containerText = if (hasContainer) getString(R.string.weight_text, unitFactor * containerKg, unitLabel) else ""
        // The gross shown removes the tare offset unless the container came from settings; for
        // example raw 3.0 kg with offset 1.0 kg shows 2.0 kg, never below zero.
        val grossWithoutOffset = gross - (if (containerFromSettings) 0.0 else offset)
        val grossShown = if (grossWithoutOffset < 0.0) 0.0 else grossWithoutOffset
        val containerId = selectedContainer?.id
        val measured = measuredWeight
        Log.w("WeightActivity",
                "WEIGHT_CALC raw=" + raw + " autoCal=0.0 container=" + containerId + " containerGrams=" + containerGrams
                + " containerKg=" + containerKg + " loadOffset=" + offset + " netKgRaw=" + netRaw + " measuredWeight=" + measured
                + " triggerKg=" + trigger)
        dispatchEventAction(WeightDisplayEvent(weightText, null, hasContainer, name, containerText, grossShown, 62))
        val negative = netRaw <= -trigger && hasContainer && containerFromSettings
        negativeWeight = negative
        if (negative) {
            showError(getString(R.string.error_negative_weight), false, true, true, true)
        } else {
            val error = viewModel.uiState().error
            if (error.visible && error.message == getString(R.string.error_negative_weight) || measuredWeight > 0.0 && !isNoProductionCategoriesError()) {
                clearErrorBanner()
            }
        }
        if (reschedule) {
            handler.postDelayed(task, 15000L)
        }
    }

    /**
     * Puts the screen into a blocking state when no scale or manual device exists, with zeroed
     * weights and the startup tare marked done so none fires.
     */
    fun showNoScaleError() {
        Log.i("WeightActivity", "No scale or manual measuring setup -> blocking error state")
        stopScan()
        uiHandler.removeCallbacks(scanTimeoutTask)
        setScanInProgress(false)
        val now = System.currentTimeMillis()
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        persistentError.value = null
        loadOffset = 0.0
        measuredWeight = 0.0
        previousRawWeight = 0.0
        startupTareDone = true
        dispatchEvent(ScaleAvailableEvent(false))
        dispatchEventAction(WeightDisplayEvent("", null, false, "", "", null, 574))
        showError(getString(R.string.error_no_weight_devices), true, false, false, true)
        pushStateToUi()
        window.clearFlags(128)
    }

    /**
     * Like showWeightError, but always resets and shows a non-blocking banner, and the stored
     * persistent error has no retry.
     */
    fun showScaleError(message: String) {
        setScanInProgress(false)
        persistentError.value = ErrorInfo(message, true, false, true, true)
        val now = System.currentTimeMillis()
        measurementState = 1
        stateChangeTime = now
        lastChangeTime = now
        measuredWeight = 0.0
        previousRawWeight = 0.0
        measurementType = 2
        multiplier = 1
        resetSelection(true)
        pushStateToUi()
        dispatchEventAction(WeightDisplayEvent(getString(R.string.text_old_weight), 0, false, "", "", 0.0, 60))
        showError(message, false, true, true, true)
        window.clearFlags(128)
    }

    /**
     * Does nothing outside manual mode; otherwise it returns to scale mode, drops the persistent
     * error and clears the banner.
     */
    fun exitManualMode() {
        if (scaleMode != ScaleMode.MANUAL) {
            return
        }
        Log.i("WeightActivity", "Exiting manual mode -> SCALE mode")
        scaleMode = ScaleMode.SCALE
        persistentError.value = null
        dispatchEventAction(ScaleAvailableEvent(true))
        pushStateToUi()
        clearErrorBanner()
    }

    fun currentUpdatePolicy(): UpdatePolicy {
        return updatePolicyState.value
    }

    /**
     * Data callbacks may arrive off the main thread, so handling is posted with runOnUiThread.
     */
    override fun onDataError(error: Int) {
        Log.d("WeightActivity", "onDataError($error)")
        runOnUiThread(DataErrorTask(this, error, 0.toByte()))
    }

    fun isBackendOffline(): Boolean {
        return backendOffline.value
    }

    fun isInstallPermissionPending(): Boolean {
        return showInstallPermission.value
    }

    fun hasPersistentError(): Boolean {
        return (persistentError.value as ErrorInfo?) != null
    }

    /**
     * The trigger weight is 1/1250 of the device capacity, at least 0.01 kg, or 0.02 kg when
     * capacity is 0: 150 kg gives 0.12 kg, while 10 kg gives 0.008 raised to 0.01.
     */
    fun triggerWeight(): Double {
        val capacity = weightCalculator.dataHandler.getMaxWeight(selectedDeviceId)
        return Math.max(if (capacity == 0) 0.02 else Math.max(capacity / 1250.0, 0.01), 0.01)
    }

    override fun onBluetoothError() {
        Log.v("WeightActivity", "onBluetoothError(0)")
    }

    /**
     * Containers with category id 0, leaving out the temporary container, which also uses id 0.
     */
    fun uncategorizedContainers(): ArrayList<Container> {
        val all = dataHandler.getContainerList()
        val result = ArrayList<Container>()
        for (container in all) {
            if (container.category == 0 && container.id != 0) {
                result.add(container)
            }
        }
        return result
    }

    override fun onBluetoothEnabled() {
        if (resumed && bluetoothRecovery.startRecovery()) {
            startScan()
        }
    }

    fun updateManager(): UpdateManager? {
        return (application as WasteScaleApplication).updateManager
    }

    override fun onBluetoothConnected() {
        if (resumed && bluetoothRecovery.startRecovery()) {
            startScan()
        }
    }

    /**
     * Drops back to the waiting state and ends the syncing indicator; error 2 sends the user to
     * login, and other errors are handled on the UI thread unless the activity is finishing.
     */
    override fun onSyncFailed(error: Int) {
        measurementState = 0
        dispatchEvent(SyncingEvent(false))
        if (isFinishing) {
            return
        }
        if (error == 2) {
            redirectToLogin(this)
            return
        }
        runOnUiThread(DataErrorTask(this, error, 1.toByte()))
    }

    /**
     * Returns the current load in kilograms, or −1000.0 when no reading can be used: no device or
     * MAC, an empty frame, no positive calibration factor, an unknown frame type or a parse
     * failure. Calibration factor and zero offset come from the scale entry matching the selected
     * device. ScaleFrame frames average samples and work in grams; DynamicFrame frames must be 27
     * bytes and work in kilograms. Both zero out values within one gram and round to whole grams.
     */
    fun rawWeight(): Double {
        if (selectedDeviceId != 0L && selectedMac.length != 0) {
            val deviceId = selectedDeviceId
            val mac = selectedMac
            val data = weightCalculator.dataHandler
            val frame = data.lookup(mac)
            val scales = data.scaleDevices
            val raw = frame.payload as ByteArray?
            if (raw != null && raw.size != 0) {
                var factor = 0.0
                for (scale in scales) {
                    if (scale.deviceId == deviceId) {
                        factor = scale.slope
                        break
                    }
                }
                var zeroOffset = 0.0
                for (scale in scales) {
                    if (scale.deviceId == deviceId) {
                        zeroOffset = scale.tare
                        break
                    }
                }
                if (factor <= 0.0) {
                    return -1000.0
                }
                val frameType = frame.frameType()
                val source = EventSource.BLE
                if (frameType != 9) {
                    if (frameType != 12) {
                        return -1000.0
                    }
                    val rounded: Double
                    try {
                        val samples = ScaleFrame(raw).samples
                        val first = samples[0]
                        var sum = first.toDouble()
                        var count = 1
                        // Average the leading samples that stay within 5 units of the first one
                        for (index in 1 until 11) {
                            val sample = if (index >= 0 && index < 11) samples[index] else 0
                            if (Math.abs(first - sample) > 5) {
                                break
                            }
                            sum += sample.toDouble()
                            count++
                        }
                        val grams = (sum / count - zeroOffset) * factor
                        if (-1.0 <= grams && grams <= 1.0) {
                            return 0.0
                        }
                        rounded = Math.rint(grams)
                    } catch (e: Exception) {
                        EventLog.report(data.appContext, 1010, source, deviceId,
                                "ScaleFrame parse failed:" + e.javaClass.simpleName + ":" + e.message + " mac=" + mac, null, 32)
                        return -1000.0
                    }
                    return rounded / 1000.0
                }
                if (raw.size != 27) {
                    EventLog.report(data.appContext, 1010, source, deviceId, "DynamicFrame invalid raw length=" + raw.size + " mac=" + mac, null, 32)
                    return -1000.0
                }
                val kg = (DynamicFrame(raw).weightKg - zeroOffset / 1000.0) * factor
                // Multiplying by 1000, rounding and dividing keeps three decimals, so 1.23456 kg
                // becomes 1.235 kg.
                return Math.rint((if (-0.001 <= kg && kg <= 0.001) 0.0 else kg) * 1000.0) / 1000.0
            }
        }
        return -1000.0
    }

    fun hasContainerCategories(): Boolean {
        Log.v("DataHandler", "getContainerCategoryList()")
        return !dataHandler.containerCategories.isEmpty() || !uncategorizedContainers().isEmpty()
    }

    /**
     * Weight callbacks are ignored once the activity is finishing; otherwise the refresh is posted
     * to the UI thread.
     */
    override fun onWeightDataReceived() {
        if (isFinishing) {
            return
        }
        runOnUiThread(ActivityTask(this, 5.toByte()))
    }

    /**
     * Passing an invisible, empty error hides the banner, unless showError keeps offline,
     * no-production or persistent errors in place.
     */
    fun clearErrorBanner() {
        showError(null, false, false, false, false)
    }

    override fun onSyncCompleted(status: Int) {
        Log.d("WeightActivity", "onSyncCompleted() status=$status")
        runOnUiThread(StatusTask(this, status, 4.toByte()))
    }

    /**
     * Installs a downloaded APK only while the policy still offers an update, otherwise deleting
     * the file. The file is first checked with ApkVerifier against the policy's version code,
     * expected hash and signature, and any failure deletes it and shows a toast. Without
     * permission to install packages, the file is kept and the artifact key stored so
     * refreshInstallPermission or onCreate can resume later. Otherwise the installer is started
     * with a VIEW intent for the package-archive type, and the fallback download page opens if no
     * activity handles it.
     */
    fun installDownloadedApk(apk: File) {
        val policy = updateManager()?.policyFlow?.value ?: UpdatePolicy.EMPTY
        val type = policy.type
        if (type == UpdateType.NONE) {
            pendingInstallApk = null
            clearInstallPermissionPrompt()
            apk.delete()
            return
        }
        try {
            val artifact = policy.artifact
            ApkVerifier.verify(this, apk, policy.versionCode, artifact.expectedHash, artifact.expectedSignature)
        } catch (e: Throwable) {
            pendingInstallApk = null
            clearInstallPermissionPrompt()
            apk.delete()
            Toast.makeText(this, R.string.toast_update_validation_or_download_failed, 1).show()
            return
        }
        if (!packageManager.canRequestPackageInstalls()) {
            pendingInstallApk = apk
            val state = installPermissionState
            val currentPolicy = updateManager()?.policyFlow?.value ?: currentUpdatePolicy()
            val artifact = currentPolicy.artifact
            val currentType = currentPolicy.type
            var artifactKey: String? = null
            if (currentType != UpdateType.NONE && artifact.isComplete()) {
                artifactKey = "" + currentType + "|" + currentPolicy.versionCode + "|" + currentPolicy.versionName + "|" + artifact
            }
            state.waitingForSettings = false
            state.artifactKey = artifactKey
            setShowInstallPermission(true)
            return
        }
        pendingInstallApk = null
        clearInstallPermissionPrompt()
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(1)
        intent.addFlags(268435456)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val message = "WeightActivity installDownloadedApk failed: " + e.message
            EventLog.report(this, 6002, EventSource.APP, null, message, null, 40)
            Toast.makeText(this, getString(R.string.toast_unable_to_start_installer), 1).show()
            openDownloadPage("APK installer could not be started")
        }
    }

    /**
     * Recomputes the display from a fresh reading without rescheduling the timeout, then
     * republishes state.
     */
    fun refreshWeight() {
        updateWeight(rawWeight(), false)
        pushStateToUi()
    }

    fun isNoProductionCategoriesError(): Boolean {
        val error = viewModel.uiState().error
        return error.visible && error.message == getString(R.string.error_no_production_categories)
    }

    /**
     * Reloads categories and containers after a data sync. The selected container is not reloaded
     * from preferences while weighing, so the active measurement keeps its container and tare; the
     * remaining work is posted to the UI thread.
     */
    override fun onDataCompleted() {
        Log.d("WeightActivity", "onDataCompleted(true)")
        wasteCategories = dataHandler.getFoodWasteCategoryList()
        containers = dataHandler.getContainerList()
        Log.v("DataHandler", "getContainerCategoryList()")
        containerCategories = dataHandler.containerCategories
        if (measurementState != 2) {
            reloadSelectedContainerFromPreferences()
        } else {
            Log.w("WeightActivity",
                    "onDataCompleted(): keeping active measurement container=" + selectedContainer?.id
                    + ", skipping reloadSelectedContainerFromPreferences() while weighing")
        }
        runOnUiThread(ActivityTask(this, 2.toByte()))
    }

    /**
     * Reasons are asked for only when the server allows it and the "preference_ask_reason" setting
     * is on.
     */
    fun askReasonEnabled(): Boolean {
        val allowed = dataHandler.foodWasteReason
        val enabled = preferences.getBoolean("preference_ask_reason", false)
        return allowed && enabled
    }

    /**
     * Reads the button id from the view tag: Int directly, Long narrowed to Int, and String or any
     * other object parsed as text; tags that do not parse are ignored.
     */
    override fun onClick(view: View) {
        val tag = view.tag
        val id: Int? = when (tag) {
            null -> null
            is Int -> tag
            is Long -> tag.toLong().toInt()
            is String -> tag.toIntOrNull()
            else -> tag.toString().toIntOrNull()
        }
        if (id != null) {
            onClickWithId(id)
        }
    }

    /**
     * Builds the screen. The recovery bundle comes from the launch intent on a fresh start and
     * from saved state otherwise; its Bluetooth and install-permission entries are copied into a
     * child bundle for WorkflowRecovery. If that redirects, setup stops and later lifecycle
     * methods return early. Next it restores install-permission state, builds the sync, Bluetooth,
     * tare and state-machine helpers, reads the stored category and subcategory, checks devices,
     * sets up the one-second tare-hold animator, sets the Compose content, starts the collectors
     * and hides the system bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.v("WeightActivity", "onCreate()")
        super.onCreate(savedInstanceState)
        val recoveryBundle = if (savedInstanceState == null) {
            WorkflowRecovery.bundleFrom(intent, "weightRecovery")
        } else {
            savedInstanceState
        }
        Log.v("DataHandler", "getInstance()")
        var instance = DataHandler.instance
        if (instance == null) {
            instance = DataHandler(Objects.requireNonNull(applicationContext))
            DataHandler.instance = instance
        }
        dataHandler = instance
        val childRecoveryBundle = Bundle()
        recoveryBundle?.getBundle("bluetoothRecovery")?.let { childRecoveryBundle.putBundle("bluetoothRecovery", Bundle(it)) }
        recoveryBundle?.getString("pendingInstallApk")?.let { childRecoveryBundle.putString("pendingInstallApk", it) }
        childRecoveryBundle.putBoolean("showInstallPermission", recoveryBundle?.getBoolean("showInstallPermission") ?: false)
        childRecoveryBundle.putBoolean("waitingForInstallPermissionSettings",
                recoveryBundle?.getBoolean("waitingForInstallPermissionSettings") ?: false)
        recoveryBundle?.getString("installPermissionArtifact")?.let { childRecoveryBundle.putString("installPermissionArtifact", it) }
        if (WorkflowRecovery.redirectIfNeeded(this, dataHandler, "weightRecovery", childRecoveryBundle)) {
            redirectedForRecovery = true
            return
        }
        pendingInstallApk = recoveryBundle?.getString("pendingInstallApk")?.let { File(it) }
        setShowInstallPermission(recoveryBundle?.getBoolean("showInstallPermission") ?: false)
        val waitingForSettings = recoveryBundle?.getBoolean("waitingForInstallPermissionSettings") ?: false
        val pendingArtifact = recoveryBundle?.getString("installPermissionArtifact")
        installPermissionState = InstallPermissionState(waitingForSettings, pendingArtifact, 1.toByte())
        val apk = pendingInstallApk
        // An install is resumed only when the saved APK still exists, a prompt or settings visit
        // was pending, and the saved artifact key equals the one for the current policy; the
        // update manager flags are set under its lock.
        if (apk != null && apk.isFile && (isInstallPermissionPending() || installPermissionState.waitingForSettings)) {
            val stored = installPermissionState.artifactKey
            if (stored != null) {
                val policy = updateManager()?.policyFlow?.value ?: UpdatePolicy.EMPTY
                val artifact = policy.artifact
                val type = policy.type
                val fingerprint = if (type != UpdateType.NONE && artifact.isComplete()) {
                    "" + type + "|" + policy.versionCode + "|" + policy.versionName + "|" + artifact
                } else {
                    null
                }
                if (stored == fingerprint) {
                    val manager = updateManager()
                    if (manager != null) {
                        synchronized(manager) {
                            manager.resumeInstall = true
                            manager.installPending = true
                        }
                    }
                }
            }
        }
        bluetoothRecovery = BluetoothRecovery(this, recoveryBundle?.getBundle("bluetoothRecovery"), true,
                ActivityAction(this, 0.toByte()), ActivityHook(this, 0.toByte()), null, 32)
        unitFactor = 1.0
        WindowSetup.setDecorFitsSystemWindows(window, false)
        applySystemBars()
        window.addFlags(128)
        window.setSoftInputMode(3)
        measurementState = 0
        lastChangeTime = System.currentTimeMillis()
        lastClickTime = System.currentTimeMillis()
        refreshPaused = false
        startupTareDone = false
        Log.v("DataHandler", "getInstance()")
        var current = DataHandler.instance
        if (current == null) {
            current = DataHandler(Objects.requireNonNull(applicationContext))
            DataHandler.instance = current
        }
        dataHandler = current
        siteName = current.getCompanyName() ?: ""
        weightCalculator = WeightCalculator(dataHandler, 1.toByte())
        wasteCategories = dataHandler.getFoodWasteCategoryList()
        containers = dataHandler.getContainerList()
        Log.v("DataHandler", "getContainerCategoryList()")
        containerCategories = dataHandler.containerCategories
        val syncStep = SyncStep(DataRepository(this, dataHandler), 9.toByte())
        val syncRule = SyncRule(10.toByte())
        val syncPolicy = SyncPolicy(19.toByte())
        val uploadStep = UploadStep(UploadClient(dataHandler), 19.toByte())
        val uploader = MeasurementUploader(ApiClient(dataHandler), 7.toByte())
        weightSyncCoordinator = WeightSyncCoordinator(this, dataHandler, syncStep, syncPolicy, uploadStep, syncRule, uploader)
        val listController = DeviceListController(this, dataHandler, this)
        deviceListController = listController
        bluetoothScanner = BluetoothScanner(this, dataHandler, listController)
        bleCallbacks = BleScanController(this, ActivityHook(this, 1.toByte()), ActivityHook(this, 3.toByte()), ActivityHook(this, 4.toByte()))
        weightMeasurementFactory = WeightMeasurementFactory(dataHandler, 1.toByte())
        tareController = TareController(9.toByte(), false)
        weightStateMachine = WeightStateMachine(21.toByte())
        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        preferences = prefs
        selectedCategoryId = prefs.getInt("weightCategoryId", 0)
        selectedSubCategoryId = preferences.getInt("weightSubCategoryId", 0)
        checkDevices()
        onBackPressedDispatcher.addCallback(this, BackCallback(1.toByte(), true))
        // The animator runs 0 to 100 over one second, the same 1000 ms that finishTareHold
        // requires before it tares.
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 1000L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(TareProgressListener(this, 2.toByte()))
        tareAnimator = animator
        val bar = supportActionBar
        if (bar != null && bar.isShowing) {
            bar.hide()
        }
        setContent { WeightActivityContent(this) }
        lifecycleScope.launch(block = ActivityCoroutine(this, null, 1.toByte()))
        val manager = updateManager()
        if (manager != null) {
            lifecycleScope.launch(block = unnamed.UpdatePolicyCollector(this, manager, null))
        }
        applySystemBars()
        val window = window
        val controller = WindowInsetsControllerCompat(window, getWindow().decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }

    /**
     * Clears any pending measurement and releases the device list, BLE scan callbacks and the
     * live-weight job; skipped when onCreate redirected for recovery, since those objects were
     * never built.
     */
    override fun onDestroy() {
        Log.v("WeightActivity", "onDestroy()")
        super.onDestroy()
        if (redirectedForRecovery) {
            return
        }
        pendingMeasurement = null
        clearPendingMeasurement()
        deviceListController?.release()
        val callbacks = bleCallbacks
        if (callbacks != null) {
            callbacks.unregisterReceiver()
            callbacks.handler.removeCallbacks(callbacks.timeoutTask)
            callbacks.address = null
            callbacks.associationId = null
        }
        bleCallbacks = null
        weightFlow?.cancel(null)
        weightFlow = null
    }

    /**
     * Undoes onResume: it cancels sync, drops any pending measurement, unregisters the Bluetooth
     * receiver and network callback, stops the live report, the BLE callbacks and scanning, and
     * removes the queued sync task.
     */
    override fun onPause() {
        Log.v("WeightActivity", "onPause()")
        super.onPause()
        if (redirectedForRecovery) {
            return
        }
        resumed = false
        setScanInProgress(false)
        syncJob?.cancel(null)
        syncJob = null
        pendingMeasurement = null
        clearPendingMeasurement()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when an earlier onResume returned before registering.
        try {
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: IllegalArgumentException) {
            // receiver was not registered
        }
        val monitor = networkMonitor
        if (monitor != null && monitor.registered) {
            monitor.registered = false
            val callback = monitor.callback as NetworkCallbackImpl?
            if (callback != null) {
                try {
                    (monitor.connectivityManager as ConnectivityManager).unregisterNetworkCallback(callback)
                } catch (e: Exception) {
                    // callback already unregistered
                }
            }
            monitor.callback = null
        }
        networkMonitor = null
        weightFlow?.cancel(null)
        weightFlow = null
        bleCallbacks?.unregisterReceiver()
        stopScan()
        uiHandler.removeCallbacks(syncTask)
    }

    /**
     * Reloads everything that settings may have changed. A different stored device resets the
     * weighing. Unit, auto tare, production, multiplication and summary preferences are read;
     * imperial applies when "selected_weight_unit" is not 1, or by default in the US locale. A
     * preference change during a weight increase restarts the selection. When data is usable, it
     * registers the network callback, posts the first sync, refreshes the install prompt, then
     * enters manual mode, opens a pending calibration wizard or starts scanning, depending on the
     * device.
     */
    override fun onResume() {
        Log.v("WeightActivity", "onResume()")
        super.onResume()
        if (redirectedForRecovery) {
            return
        }
        applySystemBars()
        resumed = true
        onBackendOfflineChanged(dataHandler.lock.state.value as Boolean)
        persistentError.value = null
        unitFactor = 1.0
        unitLabel = getString(R.string.weight_unit_metric)
        val filter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
        filter.addAction("android.intent.action.BATTERY_CHANGED")
        registerReceiver(bluetoothStateReceiver, filter)
        val handler = uiHandler
        if (preferences.contains("selected_device")) {
            val stored = preferences.getString("selected_device", "0")
            val deviceId = (stored ?: "0").toLongOrNull() ?: 0L
            // Switching devices resets the measurement to waiting and posts the timeout task, so
            // the new device starts from a clean tare.
            if (deviceId != selectedDeviceId) {
                stopScan()
                resetWeighing()
                dispatchEventAction(WeightDisplayEvent("", null, false, "", "", null, 574))
                handler.postDelayed(scanTimeoutTask, 15000L)
            }
            selectedDeviceId = deviceId
        } else {
            selectedDeviceId = 0L
        }
        val scales = dataHandler.getBluetoothScaleDeviceList()
        val manualDevices = dataHandler.getManualScaleDeviceList()
        bleCallbacks?.setTargetAddresses(scales.map { MacFormat.format(it.deviceId, Locale.US) })
        syncDeviceSelection()
        reloadSelectedContainerFromPreferences()
        selectedDeviceSet.value = DeviceSelection.load(preferences, dataHandler.getFoodWasteCategoryIds())
        autoTareEnabled = preferences.getBoolean("preference_auto_tare", true)
        val productionAllowed = dataHandler.foodProductionInUse
        val productionPreference = preferences.getBoolean("preference_production", false)
        productionEnabled = productionAllowed && productionPreference
        multiplicationEnabled = preferences.getBoolean("preference_multiplication", true)
        showSummary = preferences.getBoolean("preference_show_summary", true)
        dispatchEventAction(TareButtonsEvent(true, true))
        val imperial = if (preferences.contains("selected_weight_unit")) {
            val unit = preferences.getString("selected_weight_unit", "1")
            ((unit ?: "1").toIntOrNull() ?: 1) != 1
        } else {
            Locale.getDefault().country == "US"
        }
        if (imperial) {
            unitLabel = getString(R.string.weight_unit_imperial)
            unitFactor = 2.20462
        }
        val noContainers = dataHandler.getContainerList().isEmpty()
        val hasCategories = hasContainerCategories()
        val offerContainers = !containerOverride && !noContainers && selectedContainer == null
        val askReason = askReasonEnabled()
        val selectedContainerPref = preferences.getString("selected_container", "0") ?: "0"
        // Changes count only when a previous value exists, so the first resume never resets a
        // selection.
        val prefsChanged = (lastProductionEnabled != null && lastProductionEnabled != productionEnabled)
                || (lastContainerOverride != null && lastContainerOverride != containerOverride)
                || (lastSelectedContainerPref != null && lastSelectedContainerPref != selectedContainerPref)
                || (lastAskReason != null && lastAskReason != askReason)
        if (measurementState == 2 && prefsChanged) {
            logSelection("onResume() prefsChanged -> reset selection", "prefsChanged=true")
            selectedContainerCategory = null
            multiplier = 1
            measurementType = 2
            dispatchEventAction(ClearSubtitleEvent)
            viewModel.startSelection(productionEnabled, offerContainers, hasCategories, askReason)
        }
        lastProductionEnabled = productionEnabled
        lastContainerOverride = containerOverride
        lastSelectedContainerPref = selectedContainerPref
        lastAskReason = askReason
        pushStateToUi()
        // Without usable category data, setup stops here, before the network callback, sync and
        // scanning are started.
        if (!checkDataUsability()) {
            bluetoothRecovery.dismiss()
            return
        }
        checkDevices()
        val monitor = NetworkMonitor()
        monitor.onAvailable = ActivityAction(this, 1.toByte())
        monitor.onLost = NetworkLostAction(28.toByte())
        monitor.connectivityManager = getSystemService("connectivity") as ConnectivityManager
        networkMonitor = monitor
        if (!monitor.registered) {
            monitor.registered = true
            val request = NetworkRequest.Builder().addCapability(12).build()
            val callback = NetworkCallbackImpl(monitor, 1.toByte())
            monitor.callback = callback
            (monitor.connectivityManager as ConnectivityManager).registerNetworkCallback(request, callback)
        }
        // Removing before posting guarantees a single queued sync task even after repeated
        // resumes.
        handler.removeCallbacks(syncTask)
        weightSyncCoordinator.active = true
        handler.post(syncTask)
        refreshInstallPermission()
        val deviceId = selectedDeviceId
        if (deviceId != 0L) {
            val mac = if (deviceId != 0L && dataHandler.isBluetoothDevice(deviceId)) {
                MacFormat.format(selectedDeviceId, Locale.getDefault())
            } else {
                ""
            }
            selectedMac = mac
            Log.v("WeightActivity", "Selected device MAC: $mac")
            if (!dataHandler.isBluetoothDevice(selectedDeviceId)) {
                bluetoothRecovery.dismiss()
                enterManualIdleMode()
                return
            }
            exitManualMode()
            dispatchEvent(ScaleAvailableEvent(true))
            clearErrorBanner()
            val calibrationRecovery = WorkflowRecovery.bundleFrom(intent, "calibrationRecovery")
            // The calibration extra is removed before launching the wizard, so a later resume does
            // not open it again.
            if (calibrationRecovery != null) {
                intent.removeExtra("calibrationRecovery")
                stopScan()
                val calibrationIntent = Intent(this, CalibrationWizardActivity::class.java)
                        .putExtra("calibrationRecovery", calibrationRecovery)
                        .putExtra("workflowRecoveryToken", WorkflowRecovery.token)
                calibrationLauncher.launch(calibrationIntent)
                return
            }
            startScan()
            return
        }
        bluetoothRecovery.dismiss()
        if (scales.isEmpty() && manualDevices.isEmpty()) {
            showNoScaleError()
        }
    }

    /**
     * Saves the same keys that onCreate reads back, so Bluetooth recovery and a pending install
     * prompt survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (redirectedForRecovery) {
            super.onSaveInstanceState(outState)
            return
        }
        outState.putBundle("bluetoothRecovery", bluetoothRecovery.saveState())
        pendingInstallApk?.let { outState.putString("pendingInstallApk", it.absolutePath) }
        outState.putBoolean("showInstallPermission", isInstallPermissionPending())
        outState.putBoolean("waitingForInstallPermissionSettings", installPermissionState.waitingForSettings)
        installPermissionState.artifactKey?.let { outState.putString("installPermissionArtifact", it) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Hides the system bars again each time the window regains focus, since they may have been
     * shown in the meantime.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val window = window
            val controller = WindowInsetsControllerCompat(window, getWindow().decorView)
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        }
    }

    fun logSelection(event: String, detail: String) {
        val state = measurementState
        val step = currentSelectionState()
        val raw = rawWeight()
        val measured = measuredWeight
        val containerId = selectedContainer?.id
        val categoryId = selectedContainerCategory?.id
        val production = productionEnabled
        val type = measurementType
        Log.w("WeightActivity",
                "SEL " + event + " state=" + state + " sel=" + step + " raw=" + raw + " autoCal=0.0 meas=" + measured + " container="
                + containerId + " cat=" + categoryId + " prod=" + production + " type=" + type + " " + detail)
    }

    /**
     * Same id meanings as selectContainer, plus -4 for the uncategorized group; choosing any
     * category clears the container so the next step can pick one inside it.
     */
    private fun selectContainerCategory(id: Int) {
        Log.i("WeightActivity", "selectContainerCategory($id)")
        when (id) {
            -4 -> {
                selectedContainerCategory = uncategorizedContainerCategory()
                selectedContainer = null
                refreshWeight()
            }
            -2 -> {
                selectedContainer = null
                selectedContainerCategory = null
                containerFromSettings = false
                refreshWeight()
            }
            -1 -> {
                val name = getString(R.string.temporary_container_name)
                val raw = rawWeight()
                dataHandler.saveContainer(((raw - 0.0 - (if (containerFromSettings) 0.0 else currentLoadOffset(raw))) * 1000.0).toInt(), name)
                tareWithRaw()
            }
            0 -> {
                val current = selectedContainer
                if (current == null || current.id != 0) {
                    selectedContainer = dataHandler.getDefaultContainer()
                    selectedContainerCategory = null
                    containerFromSettings = false
                    refreshWeight()
                }
            }
            else -> {
                selectedContainerCategory = containerCategories.firstOrNull { it.id == id }
                selectedContainer = null
                containerFromSettings = false
                refreshWeight()
            }
        }
    }

    /**
     * Id 1 selects production and any other id waste, which also resets the multiplier. Production
     * without production categories shows a banner but the selection still moves on to categories.
     */
    private fun selectProduction(id: Int) {
        Log.i("WeightActivity", "selectProduction($id)")
        val type = if (id == 1) 1 else 2
        measurementType = type
        if (type == 1) {
            if (dataHandler.getFoodProductionCategoryList().isEmpty()) {
                showError(getString(R.string.error_no_production_categories), false, false, false, true)
                pushStateToUi()
            } else {
                clearErrorBanner()
                pushStateToUi()
            }
        } else {
            multiplier = 1
            clearErrorBanner()
            pushStateToUi()
        }
        val vm = viewModel
        val selection = vm.selection
        selection.isWaste = measurementType == 2
        selection.current = SelectionStep.CATEGORIES
        vm.publishSelection()
    }

    /**
     * Looks the id up among production categories when production is enabled and chosen, otherwise
     * among waste categories. An unknown id is reported as event 6001 and opens the
     * unknown-category dialog. A category with exactly one subcategory without details selects
     * that subcategory at once and skips its screen.
     */
    private fun selectCategory(id: Int) {
        Log.i("WeightActivity", "selectCategory($id)")
        val list = if (productionEnabled && measurementType == 1) dataHandler.getFoodProductionCategoryList() else dataHandler.getFoodWasteCategoryList()
        val category = list.firstOrNull { it.id == id }
        if (category == null) {
            Log.w("WeightActivity", "selectCategory(): category not found id=$id")
            EventLog.report(this, 6001, EventSource.APP, null, "WeightActivity category not found id=$id", null, 40)
            dispatchEvent(DialogEvent(UnknownCategoryDialog))
            return
        } else {
            selectedCategoryId = category.id
            val editor = preferences.edit()
            editor.putInt("weightCategoryId", selectedCategoryId)
            editor.apply()
            val subCategories = category.items
            // A single subcategory without details is chosen automatically
            if (subCategories.size == 1 && !(subCategories[0] as SubCategory).external) {
                selectSubcategory((subCategories[0] as SubCategory).id)
                showReasonsOrComplete()
                return
            }
        }
        val vm = viewModel
        vm.selection.current = SelectionStep.SUB_CATEGORIES
        vm.publishSelection()
    }

    /**
     * Central click handler for the selection steps. Clicks are dropped when the production
     * setting just changed, a persistent error exists, or the weight is negative, except for ids
     * -1, -2 and -3. Clicks within 300 ms of the previous one are also dropped, as are clicks
     * while the net is not positive, except those three ids. Id -3 steps back, while other ids go
     * to the handler for the current step.
     */
    fun onClickWithId(id: Int) {
        if (refreshProductionSetting() || hasPersistentError() || (negativeWeight && id != -1 && id != -3 && id != -2)) {
            return
        }
        logSelection("onClickWithId($id) BEFORE", "lastClick=$lastClickTime lastChange=$lastChangeTime")
        Log.i("WeightActivity", "onClick($id) selState=" + currentSelectionState())
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 300L) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        lastChangeTime = System.currentTimeMillis()
        if (measuredWeight <= 0.0 && id != -3 && id != -1 && id != -2) {
            return
        }
        if (id != -3) {
            when (currentSelectionState()) {
                SelectionStep.CONTAINER_CATEGORIES -> {
                    if (hasMultipleContainerCategories()) {
                        selectContainerCategory(id)
                        // Id -1 created a temporary container and already tared, which resets the
                        // selection, so no step change follows.
                        if (id == -1) {
                            return
                        }
                        if (id != 0) {
                            val vm = viewModel
                            val selection = vm.selection
                            if (id == -2) {
                                selection.previous = selection.current
                                selection.current = if (!selection.productionChoice) SelectionStep.CATEGORIES else SelectionStep.PRODUCTION_CHOICE
                            } else if (selection.useContainerCategories) {
                                selection.current = SelectionStep.CONTAINERS
                            } else {
                                selection.previous = selection.current
                                selection.current = if (!selection.productionChoice) SelectionStep.CATEGORIES else SelectionStep.PRODUCTION_CHOICE
                            }
                            vm.publishSelection()
                        } else {
                            showCategorySelection()
                        }
                    } else {
                        selectContainer(id)
                        if (id == -1) {
                            return
                        }
                        showCategorySelection()
                    }
                }
                SelectionStep.CONTAINERS -> {
                    selectContainer(id)
                    showCategorySelection()
                }
                SelectionStep.PRODUCTION_CHOICE -> selectProduction(id)
                SelectionStep.CATEGORIES -> selectCategory(id)
                SelectionStep.SUB_CATEGORIES -> {
                    selectSubcategory(id)
                    showReasonsOrComplete()
                }
                SelectionStep.REASONS -> {
                    selectReason(id)
                    val vm = viewModel
                    vm.selection.current = SelectionStep.COMPLETED
                    vm.publishSelection()
                }
                SelectionStep.COMPLETED -> return
            }
            logSelection("onClickWithId($id) AFTER", "")
            return
        }
        if (isNoProductionCategoriesError()) {
            clearErrorBanner()
        }
        val vm = viewModel
        val selection = vm.selection
        // Step back to the previous selection screen
        val previous = when (selection.current) {
            SelectionStep.CONTAINER_CATEGORIES -> SelectionStep.CONTAINER_CATEGORIES
            SelectionStep.CONTAINERS -> if (selection.useContainerCategories) SelectionStep.CONTAINER_CATEGORIES else SelectionStep.CONTAINERS
            SelectionStep.PRODUCTION_CHOICE -> if (selection.canReturn) selection.previous else SelectionStep.PRODUCTION_CHOICE
            SelectionStep.CATEGORIES -> if (selection.productionChoice) {
                SelectionStep.PRODUCTION_CHOICE
            } else if (selection.canReturn) {
                selection.previous
            } else {
                SelectionStep.CATEGORIES
            }
            SelectionStep.SUB_CATEGORIES -> SelectionStep.CATEGORIES
            SelectionStep.REASONS -> SelectionStep.SUB_CATEGORIES
            SelectionStep.COMPLETED -> SelectionStep.COMPLETED
        }
        selection.current = previous
        vm.publishSelection()
        // Returning to a container step clears the chosen container, and the category too unless
        // the step is the container list, so the weight is recomputed without it.
        if (currentSelectionState() == SelectionStep.CONTAINER_CATEGORIES || currentSelectionState() == SelectionStep.CONTAINERS) {
            val keepCategory = currentSelectionState() == SelectionStep.CONTAINERS
            val hadContainer = selectedContainer != null
            selectedContainer = null
            if (!keepCategory) {
                selectedContainerCategory = null
            }
            containerFromSettings = false
            if (hadContainer) {
                refreshWeight()
            }
            val vmAfter = viewModel
            vmAfter.selection.current = currentSelectionState()
            vmAfter.publishSelection()
        }
    }

    /**
     * Ignored while a download is active or no update exists. An APK already downloaded and still
     * on disk is installed directly; otherwise the progress UI is reset to indeterminate and a new
     * download coroutine starts.
     */
    fun startUpdateDownload() {
        val job = downloadJob
        if (job != null && job.isActive || currentUpdatePolicy().type == UpdateType.NONE) {
            return
        }
        showUpdateDialog.value = false
        var apk = pendingInstallApk
        if (apk != null) {
            if (!apk.exists()) {
                apk = null
            }
            if (apk != null) {
                installDownloadedApk(apk)
                return
            }
        }
        downloadCancelled = false
        setDownloadProgressVisible(true)
        downloadProgress.intValue = 0
        downloadIndeterminate.value = true
        downloadStatusText.value = getString(R.string.text_please_wait)
        downloadJob = lifecycleScope.launch(block = ActivityCoroutine(this, null, 2.toByte()))
    }

    /**
     * Opens the policy's artifact URL only when ApkVerifier accepts it as trusted; otherwise a
     * fixed download page is opened with the device language as a parameter. A missing browser is
     * reported as event 6002 and shown as a toast.
     */
    fun openDownloadPage(reason: String) {
        Log.w("WeightActivity", "Opening fallback download page. Reason: $reason")
        val source = EventSource.APP
        EventLog.report(this, 6003, source, null, "WeightActivity openDownloadPage fallback: $reason", null, 40)
        val language = Locale.getDefault().language
        var url: String? = currentUpdatePolicy().artifact.url
        if (url == null || !ApkVerifier.isTrustedUrl(url)) {
            url = null
        }
        val uri = if (url != null) {
            Uri.parse(url)
        } else {
            Uri.parse("https://downloads.example/wastescale-download/?package=com.beltetec.ioliving.wastescale&current_version=2.1.10&language=$language")
        }
        val intent = Intent("android.intent.action.VIEW", uri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("WeightActivity", "Unable to open browser: " + e.message, e)
            EventLog.report(this, 6002, source, null, "WeightActivity openDownloadPage browser launch failed: " + e.message, null, 40)
            Toast.makeText(this, getString(R.string.toast_unable_to_open_download_page), 1).show()
        }
    }

    /**
     * Publishes a snapshot of every field the view model needs as WeightInputs, mapping
     * measurementState to MeasureState, then rebuilds the UI state from it; callers run it after
     * any field change they want shown.
     */
    fun pushStateToUi() {
        val state = when (measurementState) {
            0 -> MeasureState.WAITING
            1 -> MeasureState.CALIBRATED
            2 -> MeasureState.WEIGHT_INCREASE
            else -> MeasureState.SYNCING
        }
        val vm = viewModel
        vm.inputs = WeightInputs(!containers.isEmpty(), containerOverride, selectedContainer != null, containerFromSettings,
                productionEnabled, measurementType == 1, multiplicationEnabled, multiplier, wasteCategories.size,
                selectedContainerCategory != null, state, measuredWeight, triggerWeight(), askReasonEnabled())
        vm.state.value = vm.buildState(vm.uiState())
    }

    /**
     * Does nothing without a persistent error; otherwise it drops the error and recomputes the
     * weight when a reading is available.
     */
    fun clearPersistentError() {
        if (!hasPersistentError()) {
            return
        }
        persistentError.value = null
        val raw = rawWeight()
        if (raw == -1000.0) {
            return
        }
        updateWeight(raw, false)
    }

    /**
     * Returns true when the production setting changed since it was last read, which makes
     * onClickWithId drop that click. During a weight increase the selection is restarted as waste
     * with a multiplier of 1.
     */
    fun refreshProductionSetting(): Boolean {
        val productionAllowed = dataHandler.foodProductionInUse
        val productionPreference = preferences.getBoolean("preference_production", false)
        val enabled = productionAllowed && productionPreference
        if (productionEnabled == enabled) {
            return false
        }
        productionEnabled = enabled
        lastProductionEnabled = enabled
        if (measurementState == 2) {
            measurementType = 2
            multiplier = 1
            selectedContainerCategory = null
            dispatchEventAction(ClearSubtitleEvent)
            clearErrorBanner()
            viewModel.startSelection(enabled, !containerOverride && !containers.isEmpty() && selectedContainer == null,
                    hasContainerCategories(), askReasonEnabled())
        }
        pushStateToUi()
        return true
    }

    /**
     * Periodic step of the measurement machine. After checking for a recent broadcast, a usable
     * reading and the capacity limit, it computes the net with the active tare and moves between
     * WAITING, CALIBRATED, WEIGHT_INCREASE and SYNCING. It then stores the offset, net and timing
     * fields, publishes state, and performs one follow-up: auto reset, startup tare, or clean-up
     * on calibration or start of selection. Almost every path posts the timeout task again after
     * 15 s.
     */
    fun refreshUI() {
        val raw = rawWeight()
        val state = measurementState
        val offset = loadOffset
        val measured = measuredWeight
        val previous = previousRawWeight
        val changed = lastChangeTime
        val stateChanged = stateChangeTime
        val scanTime = dataHandler.scanInfo.lastScanTime
        val containerId = selectedContainer?.id
        val containerWeight = selectedContainer?.weight
        Log.w("WeightActivity",
                "refreshUI: state=" + state + " raw=" + raw + " autoCal=0.0 loadOffset=" + offset + " meas=" + measured + " prev=" + previous
                + " lastChange=" + changed + " stateChange=" + stateChanged + " scanTime=" + scanTime + " container=" + containerId + " cW="
                + containerWeight)
        // The diagnostic log is written even when refreshing is paused.
        if (refreshPaused) {
            return
        }
        var now = System.currentTimeMillis()
        val data = dataHandler
        val lastScan = data.scanInfo.lastScanTime
        val bluetooth = data.isBluetoothDevice(selectedDeviceId)
        val task = scanTimeoutTask
        val handler = uiHandler
        // A Bluetooth scale silent for over 30 s, or never seen, becomes a scale error instead of
        // a weight.
        if (bluetooth && (lastScan == 0L || now - lastScan > 30000L)) {
            setScanInProgress(false)
            showScaleError(getString(R.string.error_no_bluetooth_broadcast))
            handler.postDelayed(task, 15000L)
            return
        }
        clearPersistentError()
        if (raw == -1000.0) {
            showWeightError(getString(R.string.error_weight_not_available))
            handler.postDelayed(task, 15000L)
            return
        }
        // A reading above the device capacity, where one is known (not 0), is reported as event
        // 2001 and treated like a missing weight.
        val maxWeight = dataHandler.getMaxWeight(selectedDeviceId)
        if (maxWeight != 0 && raw > maxWeight) {
            val deviceId: Long = selectedDeviceId
            val message = "WeightActivity weight over max limit weight=" + raw + " max=" + maxWeight
            EventLog.report(this, 2001, EventSource.DEVICE, deviceId, message, null, 32)
            showWeightError(getString(R.string.error_max_weight_limit))
            handler.postDelayed(task, 15000L)
            return
        }
        if (!isNoProductionCategoriesError()) {
            clearErrorBanner()
        }
        setScanInProgress(false)
        val oldState = when (measurementState) {
            0 -> MeasureState.WAITING
            1 -> MeasureState.CALIBRATED
            2 -> MeasureState.WEIGHT_INCREASE
            else -> MeasureState.SYNCING
        }
        val container = selectedContainer
        val containerKg = if (containerFromSettings && container != null && container.weight > 0) container.weight / 1000.0 else 0.0
        if (raw != -1000.0) {
            val lastRaw = lastReportedRaw
            lastReportedRaw = raw
            val trigger = triggerWeight()
            if (lastRaw == null || !(Math.abs(raw - lastRaw) < trigger)) {
                val reportTime = System.currentTimeMillis()
                // Report live weight changes at most every five minutes
                if (reportTime - lastReportTime >= 300000L) {
                    val job = weightFlow
                    if (job == null || !job.isActive) {
                        lastReportTime = reportTime
                        weightFlow = lifecycleScope.launch(block = LiveWeightReport(this, null))
                    }
                }
            }
        }
        val previousRaw = previousRawWeight
        var lastChange = lastChangeTime
        val stateStart = stateChangeTime
        val autoTare = autoTareEnabled
        val trigger = triggerWeight()
        val currentOffset = loadOffset
        // For example with a 0.02 kg trigger, going from 1.00 kg to 1.01 kg is not a change, while
        // 1.00 kg to 1.03 kg is.
        val rawChanged = Math.abs(raw - previousRaw) >= trigger
        val newPrevious = if (rawChanged) raw else previousRaw
        if (rawChanged) {
            lastChange = now
        }
        val containerSign = if (containerKg > 0.0) 1 else if (containerKg == 0.0) 0 else -1
        val hasContainer = containerSign > 0
        val gross = raw - 0.0
        var newOffset = gross
        val net = gross - containerKg
        // Same rule as currentLoadOffset, but the container weight counts only when it came from
        // settings.
        var appliedOffset = if (if (containerSign > 0) {
                    if (currentOffset < 0.0) Math.abs(net - currentOffset) < trigger else net >= trigger
                } else {
                    Math.abs(gross) >= trigger
                }) {
            currentOffset
        } else {
            0.0
        }
        var newMeasured = net - appliedOffset
        // The scale counts as empty only without a settings container and with the gross inside
        // the trigger band.
        val emptyScale = !hasContainer && Math.abs(gross) < trigger
        val newState: MeasureState
        val autoReset: Boolean
        when (oldState) {
            MeasureState.WAITING -> {
                if (!(Math.abs(newMeasured) >= trigger)) {
                    newState = MeasureState.CALIBRATED
                    newMeasured = 0.0
                    newOffset = appliedOffset
                } else {
                    newState = MeasureState.WEIGHT_INCREASE
                    newOffset = appliedOffset
                }
                autoReset = false
            }
            MeasureState.CALIBRATED -> {
                val negativeWithContainer = containerSign > 0 && newMeasured <= -trigger
                val increased = newMeasured >= trigger
                // Without a container, a drop below minus the trigger means the tared load was
                // taken off, so the state stays calibrated and an auto reset recomputes the
                // display.
                if (!(containerKg == 0.0 && newMeasured < -trigger)) {
                    if (negativeWithContainer || increased) {
                        newState = MeasureState.WEIGHT_INCREASE
                        newOffset = appliedOffset
                    } else {
                        newState = oldState
                        newMeasured = 0.0
                        // Reusing the old start time keeps stateChangeTime unchanged while the
                        // state does not change.
                        now = stateStart
                        newOffset = appliedOffset
                    }
                    autoReset = false
                } else {
                    newState = MeasureState.CALIBRATED
                    newMeasured = 0.0
                    autoReset = true
                }
            }
            MeasureState.WEIGHT_INCREASE -> {
                val stable = Math.abs(newMeasured) < trigger
                val idleSinceChange = now - lastChange > 300000L
                val idleSinceState = now - stateStart > 300000L
                val negativeWithContainer = containerSign > 0 && newMeasured <= -trigger
                val negativeWithoutContainer = containerKg == 0.0 && newMeasured < -trigger
                // A measurement ends when the net returns within the trigger, the scale is empty,
                // or the load drops below the tare without a container. It also ends after five
                // idle minutes with auto tare on, unless the net is negative on a container.
                if (stable || emptyScale || negativeWithoutContainer || (idleSinceChange || idleSinceState) && autoTare && !negativeWithContainer) {
                    if (hasContainer) {
                        if (!stable) {
                            // With a container the leftover load becomes the new tare, for example
                            // net 1.5 kg becomes offset 1.5 kg and the net 0, while a negative net
                            // gives offset 0.
                            appliedOffset = if (net < 0.0) 0.0 else net
                        }
                        newOffset = appliedOffset
                    } else if (!negativeWithoutContainer && (stable || emptyScale)) {
                        newOffset = appliedOffset
                    }
                    newState = MeasureState.CALIBRATED
                    newMeasured = 0.0
                    autoReset = true
                } else {
                    newState = oldState
                    now = stateStart
                    newOffset = appliedOffset
                    autoReset = false
                }
            }
            MeasureState.SYNCING -> {
                val offsetSignificant = Math.abs(0.0 + (if (hasContainer) 0.0 else currentOffset)) >= trigger
                val netStable = Math.abs(if (hasContainer) newMeasured else net - currentOffset) < trigger
                val elapsed = now - stateStart
                // Leaves syncing after at least one second, once the remaining offset is
                // insignificant or the net is stable, or after five seconds in any case.
                if (elapsed > 1000L && (!offsetSignificant || netStable || elapsed > 5000L)) {
                    if (hasContainer) {
                        newOffset = if (net >= trigger) net else 0.0
                        newMeasured = if (!(net <= -trigger)) 0.0 else net
                    } else {
                        newMeasured = 0.0
                    }
                    newState = MeasureState.CALIBRATED
                    autoReset = true
                } else {
                    newState = oldState
                    now = stateStart
                    newOffset = appliedOffset
                    autoReset = false
                }
            }
        }
        // Leaving a weight increase clears the selection but keeps the pending measurement.
        if (oldState == MeasureState.WEIGHT_INCREASE && (newState == MeasureState.CALIBRATED || newState == MeasureState.WAITING)) {
            resetSelection(false)
        }
        val startedIncrease = oldState != MeasureState.WEIGHT_INCREASE && newState == MeasureState.WEIGHT_INCREASE
        val leftWaiting = oldState == MeasureState.WAITING && newState != MeasureState.WAITING
        previousRawWeight = newPrevious
        lastChangeTime = lastChange
        stateChangeTime = now
        loadOffset = newOffset
        measuredWeight = newMeasured
        if (newState != oldState) {
            Log.w("WeightActivity", "MEASURE old=" + oldState + " -> new=" + newState + " raw=" + raw + " autoCal=0.0 meas=" + newMeasured)
        }
        measurementState = when (newState) {
            MeasureState.WAITING -> 0
            MeasureState.CALIBRATED -> 1
            MeasureState.WEIGHT_INCREASE -> 2
            MeasureState.SYNCING -> 3
        }
        pushStateToUi()
        val tareButtons = scaleMode == ScaleMode.SCALE && measurementState == 1
        dispatchEventAction(TareButtonsEvent(tareButtons, tareButtons))
        // An auto reset is postponed while a completed measurement is still pending, so its
        // summary is not overwritten.
        if (autoReset) {
            if (pendingMeasurement != null) {
                Log.w("WeightActivity", "AUTO_RESET skipped because completed measurement is pending sync")
                handler.postDelayed(task, 15000L)
                return
            }
            Log.w("WeightActivity",
                    "AUTO_RESET: applying state-machine result (raw=" + raw + " autoCal=0.0 meas=" + newMeasured + " state="
                    + newState + ")")
            // Leaving syncing without a container tares on the current load as a completed
            // weighing.
            if (oldState == MeasureState.SYNCING && newState == MeasureState.CALIBRATED && containerKg == 0.0) {
                Log.w("WeightActivity", "SYNCING_TO_CALIBRATED_RESET: treating as completed weight sync")
                applyTare(raw)
            } else {
                if (oldState == MeasureState.SYNCING) {
                    resetSelection(false)
                    dispatchEventAction(SyncingEvent(false))
                    window.clearFlags(128)
                }
                updateWeight(raw, false)
            }
            handler.postDelayed(task, 15000L)
            return
        }
        // The first move out of WAITING tares once on whatever is on the scale, so the load
        // present at start counts as zero.
        if (leftWaiting && !startupTareDone) {
            startupTareDone = true
            Log.w("WeightActivity", "STARTUP_TARE: firing raw=" + raw + " autoCal=0.0 (state=" + newState + ")")
            applyTare(raw)
            handler.postDelayed(task, 15000L)
            return
        }
        val syncing = newState == MeasureState.SYNCING
        dispatchEventAction(SyncingEvent(syncing))
        if (syncing) {
            handler.postDelayed(task, 15000L)
            return
        }
        if (newState == MeasureState.WAITING) {
            handler.postDelayed(task, 15000L)
            return
        }
        // Back at calibrated, the selection, type, multiplier and hold animation are reset and the
        // display is refreshed.
        if (newState == MeasureState.CALIBRATED) {
            resetSelection(false)
            measurementType = 2
            tareAnimator?.cancel()
            multiplier = 1
            refreshWeight()
            window.clearFlags(128)
            handler.postDelayed(task, 15000L)
            return
        }
        // When weight first rises, the settings container is restored if none is chosen, and the
        // selection workflow starts offering containers only when none is chosen or overridden.
        if (startedIncrease) {
            if (selectedContainer == null) {
                reloadSelectedContainerFromPreferences()
            }
            viewModel.startSelection(productionEnabled, !containerOverride && !containers.isEmpty() && selectedContainer == null,
                    hasContainerCategories(), askReasonEnabled())
            window.addFlags(128)
            multiplier = 1
            pushStateToUi()
        }
        // Remaining case, weighing in progress: refresh the display and post the timeout task
        // again.
        updateWeight(raw, true)
    }

    /**
     * Reads "selected_container": -1 means explicitly no container, a positive id selects that
     * stored container as a settings container, and 0 or unparsable means none. When only the
     * temporary container exists, 0 is treated as -1. The tare offset is reset whenever the
     * container, its weight or its settings origin changed, since the old offset referred to a
     * different load.
     */
    fun reloadSelectedContainerFromPreferences() {
        val oldContainer = selectedContainer?.id
        val oldContainerWeight = selectedContainer?.weight
        val oldFromSettings = containerFromSettings
        val stored = preferences.getString("selected_container", "0") ?: "0"
        var selectedId = stored.toIntOrNull() ?: 0
        val all = dataHandler.getContainerList()
        // Without real containers the default selection means "no container"
        if (all.none { it.id != 0 } && selectedId == 0) {
            selectedId = -1
        }
        Log.w("WeightActivity",
                "reloadSelectedContainerFromPreferences(): before oldContainer=" + oldContainer + " oldFromSettings=" + oldFromSettings
                + " pref selected_container='" + stored + "' parsed=" + selectedId)
        containerOverride = false
        selectedContainer = null
        containerFromSettings = false
        val found: Container?
        if (selectedId == -1) {
            selectedContainer = null
            containerOverride = true
            containerFromSettings = false
            found = null
        } else if (selectedId > 0) {
            found = dataHandler.containers.firstOrNull { it.id == selectedId }
            selectedContainer = found
            containerOverride = false
            containerFromSettings = true
        } else {
            selectedContainer = null
            containerOverride = false
            containerFromSettings = false
            found = null
        }
        if (oldContainer == found?.id) {
            if (oldContainerWeight != selectedContainer?.weight || oldFromSettings != containerFromSettings) {
                loadOffset = 0.0
            }
        } else {
            loadOffset = 0.0
        }
        Log.w("WeightActivity",
                "reloadSelectedContainerFromPreferences(): after container=" + selectedContainer?.id + " containerWeight="
                + selectedContainer?.weight + " override=" + containerOverride + " fromSettings=" + containerFromSettings)
    }

    /**
     * Returns to the waiting state with zeroed weights and re-arms the startup tare so the next
     * reading sets a fresh zero.
     */
    fun resetWeighing() {
        persistentError.value = null
        measurementState = 0
        stateChangeTime = System.currentTimeMillis()
        loadOffset = 0.0
        measuredWeight = 0.0
        previousRawWeight = 0.0
        startupTareDone = false
        pushStateToUi()
    }

    /**
     * Keeps the stored device if it still exists among scales or manual devices. Otherwise it
     * picks the only device when exactly one exists in total, and none otherwise: one scale and no
     * manual device selects that scale. A change stops scanning, resets the weighing, keeps a
     * pending selection, and writes or removes "selected_device". While resumed, the BLE callbacks
     * get the current scale MAC list.
     */
    fun syncDeviceSelection() {
        val scales = dataHandler.getBluetoothScaleDeviceList()
        val manualDevices = dataHandler.getManualScaleDeviceList()
        var deviceId = selectedDeviceId
        val scaleIds = scales.map { it.deviceId }
        val manualIds = manualDevices.map { it.deviceId }
        // Pick the only available device when the stored one is missing
        if (deviceId == 0L || !scaleIds.contains(deviceId) && !manualIds.contains(deviceId)) {
            deviceId = if (scaleIds.size == 1 && manualIds.isEmpty()) {
                scaleIds.single()
            } else if (manualIds.size == 1 && scaleIds.isEmpty()) {
                manualIds.single()
            } else {
                0L
            }
        }
        if (deviceId != selectedDeviceId) {
            stopScan()
            selectedDeviceId = deviceId
            selectedMac = ""
            resetWeighing()
            measurementType = 2
            multiplier = 1
            if (pendingMeasurement == null) {
                resetSelection(false)
            }
            val editor = preferences.edit()
            if (deviceId == 0L) {
                editor.remove("selected_device")
            } else {
                editor.putString("selected_device", deviceId.toString())
            }
            editor.apply()
            dispatchEventAction(WeightDisplayEvent("", null, false, "", "", null, 574))
        }
        if (resumed) {
            bleCallbacks?.setTargetAddresses(scales.map { MacFormat.format(it.deviceId, Locale.US) })
        }
    }

    companion object {
        @JvmStatic
        fun cancelTareHold(activity: WeightActivity) {
            activity.tareAnimator?.cancel()
            activity.dispatchEventAction(WeightDisplayEvent(null, 0, null, null, null, null, 1021))
            activity.tareController.pressedAt = null
        }

        @JvmStatic
        fun startTareHold(activity: WeightActivity) {
            if (activity.viewModel.uiState().weighing.holdToTare) {
                val now = System.currentTimeMillis()
                activity.tareController.pressedAt = now
                activity.tareAnimator?.start()
            }
        }

        @JvmStatic
        fun finishTareHold(activity: WeightActivity) {
            val now = System.currentTimeMillis()
            activity.tareAnimator?.cancel()
            activity.dispatchEventAction(WeightDisplayEvent(null, 0, null, null, null, null, 1021))
            val controller = activity.tareController
            val pressedAt = controller.pressedAt as Long?
            if (pressedAt != null) {
                controller.pressedAt = null
                // Tare only after the button was held for at least a second
                if (now - pressedAt >= 1000L && activity.viewModel.uiState().weighing.holdToTare) {
                    activity.tareWithRaw()
                }
            }
        }

        @JvmStatic
        fun showErrorIfChanged(current: ErrorInfo, activity: WeightActivity, message: String, blocking: Boolean,
                showRetry: Boolean, dismissible: Boolean) {
            if (current.visible && current.message == message && current.blocking == blocking
                    && current.showRetry == showRetry && current.dismissible == dismissible) {
                return
            }
            activity.dispatchEvent(ErrorEvent(message, blocking, showRetry, dismissible))
        }

        @JvmStatic
        fun redirectToLogin(activity: WeightActivity) {
            SessionReset.clear(activity)
            val intent = Intent(activity, LoginActivity::class.java)
            intent.flags = 268468224
            intent.putExtra("error", 2)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
