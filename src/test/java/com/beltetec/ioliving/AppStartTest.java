/*
 * Starts the app the way the launcher would and checks that it opens on the login screen. The test
 * resets the device, seeds a fresh stub account, resolves the package's launch intent and checks
 * that it targets LoginActivity. It then builds that activity, runs the main looper and looks for
 * the login button's text in the Compose semantics tree before saving a screenshot.
 */
package com.beltetec.ioliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: the launcher activity from the manifest, with the stub backend running,
 * its log on the console and a screenshot of its screen in target/screen-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        ShadowLog.stream = System.out;
        // prepareDevice clears statics and Compose dispatcher state left by earlier tests, so it
        // runs before anything touches the app.
        Application app = TestHost.prepareDevice();
        TestHost.freshAccount();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // idle runs the main looper ten times with 20 ms pauses, so work posted during setup
        // finishes before the screen is searched.
        TestHost.idle();
        // no saved token: the first login screen with its button
        assertNotNull(TestHost.node(app.getString(com.beltetec.ioliving.wastescale.R.string.action_login)));
        screenshot(activity, new File("target/screen-login.png"));
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out, which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
