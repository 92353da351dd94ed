/*
 * Shows the list of stored measurements and restarts itself to show the outcome of a sync.
 * onCreate reads the production flag and the weight unit from the default preferences and turns
 * the unit into a conversion factor and a label. It then reads and clears one-shot message extras
 * from the launching intent and reads all measurement rows from the database synchronously. Those
 * rows are copied into LogRecord objects and handed, with the flags and this activity as callback,
 * to LogContent. The sync callbacks either send the user to login or relaunch this activity with
 * an extra that picks which message the new instance shows.
 */
package com.beltetec.ioliving.ui.compose.log;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.Callback2;
import unnamed.ComposeSupport;
import unnamed.DataHandler;
import unnamed.EdgeToEdge;
import unnamed.FlowCollectors;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerCompat;
import unnamed.InsetsWrapper;
import unnamed.Intrinsics;
import unnamed.IntParser;
import unnamed.ListCollector;
import unnamed.LogContent;
import unnamed.LogEntry2;
import unnamed.LogRecord;
import unnamed.PreferenceManagerState;
import unnamed.TopBarTitle;
import unnamed.UnitConversion;

/**
 * Implements Callback2 so that LogContent, which is given this activity, can report sync results
 * through onSyncError and onSyncCompleted.
 */
public final class LogActivity extends BaseActivity implements unnamed.Callback2 {
    public static final int DEFAULT_FLAG = 0;
    public DataHandler dataHandler;

    /**
     * Starts LoginActivity with extra "error" set to 2 and then finishes the given activity;
     * static so a caller holding only the instance can use it.
     */
    public static void openLogin(LogActivity activity) {
        ActivityNavigator.prepare(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(268468224);
        intent.putExtra("error", 2);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onSyncError(int errorCode) {
        Log.v("LogActivity", "onSyncError(" + errorCode + ")");
        // Code 2 goes to login. Any other code, for example 5, relaunches this activity with
        // NETWORK_ERROR set, and the new instance shows the network message.
        if (errorCode == 2) {
            openLogin(this);
        } else {
            Intent intent = new Intent(this, LogActivity.class);
            intent.putExtra("NETWORK_ERROR", true);
            intent.addFlags(335544320);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onSyncCompleted(int errorCode) {
        Log.v("LogActivity", "onSyncCompleted(" + errorCode + ")");
        Intent intent = new Intent(this, LogActivity.class);
        intent.addFlags(335544320);
        // Negative codes, such as -1, give NETWORK_ERROR; 1 gives UNKNOWN_CATEGORY; 2 gives
        // WASTE_OVER_PRODUCTION. Code 0 or anything above 2 relaunches with no message extra.
        if (errorCode < 0) {
            intent.putExtra("NETWORK_ERROR", true);
        } else if (errorCode != 1) {
            if (errorCode == 2) {
                intent.putExtra("WASTE_OVER_PRODUCTION", true);
            }
        } else {
            intent.putExtra("UNKNOWN_CATEGORY", true);
        }
        // The relaunch happens for every code, so the new instance rebuilds the list from the
        // database in its onCreate.
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("DataHandler", "getInstance()");
        // Lazily creates the shared DataHandler instance
        DataHandler instance = DataHandler.instance;
        if (instance == null) {
            Context applicationContext = getApplicationContext();
            instance = new DataHandler(Objects.requireNonNull(applicationContext));
            DataHandler.instance = instance;
        }
        dataHandler = instance;
        Window window = this.getWindow();
        EdgeToEdge.apply(window, false);
        Window window2 = getWindow();
        View decorView = getWindow().getDecorView();
        InsetsControllerCompat wsic = null;
        InsetsWrapper insets = new InsetsWrapper(decorView);
        if (Build.VERSION.SDK_INT >= 35) {
            wsic = new InsetsControllerApi35(window2, insets, (byte) 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            wsic = new InsetsControllerCompat(window2, insets, (byte) 1);
        } else {
            wsic = new InsetsControllerCompat(window2, insets, (byte) 0);
        }
        wsic.configure();
        wsic.setAppearance(3);
        SharedPreferences prefs = PreferenceManagerState.getDefaultPreferences(getBaseContext());
        // Treated as production when the user has never set this preference.
        boolean production = prefs.getBoolean("preference_production", true);
        // Without a stored choice, imperial units are used only in the US
        boolean imperial;
        if (prefs.contains("selected_weight_unit")) {
            String unitId = prefs.getString("selected_weight_unit", "1");
            // A null or unparsable stored value falls back to 1. Only 1 means metric: "2" gives
            // imperial, while "abc" falls back to 1 and gives metric.
            Integer intOrNull = unitId == null ? null : IntParser.parseOrNull(unitId);
            int selectedUnit = intOrNull == null ? 1 : intOrNull.intValue();
            imperial = selectedUnit != 1;
        } else {
            imperial = Intrinsics.areEqual(Locale.getDefault().getCountry(), "US");
        }
        // Imperial pairs the factor 2.20462 with the imperial label; metric pairs 1.0 with the
        // metric label. The factor and label are always passed to LogContent together.
        UnitConversion unitConversion = imperial ? new UnitConversion(2.20462d, getString(R.string.weight_unit_imperial)) : new UnitConversion(1.0d, getString(R.string.weight_unit_metric));
        double factor = ((Number) unitConversion.factor).doubleValue();
        String unitLabel = (String) unitConversion.label;
        if (dataHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }
        boolean isFoodWaste = dataHandler.foodWasteReason;
        // Each message extra is removed from the intent once read, so a later read of the same
        // intent sees false and the message shows only once.
        boolean showNetworkError = getIntent().getBooleanExtra("NETWORK_ERROR", false);
        if (showNetworkError) {
            getIntent().removeExtra("NETWORK_ERROR");
        }
        boolean showUnknownCategory = getIntent().getBooleanExtra("UNKNOWN_CATEGORY", false);
        if (showUnknownCategory) {
            getIntent().removeExtra("UNKNOWN_CATEGORY");
        }
        boolean showOverProduction = getIntent().getBooleanExtra("WASTE_OVER_PRODUCTION", false);
        if (showOverProduction) {
            getIntent().removeExtra("WASTE_OVER_PRODUCTION");
        }
        if (dataHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataHandler");
            throw null;
        }
        // The list is read in full before the content is set, so LogContent is given a fixed
        // snapshot rather than a live flow.
        List data = (List) FlowCollectors.collectList(dataHandler.measurementDao.database, true, false, new ListCollector((byte) 16));
        ArrayList log = new ArrayList();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            LogEntry2 entry = (LogEntry2) iterator.next();
            int id = entry.id;
            long timestamp = entry.timestamp;
            String categoryName = entry.categoryName;
            int categoryId = entry.categoryId;
            String reason = entry.reason;
            int containerId = entry.containerId;
            double weight = entry.weight;
            int itemCount = entry.itemCount;
            int sourceId = entry.sourceId;
            int unitId = entry.unitId;
            // Each row is copied field by field into a new LogRecord, keeping the order the query
            // returned.
            LogRecord logRecord = new LogRecord();
            logRecord.id = id;
            logRecord.timestamp = timestamp;
            logRecord.categoryName = categoryName;
            logRecord.categoryId = categoryId;
            logRecord.reason = reason;
            logRecord.containerId = containerId;
            logRecord.weight = weight;
            logRecord.itemCount = itemCount;
            logRecord.sourceId = sourceId;
            logRecord.unitId = unitId;
            log.add(logRecord);
        }
        // LogContent receives this activity as its Callback2, which is how sync results come back
        // to onSyncError and onSyncCompleted.
        ComposeSupport.setContent(this, new TopBarTitle(-1454086833, true, new LogContent(log, showNetworkError, showUnknownCategory, showOverProduction, unitLabel, factor, production, isFoodWaste, this, (byte) 0)));
    }
}
