/*
 * Result of the "install unknown apps" settings screen opened from the login screen: the
 * permission is checked again and the prompt stays only while it is still missing.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;

public final class PreferenceChangeListener implements ActivityResultCallback<Object> {
    public final LoginActivity activity;

    public PreferenceChangeListener(LoginActivity activity, byte kind) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        activity.installPermissionMissing.setValue(!activity.canInstallPackages(false));
    }
}
