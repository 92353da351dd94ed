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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.BaseActivity;
import unnamed.ComposeHelper;
import unnamed.DataHandler;
import unnamed.LogContent;
import unnamed.LogEntry2;
import unnamed.LogRecord;
import unnamed.SessionReset;
import unnamed.SyncListener;
import unnamed.TopBarTitle;

/**
 * Implements SyncListener so that LogContent, which is given this activity, can report sync results
 * through onSyncFailed and onSyncCompleted.
 */
public final class LogActivity extends BaseActivity implements SyncListener {
    public static final int DEFAULT_FLAG = 0;
    public DataHandler dataHandler;

    /**
     * Starts LoginActivity with extra "error" set to 2 and then finishes the given activity;
     * static so a caller holding only the instance can use it.
     */
    public static void openLogin(LogActivity activity) {
        SessionReset.clear(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(268468224);
        intent.putExtra("error", 2);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onSyncFailed(int errorCode) {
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
        WindowCompat.setDecorFitsSystemWindows(window, false);
        Window window2 = getWindow();
        View decorView = getWindow().getDecorView();
        // WindowInsetsControllerCompat picks its implementation by API level itself.
        WindowInsetsControllerCompat wsic = new WindowInsetsControllerCompat(window2, decorView);
        wsic.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        wsic.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Treated as production when the user has never set this preference.
        boolean production = prefs.getBoolean("preference_production", true);
        // Without a stored choice, imperial units are used only in the US
        boolean imperial;
        if (prefs.contains("selected_weight_unit")) {
            String unitId = prefs.getString("selected_weight_unit", "1");
            // A null or unparsable stored value falls back to 1. Only 1 means metric: "2" gives
            // imperial, while "abc" falls back to 1 and gives metric.
            Integer intOrNull = unitId == null ? null : StringsKt.toIntOrNull(unitId);
            int selectedUnit = intOrNull == null ? 1 : intOrNull.intValue();
            imperial = selectedUnit != 1;
        } else {
            imperial = Intrinsics.areEqual(Locale.getDefault().getCountry(), "US");
        }
        // Imperial pairs the factor 2.20462 with the imperial label; metric pairs 1.0 with the
        // metric label. The factor and label are always passed to LogContent together.
        Pair unitConversion = imperial ? new Pair(2.20462d, getString(R.string.weight_unit_imperial)) : new Pair(1.0d, getString(R.string.weight_unit_metric));
        double factor = ((Number) unitConversion.getFirst()).doubleValue();
        String unitLabel = (String) unitConversion.getSecond();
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
        List data = dataHandler.measurementDao.getRecent();
        ArrayList<LogRecord> log = new ArrayList<>();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            LogEntry2 entry = (LogEntry2) iterator.next();
            int id = entry.uid;
            long timestamp = entry.timestamp;
            String categoryName = entry.parentName;
            int categoryId = entry.parentCategory;
            String itemName = entry.name;
            int itemId = entry.category;
            double weight = entry.weight;
            int itemCount = entry.multiplication;
            int reason = entry.reason;
            int type = entry.weightingType;
            // Each row is copied field by field into a new LogRecord, keeping the order the query
            // returned.
            LogRecord logRecord = new LogRecord();
            logRecord.id = id;
            logRecord.timestamp = timestamp;
            logRecord.categoryName = categoryName;
            logRecord.categoryId = categoryId;
            logRecord.itemName = itemName;
            logRecord.itemId = itemId;
            logRecord.amount = weight;
            logRecord.multiplier = itemCount;
            logRecord.reason = reason;
            logRecord.type = type;
            log.add(logRecord);
        }
        // LogContent receives this activity as its SyncListener, which is how sync results come
        // back to onSyncFailed and onSyncCompleted.
        ComposeHelper.setContent(this, new TopBarTitle(-1454086833, true, new LogContent(log, showNetworkError, showUnknownCategory, showOverProduction, unitLabel, factor, production, isFoodWaste, this)));
    }
}
