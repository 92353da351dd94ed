/*
 * Sets up the diner screen and reloads its rows each time the screen comes to the foreground.
 * onCreate gets the process-wide DataHandler, makes the window draw edge to edge, picks an insets
 * controller by SDK level and hands the Compose content a DinerContent bound to this activity.
 * onResume marks the screen as resumed, clears any pending selection and starts a background load.
 * That load chains DinerRowsSource, DinerRowsFlow and DinerRowsLoader over the same DataHandler.
 * The public state fields are shared with that content and loader, so onCreate must run before
 * onResume.
 */
package com.beltetec.ioliving.ui.compose.diner;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.Objects;

import unnamed.BackgroundDispatcher;
import unnamed.BaseActivity;
import unnamed.ComposeSupport;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.DataHandler;
import unnamed.DinerContent;
import unnamed.DinerRowsFlow;
import unnamed.DinerRowsLoader;
import unnamed.DinerRowsSource;
import unnamed.DispatcherHolder;
import unnamed.EdgeToEdge;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerCompat;
import unnamed.InsetsWrapper;
import unnamed.Intrinsics;
import unnamed.IoDispatcher;
import unnamed.MutableBooleanState;
import unnamed.SessionState;
import unnamed.StateFactory;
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
    public final MutableBooleanState resumed = unnamed.StateFactory.stateOf(Boolean.FALSE);
    public final MutableBooleanState pendingSelection = unnamed.StateFactory.stateOf(null);
    public final MutableBooleanState loading = unnamed.StateFactory.stateOf(Boolean.FALSE);
    public final SessionState sessionState = new SessionState();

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
        EdgeToEdge.apply(window, false);
        Window window2 = getWindow();
        View decorView = getWindow().getDecorView();
        InsetsControllerCompat wsic = null;
        InsetsWrapper insets = new InsetsWrapper(decorView);
        // API 35 and up gets its own controller class; 30–34 and older versions use the same
        // compat class and differ only in the byte argument, 1 versus 0.
        if (Build.VERSION.SDK_INT >= 35) {
            wsic = new InsetsControllerApi35(window2, insets, (byte) 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            wsic = new InsetsControllerCompat(window2, insets, (byte) 1);
        } else {
            wsic = new InsetsControllerCompat(window2, insets, (byte) 0);
        }
        wsic.configure();
        wsic.setAppearance(3);
        ComposeSupport.setContent(this, new TopBarTitle(-630133411, true, new DinerContent(this, (byte) 0)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed.setValue(Boolean.TRUE);
        // Cleared before the reload starts, so a selection made before the screen was paused does
        // not survive into the new data.
        this.pendingSelection.setValue(null);
        Object restartedRows = DinerRowsFlow.DEFAULT_VALUE;
        if (dataHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }
        BackgroundDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        // A fresh scope on the IO dispatcher is created on every resume, so each resume starts its
        // own load; the loader receives this activity along with the row flow built from
        // dataHandler.
        CoroutineLauncher.launch(CoroutineScopes.createScope(IoDispatcher.instance), null, null, new DinerRowsLoader(new DinerRowsFlow(new DinerRowsSource(dataHandler, (byte) 0), (byte) 19), this, null, (byte) 23), 3);
    }
}
