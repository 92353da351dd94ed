/*
 * Shows the settings screen as compose content. It applies system bar handling chosen by API level
 * and adds an up arrow to the action bar that finishes the activity.
 */
package com.beltetec.ioliving.ui.compose.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.ComposeHelper;
import unnamed.SettingsScreenKt;

public final class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // system bars controller for this window
        final Window window = getWindow();
        final View windowCompatV = getWindow().getDecorView();
        // WindowInsetsControllerCompat picks its implementation by API level itself.
        final WindowInsetsControllerCompat window2 = new WindowInsetsControllerCompat(window, windowCompatV);

        window2.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        window2.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());

        // action bar back arrow
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ComposeHelper.setContent(this, SettingsScreenKt.CONTENT);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        Objects.requireNonNull(item);
        // The home/up item finishes the activity instead of navigating to a parent. Other items go
        // to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
