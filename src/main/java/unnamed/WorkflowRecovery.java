/*
 * Carries a screen's unfinished work (weighing, calibration) across a restart of the process.
 * A screen recreated after process death finds no configuration loaded, so it hands its saved
 * state to the login screen under its key (redirectIfNeeded); the login screen loads the
 * configuration and passes the bundle on to the next screen, which reads it back with
 * getRecoveryBundle. A bundle is honoured only on an intent that carries this process's token,
 * so a stale intent from an earlier process restores nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;

import java.util.UUID;

public final class WorkflowRecovery {
    public static final String token = UUID.randomUUID().toString();

    private WorkflowRecovery() {
    }

    /** The bundle extra under key, or null when absent or not issued by this process. */
    public static Bundle getRecoveryBundle(Intent intent, String key) {
        if (intent == null || !token.equals(intent.getStringExtra("workflowRecoveryToken"))) {
            return null;
        }
        return intent.getBundleExtra(key);
    }

    public static Bundle bundleFrom(Intent intent, String key) {
        return getRecoveryBundle(intent, key);
    }

    /**
     * When no configuration has been loaded in this process, starts the login screen with state
     * under key, finishes activity and returns true; otherwise returns false.
     */
    public static boolean redirectIfNeeded(Activity activity, DataHandler dataHandler, String key, Bundle state) {
        if (dataHandler.lastRefreshTime != 0L) {
            return false;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(key, state);
        intent.putExtra("workflowRecoveryToken", token);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
