/*
 * Drives QrActivity through its Compose screen under Robolectric, by clicking nodes found by their
 * text, feeding bitmaps to the camera through ProcessCameraProvider.feed and answering the camera
 * permission request by hand. Each test builds and resumes the activity, then lets the main looper
 * settle before looking up any node. The checks cover the intent that is started and its extras,
 * whether the activity is finishing, the activity's cameraProvider and the errors ErrorLogger has
 * queued. Frames only reach the scanner through show, which waits on the activity's
 * analysisExecutor and the main looper in turn, so decoding and its listeners finish before the
 * assertions.
 */
package com.beltetec.ioliving.ui.compose.qr;

import static com.beltetec.ioliving.TestHost.node;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ErrorLogger;

@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {
    /**
     * Comes from TestHost.prepareDevice before each test and is used to look up strings, to grant
     * or deny permissions through its shadow and to read pending errors.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestHost.prepareDevice();
    }

    @Test
    public void scannedCodeGoesBackToLogin() throws Exception {
        // setup() runs create, start and resume, and settle then runs the work they posted, so the
        // guide text is composed before node() searches for it.
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        assertNotNull(node(app.getString(R.string.qr_code_guide_text_1)));

        // Scanning opens the camera view, whose close label shows that the switch happened.
        click(app.getString(R.string.qr_guide_scan));
        assertNotNull(node(app.getString(R.string.qr_close)));
        // a frame without a code gives nothing
        show(activity, picture(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The same frame size, now with TestHost.CODE drawn in, must be decoded and handed to
        // LoginActivity in the "qrcode" extra.
        show(activity, picture(TestHost.CODE));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(TestHost.CODE, login.getStringExtra("qrcode"));
        // Masking the flags compares only these two bits, so any other flags the activity adds do
        // not break the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void framesAreDroppedWhileTheCameraIsClosed() throws Exception {
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        click(app.getString(R.string.qr_guide_scan));
        click(app.getString(R.string.qr_close));
        assertNotNull(node(app.getString(R.string.qr_guide_scan)));

        // This frame arrives after close was clicked, so no activity may be started from it.
        show(activity, picture(TestHost.CODE));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the dropped frame was let go, so the camera's next frame is read
        click(app.getString(R.string.qr_guide_scan));
        // Decoding this frame proves that the earlier dropped frame did not leave the analyzer
        // stuck.
        show(activity, picture(TestHost.CODE));
        assertEquals(TestHost.CODE, shadowOf(activity).getNextStartedActivity().getStringExtra("qrcode"));
    }

    @Test
    public void tooSmallFrameIsLoggedAsAnalyzerFailure() throws Exception {
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        click(app.getString(R.string.qr_guide_scan));
        // A blank 16x16 frame is far smaller than the 320x240 pictures, and it must queue an error
        // with code 5002 without stopping the scans that follow.
        show(activity, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        assertTrue(logged(5002));
        show(activity, picture(TestHost.CODE));
        assertEquals(TestHost.CODE, shadowOf(activity).getNextStartedActivity().getStringExtra("qrcode"));
    }

    @Test
    public void deniedWithRationaleOffersRetry() {
        // Denied, with a rationale to show: the dialog offers retry rather than the settings
        // screen.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        // answer consumes the permission request the activity made while it resumed and reports a
        // denial.
        answer(activity, false);
        assertNull(node(app.getString(R.string.qr_open_settings)));

        // Retry starts a second permission request, and answer below consumes that one, so the
        // grant must already be in place when it runs.
        click(app.getString(R.string.camera_permission_retry));
        assertNull(node(app.getString(R.string.qr_camera_denied_title)));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(activity, true);
        assertNull(node(app.getString(R.string.qr_camera_denied_title)));
        // A granted permission must lead to the camera provider being obtained.
        assertNotNull(activity.cameraProvider);
    }

    @Test
    public void deniedWithoutRationaleOpensSettings() {
        // No rationale is set here, so the denial is treated as final and the settings button is
        // offered instead of retry.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        answer(activity, false);
        assertNull(node(app.getString(R.string.camera_permission_retry)));

        click(app.getString(R.string.qr_open_settings));
        // The settings screen is started for a result, with the package URI built from the app's
        // package name.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // the user grants the camera there and comes back
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Coming back gives RESULT_CANCELED, so the activity has to check the permission again by
        // itself rather than rely on the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(node(app.getString(R.string.qr_camera_denied_title)));
        assertNotNull(node(app.getString(R.string.qr_guide_scan)));
        assertNotNull(activity.cameraProvider);
    }

    @Test
    public void missingSettingsScreenKeepsTheDialogAndIsLogged() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QrActivity activity = Robolectric.buildActivity(QrActivity.class).setup().get();
        settle();
        answer(activity, false);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, which is how the settings screen goes missing.
        shadowOf(app).checkActivities(true);
        click(app.getString(R.string.qr_open_settings));
        assertNotNull(node(app.getString(R.string.qr_open_settings)));
        assertTrue(logged(6002));
    }

    /** The system's answer to the camera permission request the activity made, as the permission screen returns it. */
    private void answer(QrActivity activity, boolean granted) {
        // Fails with a NullPointerException if the activity made no request, and the assertion
        // below requires that only CAMERA was asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, permissions);
        // The reply repeats the requested names and gives one grant result for each of them, in
        // the same order.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        settle();
    }

    /** The camera sees the picture; waits until the analyzer and the scanner's listeners are done. */
    private void show(QrActivity activity, Bitmap picture) throws Exception {
        // feed returns false when the bitmap was not taken, and the test then fails right here.
        assertTrue(ProcessCameraProvider.feed(picture));
        // Three rounds of waiting for an empty task on the executor and then idling the main
        // looper let work that passes between the two threads several times finish; each wait
        // gives up after 10 seconds with a TimeoutException.
        for (int i = 0; i < 3; i++) {
            activity.analysisExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            settle();
        }
    }

    /** A white picture, with the text as a QR code in the middle when there is one. */
    private static Bitmap picture(String text) throws Exception {
        // White 320x240 ARGB canvas, drawn on only where the code has dark modules.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // QRCodeWriter scales the code, quiet zone included, to fill the requested 160x160
            // matrix.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // The offsets center the code: (320 - 160) / 2 = 80 across and (240 - 160)
                        // / 2 = 40 down.
                        bitmap.setPixel(80 + x, 40 + y, Color.BLACK);
                    }
                }
            }
        }
        return bitmap;
    }

    private boolean logged(int code) throws Exception {
        // True on the first pending error whose "code" matches, and false when none does or the
        // list is empty.
        for (JSONObject error : ErrorLogger.pendingErrors(app)) {
            if (error.getInt("code") == code) {
                return true;
            }
        }
        return false;
    }

    private static void settle() {
        // Five steps of 50 ms move the main looper clock on by 250 ms in all, running posts
        // delayed by up to that much.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the click action of the Compose node showing this text or described by it. */
    private static void click(String label) {
        // Settling after the click lets the recomposition it causes finish before the next node
        // lookup.
        TestHost.click(label);
        settle();
    }
}
