/*
 * Shows the settings screen as compose content. It applies system bar handling chosen by API level
 * and adds an up arrow to the action bar that finishes the activity.
 */
package com.beltetec.ioliving.ui.compose.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.CompatActionBar;
import unnamed.ComposeSupport;
import unnamed.DecorViewHolder;
import unnamed.SettingsScreenKt;
import unnamed.SystemBarsController;
import unnamed.SystemBarsController35;
import unnamed.ToolbarWrapper;

public final class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // system bars controller for this window
        final Window window = getWindow();
        final View windowCompatV = getWindow().getDecorView();
        final DecorViewHolder decorViewHolder = new DecorViewHolder(windowCompatV);
        final int sdkInt = Build.VERSION.SDK_INT;
        final SystemBarsController window2;

        // API 35 and later uses the dedicated controller, 30 to 34 the base controller with flag
        // 1, and older releases the base controller with flag 0.
        if (sdkInt >= 35) {
            window2 = new SystemBarsController35(window, decorViewHolder, (byte) 1);
        } else if (sdkInt >= 30) {
            window2 = new SystemBarsController(window, decorViewHolder, (byte) 1);
        } else {
            window2 = new SystemBarsController(window, decorViewHolder, (byte) 0);
        }

        window2.apply();
        window2.setBehavior(3);

        // action bar back arrow
        final CompatActionBar actionBar = getCompatActionBar();
        if (actionBar != null) {
            final ToolbarWrapper toolbar = (ToolbarWrapper) actionBar.toolbar;
            final int displayOptions = toolbar.displayOptions;
            actionBar.homeAsUpSet = true;
            // The & ~4 | 4 mask keeps every other display option bit as it was and forces bit 4
            // on, alongside marking home-as-up as set.
            toolbar.setDisplayOptions(displayOptions & ~4 | 4);
        }

        ComposeSupport.setContent(this, SettingsScreenKt.CONTENT);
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
