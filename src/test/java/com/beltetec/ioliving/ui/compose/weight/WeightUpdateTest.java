package com.beltetec.ioliving.ui.compose.weight;

import static com.beltetec.ioliving.TestHost.idleUntil;
import static com.beltetec.ioliving.TestHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.WasteScaleApplication;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.wastescale.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;
import unnamed.UpdatePolicyManager;

/**
 * The app update from the weight screen against the stub backend: the recommended prompt, "remind
 * later", the download with progress, verification and the installer, a file that fails
 * verification, a failed download, and the install-permission detour.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightUpdateTest {
    private static final String APK_PATH = "/wastescale-2.1.11.apk";
    private static final String APK_URL = "https://downloads.example" + APK_PATH;
    private static final byte[] APK = "PK\u0003\u0004 the 2.1.11 update of the waste scale app".getBytes(StandardCharsets.ISO_8859_1);
    private static final byte[] SIGNER = "the release signing certificate".getBytes(StandardCharsets.UTF_8);
    private Application app;
    private StubBackend stub;
    private File downloadedApk;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepareDevice();
        // Frames only when the test advances the clock: the screen's endless progress animations
        // would otherwise move the clock on with every frame.
        ShadowChoreographer.setPaused(true);
        TestHost.saveToken(app);
        stub = TestHost.backend();
        stub.setHealthy(true);
        stub.setArtifact(APK_PATH, APK);
        downloadedApk = TestHost.updateArchive(app, SIGNER);
    }

    /** The policy JSON as PolicyParser reads it: a recommended 2.1.11 (code 101) with its APK. */
    private static JSONObject recommended(String sha256) throws Exception {
        return new JSONObject()
                .put("type", "recommended")
                .put("version_code", 101)
                .put("version_name", "2.1.11")
                .put("min_version_code", 90)
                .put("latest_version_code", 101)
                .put("status", "active")
                .put("policy_check_sec", 86400)
                .put("reminder_delay_sec", 7200)
                .put("artifact", new JSONObject()
                        .put("url", APK_URL)
                        .put("sha256", sha256)
                        .put("signer_sha256", sha256(SIGNER)));
    }

    // ---- helpers ----

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The app from its start: LoginActivity logs in with the saved token and opens the weight screen. */
    private WeightActivity start() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("the weight screen to be opened", 15, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WeightActivity.class.getName(), next[0].getComponent().getClassName());
        WeightActivity activity = Robolectric.buildActivity(WeightActivity.class, next[0]).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks the node showing this text (or the clickable node around it) and lets the screen settle. */
    private static void click(String text) {
        TestHost.click(text);
        settle();
    }

    private WeightActivity startWithPrompt(JSONObject policy) throws Exception {
        stub.setPolicy(policy);
        WeightActivity activity = start();
        idleUntil("the update prompt", 15, () -> activity.getShowUpdateDialog().getValue());
        settle();
        assertTrue(shown(app.getString(R.string.policy_update_recommended_title)));
        return activity;
    }

    private Intent waitForStartedActivity(WeightActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        idleUntil("an activity to be started", 15, () -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    // ---- jobs ----

    @Test
    public void storedPolicyWithNewerVersionShowsThePrompt() throws Exception {
        WeightActivity activity = startWithPrompt(recommended(sha256(APK)));
        assertEquals(101, activity.currentUpdatePolicy().getVersionCode());
        assertTrue(shown(app.getString(R.string.policy_action_update)));
        assertTrue(shown(app.getString(R.string.policy_action_remind_later)));
    }

    @Test
    public void noPromptWithoutANewerVersion() throws Exception {
        JSONObject same = recommended(sha256(APK)).put("version_code", 100).put("version_name", "2.1.10");
        stub.setPolicy(same);
        WeightActivity activity = start();
        idleUntil("the policy", 15, () -> activity.currentUpdatePolicy().getVersionCode() == 100);
        settle();
        assertFalse(activity.getShowUpdateDialog().getValue());
        assertFalse(shown(app.getString(R.string.policy_update_recommended_title)));
    }

    @Test
    public void remindLaterSnoozesThePrompt() throws Exception {
        WeightActivity activity = startWithPrompt(recommended(sha256(APK)));
        long before = System.currentTimeMillis();
        click(app.getString(R.string.policy_action_remind_later));
        assertFalse(activity.getShowUpdateDialog().getValue());
        assertFalse(shown(app.getString(R.string.policy_update_recommended_title)));

        // Snoozed for the policy's 7200 s, also for the next start of the app.
        UpdatePolicyManager manager = ((WasteScaleApplication) app).updateManager;
        long until = manager.getPrefs().getLong("recommended_reminder_until", 0L);
        assertTrue(until >= before + 7200_000L && until <= System.currentTimeMillis() + 7200_000L);
        UpdatePolicyManager afterRestart = new UpdatePolicyManager((WasteScaleApplication) app, ((WasteScaleApplication) app).scope);
        assertFalse(afterRestart.shouldShowReminder(false));
        // Once the snooze has run out, the next start reminds again.
        manager.getPrefs().edit().putLong("recommended_reminder_until", System.currentTimeMillis() - 1).commit();
        assertTrue(new UpdatePolicyManager((WasteScaleApplication) app, ((WasteScaleApplication) app).scope).shouldShowReminder(false));
    }

    @Test
    public void updateDownloadsVerifiesAndStartsTheInstaller() throws Exception {
        WeightActivity activity = startWithPrompt(recommended(sha256(APK)));
        click(app.getString(R.string.policy_action_update));

        Intent install = waitForStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI is the downloaded APK, which is the stub's file byte for byte.
        assertEquals("/apk/wastescale-update.apk", install.getData().getPath());
        assertEquals(sha256(APK), sha256(java.nio.file.Files.readAllBytes(downloadedApk.toPath())));
        // Progress went to the end of the download, then the dialog closed.
        assertEquals(100, activity.getDownloadProgress().getIntValue());
        assertFalse(activity.getDownloadIndeterminate().getValue());
        idleUntil("the download dialog to close", 15, () -> !activity.getShowDownloadProgress().getValue());
        assertTrue(activity.updateManager().getInstallPending());
    }

    @Test
    public void afterRemindLaterTheTopBarUpdateStartsTheDownload() throws Exception {
        WeightActivity activity = startWithPrompt(recommended(sha256(APK)));
        click(app.getString(R.string.policy_action_remind_later));
        click(app.getString(R.string.menu_update));

        Intent install = waitForStartedActivity(activity);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(sha256(APK), sha256(java.nio.file.Files.readAllBytes(downloadedApk.toPath())));
    }

    @Test
    public void fileFailingVerificationIsDroppedWithTheFailureToast() throws Exception {
        WeightActivity activity = startWithPrompt(recommended(sha256("another file".getBytes(StandardCharsets.UTF_8))));
        click(app.getString(R.string.policy_action_update));

        idleUntil("the failure toast", 15, () -> app.getString(R.string.toast_update_validation_or_download_failed)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        idleUntil("the download dialog to close", 15, () -> !activity.getShowDownloadProgress().getValue());
        assertFalse("the unverified file is deleted", downloadedApk.exists());
        assertNull("no installer is started", shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getPendingInstallApk());
    }

    @Test
    public void failedDownloadOpensTheFallbackPage() throws Exception {
        JSONObject policy = recommended(sha256(APK));
        policy.getJSONObject("artifact").put("url", "https://downloads.example/missing.apk");
        WeightActivity activity = startWithPrompt(policy);
        click(app.getString(R.string.policy_action_update));

        Intent page = waitForStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The policy's address is on a trusted host, so the browser gets it.
        assertEquals("https://downloads.example/missing.apk", page.getDataString());
        assertEquals(app.getString(R.string.toast_update_download_failed), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutInstallPermissionTheSettingsComeFirst() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        WeightActivity activity = startWithPrompt(recommended(sha256(APK)));
        click(app.getString(R.string.policy_action_update));

        idleUntil("the install-permission prompt", 15, () -> activity.isInstallPermissionPending());
        settle();
        assertTrue(downloadedApk.isFile());
        click(app.getString(R.string.action_open_settings));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(settings);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // The user allows installs and comes back: the install follows.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        settle();
        Intent install = waitForStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(activity.isInstallPermissionPending());
    }
}
