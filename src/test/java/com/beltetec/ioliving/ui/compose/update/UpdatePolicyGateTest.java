package com.beltetec.ioliving.ui.compose.update;

import static com.beltetec.ioliving.TestHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.WasteScaleApplication;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.backend.StubBackend;

/**
 * The forced update: a mandatory policy takes the resumed weight screen to the gate, whose update
 * button downloads, verifies and installs the APK, or, without an APK, checks the policy again;
 * the gate closes once the policy is resolved, or on the install-permission prompt's cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePolicyGateTest {
    private static final String APK_PATH = "/wastescale-2.1.11.apk";
    private static final byte[] APK = "PK\u0003\u0004 the mandatory 2.1.11 update".getBytes(StandardCharsets.ISO_8859_1);
    private static final byte[] SIGNER = "the release signing certificate".getBytes(StandardCharsets.UTF_8);
    private Application app;
    private StubBackend stub;

    @Before
    public void setUp() throws Exception {
        app = TestHost.prepareDevice();
        ShadowChoreographer.setPaused(true);
        TestHost.saveToken(app);
        stub = TestHost.backend();
        stub.setHealthy(true);
        stub.setArtifact(APK_PATH, APK);
        TestHost.updateArchive(app, SIGNER);
    }

    /** A mandatory 2.1.11 (code 101), with its APK or without one. */
    private static JSONObject mandatory(boolean withArtifact) throws Exception {
        JSONObject policy = new JSONObject()
                .put("type", "mandatory")
                .put("version_code", 101)
                .put("version_name", "2.1.11")
                .put("min_version_code", 101)
                .put("latest_version_code", 101)
                .put("status", "active");
        if (withArtifact) {
            policy.put("artifact", new JSONObject()
                    .put("url", "https://downloads.example" + APK_PATH)
                    .put("sha256", sha256(APK))
                    .put("signer_sha256", sha256(SIGNER)));
        }
        return policy;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; on screen: " + TestHost.texts());
            }
            Thread.sleep(10);
        }
    }

    /** The next started activity that matches, skipping others (the login screen may meet the policy first). */
    private Intent nextStarted(String what, Predicate<Intent> wanted) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(what, () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (wanted.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private Intent nextStarted(Class<?> type) throws InterruptedException {
        return nextStarted(type.getSimpleName() + " to be started",
                intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    /** Logs in with the saved token, resumes the weight screen and opens the gate it is sent to. */
    private UpdatePolicyGateActivity startAtGate() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class, nextStarted(WeightActivity.class)).setup().get();
        Intent gate = nextStarted(UpdatePolicyGateActivity.class);
        assertSame("the resumed weight screen was sent to the gate", weight, ((WasteScaleApplication) app).gateTracker.pendingGate);
        TestHost.hideWindows();
        UpdatePolicyGateActivity activity = Robolectric.buildActivity(UpdatePolicyGateActivity.class, gate).setup().get();
        waitUntil("the gate's dialog", () -> shown(app.getString(R.string.policy_update_required_title)));
        return activity;
    }

    private String message(int text) {
        return app.getString(text) + "\n\n" + app.getString(R.string.policy_update_target_version, "2.1.11");
    }

    @Test
    public void mandatoryUpdateTakesTheWeightScreenToTheGateWhichInstallsIt() throws Exception {
        stub.setPolicy(mandatory(true));
        UpdatePolicyGateActivity gate = startAtGate();
        assertTrue(shown(message(R.string.policy_update_required_message)));

        TestHost.click(app.getString(R.string.policy_action_update));
        Intent install = nextStarted("the installer", intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals(100, gate.getLifecycleEvents().getIntValue());
    }

    @Test
    public void withoutAnApkTheGateIsBlockedUntilRetryFindsOne() throws Exception {
        stub.setPolicy(mandatory(false));
        UpdatePolicyGateActivity gate = startAtGate();
        assertTrue(shown(message(R.string.policy_update_blocked_no_artifact)));

        stub.setPolicy(mandatory(true));
        TestHost.click(app.getString(R.string.policy_action_retry));
        waitUntil("the update message", () -> shown(message(R.string.policy_update_required_message)));
        assertTrue(shown(app.getString(R.string.policy_action_update)));

        // Without the install permission the verified APK waits behind the prompt, whose cancel
        // (SwitchedActionTask case 16, closeGate) closes the gate.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        TestHost.click(app.getString(R.string.policy_action_update));
        waitUntil("the install-permission prompt", () -> shown(app.getString(R.string.dialog_title_install_permission)));
        TestHost.click(app.getString(R.string.action_cancel));
        waitUntil("the gate to close", gate::isFinishing);
    }

    @Test
    public void aPolicyResolvedOnTheBackendClosesTheGate() throws Exception {
        stub.setPolicy(mandatory(false));
        UpdatePolicyGateActivity gate = startAtGate();
        stub.setPolicy(mandatory(false).put("status", "resolved"));
        TestHost.click(app.getString(R.string.policy_action_retry));
        waitUntil("the gate to close", gate::isFinishing);
    }
}
