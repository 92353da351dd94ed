/*
 * Checks whether the host activity can use Bluetooth (runtime permissions granted, an adapter
 * present and switched on, and on older Android location services on) and walks the user through
 * fixing the first problem found. checkState finds the current issue and publishes it to Compose
 * state that Content reads. It then picks one action: report ready, launch the permission request,
 * launch the Bluetooth enable request, or show the recovery dialog. Launcher results, onResume and
 * the broadcast receiver all feed back into checkState without interactive context, and
 * onRecovered runs when the check reports ready during an active session. AccessRecoveryState records
 * which requests were made and which one is in flight, and saveState and the constructor carry
 * this across activity recreation.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccessRecoveryController implements DefaultLifecycleObserver {
   public static final RecoveryMarker MARKER = new RecoveryMarker((byte) 0);
   private static final String TAG = "WSAccessRecovery";
   /**
    * Prevents registering the receiver twice. onResume sets it and onPause clears it.
    */
   public boolean isReceiverRegistered;
   public final BaseActivity activity;
   public final boolean needsLocationPermission;
   public final Task onRecovered;
   public final Function1 issueListener;
   public final Task onCancel;
   public final AccessRecoveryState state;
   /**
    * True from startRecovery until dismiss. Resumes and launcher results re-check and call
    * onRecovered only while it is set, and it is restored from the saved bundle.
    */
   public boolean active;
   /**
    * Holds the current issue, or null when nothing blocks access. Content draws nothing while it
    * is null.
    */
   public final MutableState issue$delegate;
   public final MutableState dialogVisible$delegate;
   public final MutableState shouldShowRationale$delegate;
   /**
    * The three launchers are registered once, in the constructor, and each result is routed
    * through a ResultCallback with its own tag (0, 1 or 2).
    */
   public final ActivityResultLauncher permissionLauncher;
   public final ActivityResultLauncher enableLauncher;
   public final ActivityResultLauncher settingsLauncher;
   public final BroadcastReceiver receiver;

   /**
    * Convenience constructor that takes a bit mask. Bit 0x10 replaces issueListener with a
    * DefaultFallback, and bit 0x20 passes a null onCancel, which removes the Cancel button and
    * clears the cancel flag in AccessRecoveryState. For example, defaults 0x30 ignores both supplied
    * arguments.
    */
   public AccessRecoveryController(BaseActivity activity, Bundle savedInstanceState, boolean needsLocationPermission, Task onRecovered, Function1 issueListener, Task onCancel, int defaults) {
      this(activity, savedInstanceState, needsLocationPermission, onRecovered, (defaults & 0x10) != 0 ? new DefaultFallback((byte) 5) : issueListener, (defaults & 0x20) != 0 ? null : onCancel);
   }

   public AccessRecoveryController(BaseActivity activity, Bundle savedInstanceState, boolean needsLocationPermission, Task onRecovered, Function1 issueListener, Task onCancel) {
      this.activity = activity;
      this.needsLocationPermission = needsLocationPermission;
      this.onRecovered = onRecovered;
      this.issueListener = issueListener;
      this.onCancel = onCancel;
      boolean permissionRequested;
      // permissionRequested is taken as true when the saved bundle says so. Otherwise it is
      // inferred from the system's rationale flag for any required permission.
      if (savedInstanceState == null || !savedInstanceState.getBoolean("permissionRequested")) {
         // A pending rationale means the permissions were already asked for once
         permissionRequested = false;
         for (Object permission : this.requiredPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, (String) permission)) {
               permissionRequested = true;
               break;
            }
         }
      } else {
         permissionRequested = true;
      }

      // A missing bundle or key gives false.
      boolean enableRequested = savedInstanceState != null ? savedInstanceState.getBoolean("enableRequested") : false;
      RecoveryRequest inFlight = null;
      String inFlightName;
      // The in-flight request is saved by enum name and matched against every RecoveryRequest
      // entry. A name that matches none leaves inFlight null, so no result is treated as pending.
      if (savedInstanceState != null && (inFlightName = savedInstanceState.getString("inFlight")) != null) {
         EnumEntries entries = RecoveryRequest.ENTRIES;
         Iterator iterator = entries.iterator();
         while (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (Intrinsics.areEqual(((RecoveryRequest) candidate).name(), inFlightName)) {
               inFlight = (RecoveryRequest) candidate;
               break;
            }
         }
      }

      // The last argument records whether a cancel callback exists.
      state = new AccessRecoveryState(permissionRequested, enableRequested, inFlight, this.onCancel != null);
      // A session that was active before recreation stays active, so the next onResume re-checks
      // and can still call onRecovered.
      active = savedInstanceState != null ? savedInstanceState.getBoolean("active") : false;
      issue$delegate = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
      Boolean initial = Boolean.FALSE;
      dialogVisible$delegate = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
      shouldShowRationale$delegate = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
      ResultContract permissionContract = new ResultContract((byte) 0);
      permissionLauncher = this.activity.registerForResult(result -> onLauncherResult(), permissionContract);
      ResultContract enableContract = new ResultContract((byte) 2);
      enableLauncher = this.activity.registerForResult(result -> onLauncherResult(), enableContract);
      ResultContract settingsContract = new ResultContract((byte) 2);
      settingsLauncher = this.activity.registerForResult(result -> onLauncherResult(), settingsContract);
      receiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            onAccessBroadcast();
         }
      };
      // Registering as a lifecycle observer ties onResume and onPause below to the host's
      // lifecycle, and the receiver is registered only there.
      this.activity.lifecycleRegistry.addObserver(this);
   }

   /**
    * Composable that shows the recovery dialog for the current issue (AccessRecoveryDialog). It
    * draws nothing while there is no issue or the dialog is hidden, so changing either of those
    * two state values is what makes the dialog appear.
    */
   public final void Content(int $changed, Composer $composer) {
      AccessRecoveryDialogKt.AccessRecoveryDialog(this, $composer, $changed);
   }

   /**
    * The dialog's retry action: the session becomes active again, nothing counts as in flight,
    * and the request for the last issue may launch once more. onRecovered runs if the check
    * finds access ready.
    */
   public final void retry() {
      this.active = true;
      AccessRecoveryState recoveryState = this.state;
      recoveryState.inFlight = null;
      AccessIssue accessIssue = recoveryState.lastIssue;
      if (accessIssue == AccessIssue.PERMISSION) {
         recoveryState.permissionRequested = false;
      } else if (accessIssue == AccessIssue.BLUETOOTH_OFF) {
         recoveryState.enableRequested = false;
      }
      if (this.checkState(true)) {
         this.onRecovered.invoke();
      }
   }

   /**
    * The dialog was dismissed (Cancel or back): its issue stays hidden until a different issue
    * turns up or a new session starts, and the host's onCancel runs.
    */
   public final void onDialogDismissed() {
      this.state.dismissedIssue = (AccessIssue) this.issue$delegate.getValue();
      this.setDialogVisible(false);
      if (this.onCancel != null) {
         this.onCancel.invoke();
      }
   }

   /**
    * Bluetooth or location state changed: while a session is active and the host is resumed, the
    * state is checked again and onRecovered runs when access is ready.
    */
   public final void onAccessBroadcast() {
      if (this.active && this.activity.lifecycleRegistry.getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0
            && this.checkState(false)) {
         this.onRecovered.invoke();
      }
   }

   /**
    * Runs after any launcher returns. inFlight is cleared first because checkState takes no action
    * while a request is in flight. The re-check has no interactive context, so a result never
    * leads straight into another system request, and an unresolved issue shows up as the dialog
    * instead. Nothing happens unless a session is active and the host is neither finishing nor
    * destroyed.
    */
   public final void onLauncherResult() {
      this.state.inFlight = null;
      if (this.active) {
         Activity host = this.activity;
         if (!host.isFinishing() && !host.isDestroyed() && this.checkState(false)) {
            this.onRecovered.invoke();
         }
      }
   }

   /**
    * Ends the session: hides the dialog and clears the issue so Content draws nothing. Resumes and
    * results stop re-checking until startRecovery runs again.
    */
   public final void dismiss() {
      this.active = false;
      this.setDialogVisible(false);
      this.issue$delegate.setValue(null);
   }

   /**
    * Starts or continues a session and runs an interactive check, which may launch a permission or
    * enable request. It returns true only when nothing blocks access right now, and returns false
    * without checking when the host is finishing or destroyed. dismissedIssue is cleared only when
    * a new session begins, so calling this again mid-session does not reopen an issue the user
    * dismissed.
    */
   public final boolean startRecovery() {
      Activity host = this.activity;
      if (!host.isFinishing() && !host.isDestroyed()) {
         if (!this.active) {
            this.state.dismissedIssue = null;
         }

         this.active = true;
         return this.checkState(true);
      } else {
         return false;
      }
   }

   /**
    * Finds the first blocking issue and acts on it, returning true only in the ready case.
    * hasInteractiveContext allows system requests to launch. Each kind of request launches at most
    * once until the issue clears, which permissionRequested and enableRequested track.
    */
   public final boolean checkState(boolean hasInteractiveContext) {
      List permissions = this.requiredPermissions();
      AccessIssue computed;
      // Detection order: any required permission not granted gives PERMISSION. After that, a
      // missing Bluetooth service or adapter gives UNAVAILABLE, a disabled adapter gives
      // BLUETOOTH_OFF, and on older Android disabled location gives LOCATION_OFF. If none apply,
      // the result is null.
      detect: {
         denied: {
            if (!permissions.isEmpty()) {
               Iterator iterator = permissions.iterator();
               while (iterator.hasNext()) {
                  // Any result other than 0 (granted) counts as denied. An empty permission list
                  // passes straight through.
                  if (ContextCompat.checkSelfPermission(this.activity, (String) iterator.next()) != 0) {
                     break denied;
                  }
               }
            }

            Object systemService = this.activity.getSystemService("bluetooth");
            BluetoothManager manager;
            if (systemService instanceof BluetoothManager) {
               manager = (BluetoothManager) systemService;
            } else {
               manager = null;
            }

            if (manager != null) {
               BluetoothAdapter adapter = manager.getAdapter();
               if (adapter != null) {
                  try {
                     if (!adapter.isEnabled()) {
                        computed = AccessIssue.BLUETOOTH_OFF;
                        break detect;
                     }
                  } catch (SecurityException e) {
                     // A SecurityException from the adapter query is reported as a permission
                     // issue instead of propagating.
                     break denied;
                  }

                  // Before Android 12, scanning also needs location services switched on
                  if (Build.VERSION.SDK_INT < 31 && this.needsLocationPermission) {
                     LocationManager locationManager = (LocationManager) this.activity.getSystemService("location");
                     // Location counts as off only when both the GPS and network providers are
                     // disabled.
                     if (!locationManager.isProviderEnabled("gps") && !locationManager.isProviderEnabled("network")) {
                        computed = AccessIssue.LOCATION_OFF;
                        break detect;
                     }
                  }

                  computed = null;
                  break detect;
               }
            }

            // Reached when there is no BluetoothManager or no adapter.
            computed = AccessIssue.UNAVAILABLE;
            break detect;
         }

         computed = AccessIssue.PERMISSION;
      }

      // The issue is published on every check, even while a request is in flight. The listener
      // hears only about non-null issues.
      this.issue$delegate.setValue(computed);
      if (computed != null) {
         this.issueListener.invoke(computed);
      }

      AccessRecoveryState recoveryState = this.state;
      RecoveryMarker marker = recoveryState.marker;
      RecoveryRequest inFlight = recoveryState.inFlight;
      RecoveryAction action = RecoveryAction.NONE;
      // While a request is in flight, the action stays NONE and the bookkeeping is left alone, so
      // a resume or broadcast arriving mid-request only refreshes the issue.
      if (inFlight == null) {
         if (computed == null) {
            // Ready: every request flag is reset, so a later problem can prompt again.
            recoveryState.lastIssue = null;
            recoveryState.dismissedIssue = null;
            recoveryState.permissionRequested = false;
            recoveryState.enableRequested = false;
            marker.enablePending = false;
            action = RecoveryAction.READY;
         } else {
            // An issue different from the last one cancels the earlier dismissal, so the dialog
            // can return for the new problem.
            if (recoveryState.lastIssue != computed) {
               recoveryState.dismissedIssue = null;
            }

            recoveryState.lastIssue = computed;
            // Location being off resets the enable request, so a Bluetooth enable prompt can
            // launch again after location is fixed.
            if (computed == AccessIssue.LOCATION_OFF) {
               recoveryState.enableRequested = false;
               marker.enablePending = false;
            }

            // If the issue equals dismissedIssue, the action stays NONE. Otherwise an interactive
            // check launches the matching request once, and repeats, non-interactive checks and
            // the other issues show the dialog. Example: missing permissions on the first
            // interactive check give REQUEST_PERMISSION, and the non-interactive check after a
            // denial finds permissionRequested true and gives SHOW_RECOVERY.
            if (recoveryState.dismissedIssue != computed) {
               if (hasInteractiveContext && computed == AccessIssue.PERMISSION && !recoveryState.permissionRequested) {
                  recoveryState.permissionRequested = true;
                  recoveryState.inFlight = RecoveryRequest.PERMISSIONS;
                  action = RecoveryAction.REQUEST_PERMISSION;
               } else if (hasInteractiveContext && computed == AccessIssue.BLUETOOTH_OFF && !recoveryState.enableRequested) {
                  recoveryState.enableRequested = true;
                  marker.enablePending = true;
                  recoveryState.inFlight = RecoveryRequest.ENABLE;
                  action = RecoveryAction.REQUEST_ENABLE;
               } else {
                  action = RecoveryAction.SHOW_RECOVERY;
               }
            }
         }
      }

      String activityName = this.activity.getClass().getSimpleName();
      Log.d(
         TAG,
         activityName
            + "@"
            + System.identityHashCode(this)
            + " issue="
            + computed
            + " action="
            + action
            + " permissionRequested="
            + recoveryState.permissionRequested
            + " inFlight="
            + recoveryState.inFlight
      );
      // Action ordinals: 0 does nothing, 1 is ready and the only case that returns true, 2 and 3
      // launch the permission or enable request, and 4 shows the dialog.
      switch (action.ordinal()) {
         case 0:
            break;
         case 1:
            this.setDialogVisible(false);
            return true;
         case 2:
            this.setDialogVisible(false);

            // If the launch throws, the in-flight mark is dropped and a non-interactive re-check
            // runs. Because the request flag is already set, that re-check falls back to the
            // dialog.
            try {
               this.permissionLauncher.launch(this.requiredPermissions().toArray(new String[0]));
            } catch (ActivityNotFoundException e) {
               recoveryState.inFlight = null;
               this.checkState(false);
            } catch (SecurityException e) {
               recoveryState.inFlight = null;
               this.checkState(false);
            }
            break;
         case 3:
            this.setDialogVisible(false);

            // Failure here is handled the same way as for the permission launch.
            try {
               this.enableLauncher.launch(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
            } catch (ActivityNotFoundException e) {
               recoveryState.inFlight = null;
               this.checkState(false);
            } catch (SecurityException e) {
               recoveryState.inFlight = null;
               this.checkState(false);
            }
            break;
         case 4:
            // Only permissions that are still denied are checked for a rationale. If any can show
            // one, the dialog offers retry instead of only settings.
            ArrayList denied = new ArrayList<>();
            for (Object permission : this.requiredPermissions()) {
               if (ContextCompat.checkSelfPermission(this.activity, (String) permission) != 0) {
                  denied.add(permission);
               }
            }

            boolean showRationale = false;
            for (int i = 0; i < denied.size(); i++) {
               if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, (String) denied.get(i))) {
                  showRationale = true;
                  break;
               }
            }

            this.shouldShowRationale$delegate.setValue(showRationale);
            this.setDialogVisible(true);
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return false;
   }

   /**
    * Opens the settings page that matches the current issue and marks SETTINGS as in flight, so
    * checks stay idle until the launcher result arrives. The switch map turns the issue ordinal
    * into a case: 1 opens location source settings, 2 or 3 open Bluetooth settings, and anything
    * else (including no issue, -1) opens this app's details page.
    */
   public final void openSettings() {
      AccessIssue issue = (AccessIssue) this.issue$delegate.getValue();
      int mapped;
      if (issue == null) {
         mapped = -1;
      } else {
         mapped = issue == AccessIssue.LOCATION_OFF ? 1 : issue == AccessIssue.BLUETOOTH_OFF ? 2 : issue == AccessIssue.UNAVAILABLE ? 3 : -1;
      }

      Intent intent;
      if (mapped == 1) {
         intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      } else if (mapped == 2 || mapped == 3) {
         intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
      } else {
         intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
      }

      this.setDialogVisible(false);
      AccessRecoveryState it = this.state;
      it.inFlight = RecoveryRequest.SETTINGS;

      try {
         this.settingsLauncher.launch(intent);
      } catch (ActivityNotFoundException e) {
         it.inFlight = null;
         this.checkState(false);
      } catch (SecurityException e) {
         it.inFlight = null;
         this.checkState(false);
      }
   }

   /**
    * The list depends on the API level and on whether scanning needs location. API 31+ with
    * location gives BLUETOOTH_SCAN and BLUETOOTH_CONNECT, API 31+ alone gives BLUETOOTH_CONNECT,
    * older versions with location give ACCESS_FINE_LOCATION, and older versions without location
    * give none. Example: API 30 with needsLocationPermission true asks only for fine location. An
    * empty list lets the permission step pass.
    */
   public final List requiredPermissions() {
      if (Build.VERSION.SDK_INT >= 31 && this.needsLocationPermission) {
         return List.of(
            new String[]{
               "android.permission.BLUETOOTH_SCAN",
               "android.permission.BLUETOOTH_CONNECT"
            }
         );
      } else if (Build.VERSION.SDK_INT >= 31) {
         return List.of("android.permission.BLUETOOTH_CONNECT");
      } else if (this.needsLocationPermission) {
         return List.of("android.permission.ACCESS_FINE_LOCATION");
      } else {
         return Collections.emptyList();
      }
   }

   public final void setDialogVisible(boolean value) {
      this.dialogVisible$delegate.setValue(value);
   }

   /**
    * Writes the keys the constructor reads back. inFlight is stored by enum name and left out when
    * null, which restores as no request in flight.
    */
   public final Bundle saveState() {
      Bundle bundle = new Bundle();
      bundle.putBoolean("active", this.active);
      AccessRecoveryState recoveryState = this.state;
      bundle.putBoolean("permissionRequested", recoveryState.permissionRequested);
      bundle.putBoolean("enableRequested", recoveryState.enableRequested);
      RecoveryRequest inFlight = recoveryState.inFlight;
      if (inFlight != null) {
         bundle.putString("inFlight", inFlight.name());
      }

      return bundle;
   }

   /**
    * Registers the Bluetooth-state and location-mode receiver once, then re-checks without
    * interactive context so that changes made in settings while paused are picked up. onRecovered
    * runs if the session is active and access is now ready.
    */
   @Override
   public final void onResume(LifecycleOwner owner) {
      if (!this.isReceiverRegistered) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
         filter.addAction("android.location.MODE_CHANGED");
         ContextCompat.registerReceiver(this.activity, this.receiver, filter, ContextCompat.RECEIVER_EXPORTED);
         this.isReceiverRegistered = true;
      }

      if (this.active && this.checkState(false)) {
         this.onRecovered.invoke();
      }
   }

   /**
    * Unregisters only when registered, matching the flag set in onResume, so a second pause does
    * not unregister twice.
    */
   @Override
   public final void onPause(LifecycleOwner owner) {
      if (this.isReceiverRegistered) {
         this.activity.unregisterReceiver(this.receiver);
         this.isReceiverRegistered = false;
      }
   }
}
