/*
 * Drives recovery of a bonded Bluetooth device on the main thread. beginRecovery checks the
 * address, permissions and adapter, then either forgets the device at once or finds or creates a
 * companion association; onAssociationFound then disconnects the device if it is connected,
 * removeBond drops the bond, and forget disassociates it and reports the address through
 * forgetCallback. Progress is held in state, published only through updateState, and in the
 * address and associationId fields, which are set only while a recovery runs and are cleared by
 * forget or reportFailure. timeoutTask is queued 400 ms after each disconnect or bond-removal
 * request, and checkConnection re-reads the device to move from one step to the next. When nothing
 * is pending, reconcile turns the targets given to setTargetAddresses into a ConnectedState,
 * IdleState or ForgetState.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.MacAddress;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BluetoothRecoveryController {
    /**
     * Receives every state that updateState actually changes to.
     */
    public final Function1 stateCallback;

    public final Function1 bondCallback;

    /**
     * Receives the normalized address whenever a device ends in ForgetState, whether that comes
     * from beginRecovery, forget or reconcile.
     */
    public final Function1 forgetCallback;

    public final Context context;

    public final Handler handler;

    public final BluetoothManager bluetoothManager;

    /**
     * Current step. It starts at IdleState and changes only through updateState, so listeners see
     * each change exactly once.
     */
    public RecoveryState state;

    /**
     * Normalized target addresses from setTargetAddresses. beginRecovery ignores any address
     * outside this set, and reconcile checks only these.
     */
    public Set bondedAddresses;

    /**
     * Normalized address of the recovery in progress, or null when none is running. Every step
     * method returns early on null, so clearing this field stops the flow.
     */
    public String address;

    /**
     * Companion association id used by removeBond and forget. It is cleared together with address.
     */
    public Integer associationId;

    public long deadline;

    /**
     * Guards bondStateReceiver so it is registered at most once until unregisterReceiver runs.
     */
    public boolean receiverRegistered;

    /**
     * Queued on the handler. Every post first removes any pending copy, so at most one is ever
     * waiting.
     */
    public final TimeoutTask timeoutTask;

    public final StateReceiver bondStateReceiver;

    /**
     * Keeps the application context rather than the caller's, and builds a main-looper handler so
     * delayed work runs on the main thread. bluetoothManager is null when the service is absent or
     * has another type, and every user checks for that.
     */
    public BluetoothRecoveryController(Context context, Function1 stateCallback, Function1 bondCallback, Function1 forgetCallback) {
        super();
        this.stateCallback = stateCallback;
        this.bondCallback = bondCallback;
        this.forgetCallback = forgetCallback;
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        Object systemService = this.context.getSystemService("bluetooth");
        bluetoothManager = (systemService instanceof BluetoothManager) ? (BluetoothManager)systemService : null;
        state = IdleState.INSTANCE;
        bondedAddresses = Collections.emptySet();
        timeoutTask = new TimeoutTask(this, (byte) 14);
        bondStateReceiver = new StateReceiver(this, (byte) 3);
    }

    /**
     * True while a step waits on the system: associating, disconnecting or removing the bond.
     * beginRecovery and reconcile do nothing in these states, so neither a second recovery nor a
     * reconcile can overwrite the step in progress.
     */
    public static boolean isPendingState(RecoveryState state) {
        boolean z;
        if (!(state instanceof AssociatingState) && !(state instanceof DisconnectingState) && !(state instanceof RemovingBondState)) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Returns the device address after AddressUtils.normalize, or null if reading the address
     * throws SecurityException.
     */
    public static String getNormalizedAddress(BluetoothDevice device) {
        String result;
        try {
            String address1 = device.getAddress();
            address1.getClass();
            result = AddressUtils.normalize(address1);
        } catch (SecurityException ignored) {
            result = null;
        }
        return result;
    }

    /**
     * Continues a recovery once an association id is known, whether it was reused or newly
     * created. On SDK 37 and above, a connected device is disconnected first. A nonzero status
     * fails the recovery with DISCONNECT_FAILED, and an exception counts as nonzero because it is
     * mapped to Integer.MAX_VALUE. Otherwise the bond is removed directly.
     */
    public final void onAssociationFound(int associationId, BluetoothDevice device) {
        String recoveryAddress = address;
        // A null address means the recovery has already finished or failed, so a late association
        // result is ignored.
        if (recoveryAddress == null) {
            return;
        } else {
            this.associationId = Integer.valueOf(associationId);
            deadline = System.currentTimeMillis() + 12000L;
            if (Build.VERSION.SDK_INT >= 37 && isDeviceConnected(device)) {
                updateState(new DisconnectingState(recoveryAddress));
                int status;
                try {
                    status = device.disconnect();
                } catch (Exception e) {
                    Log.w("ScaleBtRecovery", "Disconnect failed", e);
                    status = Integer.MAX_VALUE;
                }
                if (status != 0) {
                    reportFailure(RecoveryFailure.DISCONNECT_FAILED);
                } else {
                    // Requeues timeoutTask 400 ms ahead, replacing any pending copy, so the
                    // disconnect can be followed up.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 400L);
                }
            } else {
                removeBond(device);
            }
        }
    }

    /**
     * Removes the bond through CompanionDeviceManager.removeBond using the stored associationId. A
     * device already at bond state 10, which this class treats as unbonded throughout, goes
     * straight to forget, but only once it is no longer connected; while it is still connected
     * nothing happens here. A missing id or manager, a false result or an exception all fail with
     * UNPAIR_FAILED.
     */
    public final void removeBond(BluetoothDevice device) {
        if (address == null) {
            return;
        } else if (!hasConnectPermission()) {
            reportFailure(RecoveryFailure.PERMISSION_MISSING);
        } else {
            int bondState;
            try {
                bondState = device.getBondState();
            } catch (SecurityException ignored) {
                // A bond state that cannot be read counts as unbonded, so the flow moves on toward
                // forget instead of stalling.
                bondState = 10;
            }
            if (bondState == 10) {
                if (!isDeviceConnected(device)) {
                    forget();
                }
            } else {
                Integer id = associationId;
                Object systemService = context.getSystemService("companiondevice");
                CompanionDeviceManager manager = systemService instanceof CompanionDeviceManager ? (CompanionDeviceManager)systemService : null;
                if (id != null && manager != null) {
                    // The state is set before the call, so isPendingState blocks new recoveries
                    // while the removal runs.
                    updateState(new RemovingBondState(address));
                    boolean ok;
                    try {
                        ok = manager.removeBond(id);
                    } catch (Exception e) {
                        Log.w("ScaleBtRecovery", "Bond removal failed", e);
                        ok = false;
                    }
                    if (!ok) {
                        reportFailure(RecoveryFailure.UNPAIR_FAILED);
                    } else {
                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, 400L);
                    }
                } else {
                    reportFailure(RecoveryFailure.UNPAIR_FAILED);
                }
            }
        }
    }

    /**
     * Re-checks the pending step for address and returns true while it should keep waiting: in
     * DisconnectingState while the device is still connected, and in RemovingBondState while it is
     * still bonded or connected. When the wait is over it advances to removeBond or forget and
     * returns false. Any other state, a missing address or a missing adapter also gives false, and
     * an address the adapter rejects fails the recovery with UNPAIR_FAILED.
     */
    public final boolean checkConnection() {
        boolean result;
        if (address == null) {
            result = false;
        } else {
            BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            if (adapter == null) {
                result = false;
            } else {
                BluetoothDevice device;
                try {
                    device = adapter.getRemoteDevice(address);
                } catch (IllegalArgumentException ignored) {
                    reportFailure(RecoveryFailure.UNPAIR_FAILED);
                    result = false;
                    return result;
                }
                if (state instanceof DisconnectingState) {
                    device.getClass();
                    if (!isDeviceConnected(device)) {
                        // Below SDK 36 a finished disconnect returns false without starting bond
                        // removal.
                        if (Build.VERSION.SDK_INT >= 36) {
                            removeBond(device);
                            result = false;
                        } else {
                            result = false;
                        }
                    } else {
                        result = true;
                    }
                } else if (state instanceof RemovingBondState) {
                    device.getClass();
                    int bondState;
                    try {
                        bondState = device.getBondState();
                    } catch (SecurityException ignored) {
                        bondState = 10;
                    }
                    if (bondState == 10 && !isDeviceConnected(device)) {
                        forget();
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Ends a recovery successfully. It cancels timeoutTask and, on SDK 33 and above, releases the
     * companion association, swallowing any error so that disassociation never blocks the forget.
     * address and associationId are cleared before ForgetState and forgetCallback, so a callback
     * that begins another recovery finds no leftover fields.
     */
    public final void forget() {
        String recoveryAddress = address;
        if (recoveryAddress == null) {
            return;
        } else {
            handler.removeCallbacks(timeoutTask);
            Integer id = associationId;
            if (id != null) {
                int associationId1 = id.intValue();
                Object systemService = context.getSystemService("companiondevice");
                CompanionDeviceManager manager = systemService instanceof CompanionDeviceManager ? (CompanionDeviceManager)systemService : null;
                if (Build.VERSION.SDK_INT >= 33 && manager != null) {
                    try {
                        manager.disassociate(associationId1);
                    } catch (Throwable ignored) {
                    }
                }
            }
            address = null;
            associationId = null;
            updateState(new ForgetState(recoveryAddress));
            forgetCallback.invoke(recoveryAddress);
        }
    }

    /**
     * Ends a recovery with a failure: it cancels the timeout, logs the failure, clears address and
     * associationId, and moves to FailedState. When no recovery address is set, the address held
     * by the current state is used instead. IdleState holds none, so a failure reported while idle
     * is dropped.
     */
    public final void reportFailure(RecoveryFailure failure) {
        String effectiveAddress = address;
        if (effectiveAddress == null) {
            // Fall back to the address carried by the current state
            if (state instanceof ConnectedState) {
                effectiveAddress = ((ConnectedState)state).address;
            } else if (state instanceof AssociatingState) {
                effectiveAddress = ((AssociatingState)state).address;
            } else if (state instanceof DisconnectingState) {
                effectiveAddress = ((DisconnectingState)state).address;
            } else if (state instanceof RemovingBondState) {
                effectiveAddress = ((RemovingBondState)state).address;
            } else if (state instanceof FailedState) {
                effectiveAddress = ((FailedState)state).address;
            } else if (state instanceof ForgetState) {
                effectiveAddress = ((ForgetState)state).address;
            } else if (!Objects.equals(state, IdleState.INSTANCE)) {
                throw new IllegalStateException("unknown recovery state");
            }
            if (effectiveAddress == null) {
                return;
            }
        }
        handler.removeCallbacks(timeoutTask);
        logFailure(effectiveAddress, failure);
        address = null;
        associationId = null;
        updateState(new FailedState(effectiveAddress, failure));
    }

    /**
     * From SDK 31, BLUETOOTH_CONNECT must be granted, and checkPermission returning 0 counts as
     * granted. Older versions always pass.
     */
    public final boolean hasConnectPermission() {
        boolean ok;
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0) {
                ok = false;
                return ok;
            }
        }
        ok = true;
        return ok;
    }

    /**
     * Without connect permission, or on SecurityException, the answer is false. From SDK 37
     * ConnectionChecks decides. Below that, the device's normalized address is compared with each
     * entry of getConnectedDevices(7), and the result is true only if a listed device has the same
     * normalized address.
     */
    public final boolean isDeviceConnected(BluetoothDevice device) {
        boolean connected;
        if (!hasConnectPermission()) {
            connected = false;
        } else {
            try {
                if (Build.VERSION.SDK_INT >= 37) {
                    connected = device.isConnected();
                } else {
                    BluetoothManager manager = bluetoothManager;
                    List devices = manager != null ? manager.getConnectedDevices(7) : null;
                    if (devices == null || devices.isEmpty()) {
                        connected = false;
                    } else {
                        String input = getNormalizedAddress(device);
                        Iterator iterator = devices.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                connected = false;
                                break;
                            }

                            BluetoothDevice deviceItem = (BluetoothDevice)iterator.next();
                            deviceItem.getClass();
                            if (Objects.equals(getNormalizedAddress(deviceItem), input)) {
                                connected = true;
                                break;
                            }
                        } while(true);
                    }
                }
            } catch (SecurityException ignored) {
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Logs through ErrorLogger under the BLE category. Failures with ordinal 5 or 7 use code 1008
     * and all others use 1004; for example, ordinal 2 gives 1004. The message carries the failure,
     * the address and the SDK level.
     */
    public final void logFailure(String address, RecoveryFailure failure) {
        int ordinal = failure.ordinal();
        int code = ordinal != 5 && ordinal != 7 ? 1004 : 1008;
        Object errorLogger = ErrorLogger.INSTANCE;
        Context context = this.context;
        context.getClass();
        int sdk = Build.VERSION.SDK_INT;
        String message = "scaleBluetoothRecovery reason=" + failure + ",address=" + address + ",sdk=" + sdk;
        ErrorLogger.log(context, code, LogCategory.BLE, null, message, null, 40);
    }

    /**
     * Starts recovery of one target address. It goes ahead only when the address normalizes, is in
     * bondedAddresses and nothing is pending. A missing CONNECT or SCAN permission, or no device
     * from the adapter, fails through failWith without touching address. resolvePlan then chooses
     * from the SDK level and the bond and connection state: plan 0 forgets the device at once,
     * plan 1 runs the companion flow, and plan 2 reports an unsupported version.
     */
    public final void beginRecovery(String rawAddress) {
        String normalized = AddressUtils.normalize(rawAddress);
        if (normalized == null) {
            return;
        } else if (!bondedAddresses.contains(normalized)) {
            return;
        } else {
            RecoveryState current = state;
            if (isPendingState(current)) {
                return;
            } else if (!hasConnectPermission()) {
                failWith(normalized, RecoveryFailure.PERMISSION_MISSING);
            } else {
                // From SDK 31 the flow also requires BLUETOOTH_SCAN.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != 0) {
                        failWith(normalized, RecoveryFailure.PERMISSION_MISSING);
                        return;
                    }
                }

                BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
                BluetoothDevice device;
                if (adapter != null) {
                    try {
                        device = adapter.getRemoteDevice(normalized);
                    } catch (IllegalArgumentException ignored) {
                        device = null;
                    }
                } else {
                    device = null;
                }

                if (device == null) {
                    failWith(normalized, RecoveryFailure.COMPANION_SETUP_UNAVAILABLE);
                } else {
                    boolean bonded;
                    int deviceSdk = Build.VERSION.SDK_INT;
                    try {
                        bonded = device.getBondState() != 10;
                    } catch (SecurityException ignored) {
                        bonded = false;
                    }
                    // Any ordinal outside 0 to 2 is treated as impossible.
                    switch(AddressUtils.resolvePlan(deviceSdk, bonded, isDeviceConnected(device)).ordinal()) {
                        case 0:
                            // Plan 0 needs no system work, so the device is forgotten without ever
                            // setting address or associationId.
                            updateState(new ForgetState(normalized));
                            forgetCallback.invoke(normalized);
                            break;
                        case 1:
                            if (deviceSdk < 36) {
                                failWith(normalized, RecoveryFailure.UNSUPPORTED_ANDROID_VERSION);
                            } else {
                                Object systemService = context.getSystemService("companiondevice");
                                CompanionDeviceManager manager = systemService instanceof CompanionDeviceManager ? (CompanionDeviceManager)systemService : null;
                                // Association needs both the manager service and the
                                // companion_device_setup feature. Without either, the recovery
                                // fails with COMPANION_SETUP_UNAVAILABLE.
                                if (manager != null && context.getPackageManager().hasSystemFeature("android.software.companion_device_setup")) {
                                    // Set before any association step, so onAssociationFound,
                                    // removeBond and reportFailure find the active address.
                                    address = normalized;
                                    Iterable associations = manager.getMyAssociations();
                                    associations.getClass();

                                    AssociationInfo match = null;
                                    // Reuses an existing association whose MAC address matches
                                    // case-insensitively, so no new request is made for a device
                                    // that is already associated.
                                    for (Object element : associations) {
                                        AssociationInfo association = (AssociationInfo)element;
                                        MacAddress macAddress = association.getDeviceMacAddress();
                                        if (macAddress == null) {
                                            continue;
                                        }
                                        String candidate = macAddress.toString();
                                        if (candidate != null && candidate.equalsIgnoreCase(normalized)) {
                                            match = association;
                                            break;
                                        }
                                    }

                                    AssociationInfo existing = match;
                                    if (existing != null) {
                                        onAssociationFound(existing.getId(), device);
                                    } else {
                                        AssociationRequest.Builder builder = new AssociationRequest.Builder().setSingleDevice(true);
                                        builder.getClass();
                                        boolean bondedNow;
                                        try {
                                            bondedNow = device.getBondState() != 10;
                                        } catch (SecurityException ignored) {
                                            bondedNow = false;
                                        }
                                        // Bonded devices are matched as classic devices, others by BLE scan
                                        if (bondedNow) {
                                            builder.addDeviceFilter(new BluetoothDeviceFilter.Builder().setAddress(normalized).build());
                                        } else {
                                            builder.addDeviceFilter(new BluetoothLeDeviceFilter.Builder()
                                                    .setScanFilter(new ScanFilter.Builder().setDeviceAddress(normalized).build())
                                                    .build());
                                        }

                                        AssociationRequest request = builder.build();
                                        request.getClass();
                                        // Entering AssociatingState first marks the recovery as
                                        // pending while the asynchronous association runs. Its
                                        // results go to AssociationCallback on the main executor.
                                        updateState(new AssociatingState(normalized));
                                        try {
                                            manager.associate(request, context.getMainExecutor(), new AssociationCallback(this, normalized, device, manager));
                                        } catch (Exception e) {
                                            Log.w("ScaleBtRecovery", "Could not start companion association", e);
                                            // address is already set, so reportFailure clears it
                                            // and records the failure against this device.
                                            reportFailure(RecoveryFailure.ASSOCIATION_FAILED);
                                        }
                                    }
                                } else {
                                    failWith(normalized, RecoveryFailure.COMPANION_SETUP_UNAVAILABLE);
                                }
                            }
                            break;
                        case 2:
                            failWith(normalized, RecoveryFailure.UNSUPPORTED_ANDROID_VERSION);
                            break;
                        default:
                            throw new IllegalStateException("unknown recovery plan");
                    }
                }
            }
        }
    }

    /**
     * Derives a settled state from the target addresses when no recovery is pending. The first
     * target that is bonded or connected becomes a ConnectedState, unless the current state is a
     * failure for that same address, which is kept. If no target is bonded or connected, an
     * earlier failure turns into ForgetState with forgetCallback; otherwise the state becomes
     * IdleState. Missing permission, no targets, no adapter or a disabled adapter all give
     * IdleState.
     */
    public final void reconcile(boolean emitConnected) {
        if (isPendingState(state)) {
            return;
        }
        if (hasConnectPermission() && !bondedAddresses.isEmpty()) {
            BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            if (adapter != null) {
                if (adapter.isEnabled()) {
                    Iterable candidates = new ArrayList<>(bondedAddresses);
                    Iterator iterator = candidates.iterator();

                    while (iterator.hasNext()) {
                        String candidate = (String)iterator.next();
                        BluetoothDevice device;
                        try {
                            // An address the adapter rejects is skipped rather than ending the
                            // whole reconcile.
                            device = adapter.getRemoteDevice(candidate);
                        } catch (IllegalArgumentException ignored) {
                            continue;
                        }

                        device.getClass();
                        boolean bonded;
                        try {
                            bonded = device.getBondState() != 10;
                        } catch (SecurityException ignored) {
                            bonded = false;
                        }

                        boolean connected = isDeviceConnected(device);
                        if (!bonded && !connected) {
                            continue;
                        }

                        FailedState currentFailed = state instanceof FailedState ? (FailedState)state : null;
                        String failedAddress = currentFailed != null ? currentFailed.address : null;
                        if (Objects.equals(failedAddress, candidate)) {
                            return;
                        }

                        ConnectedState next = new ConnectedState(candidate, bonded, connected);
                        // updateState ignores a state equal to the current one, so a repeated
                        // identical ConnectedState notifies nobody.
                        if (emitConnected || !Objects.equals(state, next)) {
                            updateState(next);
                        }
                        // Only the first bonded or connected target is reported; later targets are
                        // not examined.
                        return;
                    }

                    FailedState failed = state instanceof FailedState ? (FailedState)state : null;
                    String candidate = failed != null ? failed.address : null;
                    if (candidate != null) {
                        updateState(new ForgetState(candidate));
                        forgetCallback.invoke(candidate);
                    } else {
                        updateState(IdleState.INSTANCE);
                    }
                    return;
                }
            }
        }
        updateState(IdleState.INSTANCE);
    }

    /**
     * Records a failure that happens before any recovery is active. Unlike reportFailure, it
     * leaves address, associationId and timeoutTask untouched.
     */
    public final void failWith(String address, RecoveryFailure failure) {
        logFailure(address, failure);
        updateState(new FailedState(address, failure));
    }

    /**
     * Replaces the targets with the normalized addresses and drops any that fail to normalize. The
     * bond and ACL receiver is registered on the first non-empty set only, and it stays registered
     * even if the set later becomes empty, until unregisterReceiver runs. reconcile(true) then
     * refreshes the state for the new targets.
     */
    public final void setTargetAddresses(List addresses) {
        ArrayList normalizedAddresses = new ArrayList<>();
        Iterator iterator = addresses.iterator();

        while(iterator.hasNext()) {
            String normalized = AddressUtils.normalize((String)iterator.next());
            if (normalized != null) {
                normalizedAddresses.add(normalized);
            }
        }

        bondedAddresses = new LinkedHashSet<>(normalizedAddresses);
        if (!receiverRegistered && !bondedAddresses.isEmpty()) {
            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
            filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
            filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            ContextCompat.registerReceiver(context, bondStateReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }

        reconcile(true);
    }

    public final void unregisterReceiver() {
        if (receiverRegistered) {
            try {
                // The IllegalArgumentException thrown for a receiver that is not registered is
                // ignored, so the flag is still reset.
                context.unregisterReceiver(bondStateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiverRegistered = false;
        }

    }

    /**
     * Publishes newState only when it differs by equals from the current state, so callers may
     * call it freely without causing duplicate stateCallback notifications.
     */
    public final void updateState(RecoveryState newState) {
        if (!Objects.equals(state, newState)) {
            state = newState;
            stateCallback.invoke(state);
        }

    }
}
