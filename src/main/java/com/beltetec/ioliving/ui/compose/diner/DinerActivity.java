/*
 * Sets up the diner screen and reloads its rows each time the screen comes to the foreground
 * without unsaved edits.
 * onCreate gets the process-wide DataHandler, makes the window draw edge to edge, picks an insets
 * controller by SDK level and hands the Compose content a DinerContent bound to this activity.
 * onResume marks the screen busy, clears any message and starts a background load.
 * That load chains DinerRowsSource, DinerRowsFlow and DinerRowsLoader over the same DataHandler.
 * The public state fields are shared with that content and loader, so onCreate must run before
 * onResume.
 */
package com.beltetec.ioliving.ui.compose.diner;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.ComposeHelper;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.DataHandler;
import unnamed.DinerContent;
import unnamed.DinerRow;
import unnamed.DinerRowsFlow;
import unnamed.DinerRowsLoader;
import unnamed.DinerRowsSource;
import unnamed.IoDispatcher;
import unnamed.TopBarTitle;

public final class DinerActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Set only in onCreate; onResume throws if it is still unset, so a resume without a prior
     * onCreate fails here.
     */
    public DataHandler dataHandler;
    /**
     * Starts false and becomes true on every onResume; nothing in this class sets it back to
     * false.
     */
    public final MutableState busy = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState message = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState unsaved = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList<DinerRow> rows = new SnapshotStateList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("DataHandler", "getInstance()");
        // Lazily creates the shared DataHandler instance
        DataHandler instance = DataHandler.instance;
        if (instance == null) {
            // The singleton is built from the application context, not from this activity, so it
            // can outlive this screen and be reused by other activities that share the static
            // field.
            instance = new DataHandler(Objects.requireNonNull(getApplicationContext()));
            DataHandler.instance = instance;
        }
        dataHandler = instance;
        Window window = this.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        Window window2 = getWindow();
        View decorView = getWindow().getDecorView();
        // WindowInsetsControllerCompat picks its implementation by API level itself.
        WindowInsetsControllerCompat wsic = new WindowInsetsControllerCompat(window2, decorView);
        wsic.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        wsic.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        ComposeHelper.setContent(this, new TopBarTitle(-630133411, true, new DinerContent(this)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Unsaved edits are kept on screen; reloading would replace them with server values.
        if (this.unsaved.getValue() == Boolean.TRUE) {
            return;
        }
        this.busy.setValue(Boolean.TRUE);
        // Cleared before the reload starts, so a message shown before the screen was paused does
        // not survive into the new data.
        this.message.setValue(null);
        if (dataHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }
        // A fresh scope on the IO dispatcher is created on every resume, so each resume starts its
        // own load; the loader receives this activity along with the row flow built from
        // dataHandler.
        CoroutineLauncher.launch(CoroutineScopes.create(IoDispatcher.INSTANCE), null, null, new DinerRowsLoader(new DinerRowsFlow(new DinerRowsSource(dataHandler)), this), 3);
    }
}
