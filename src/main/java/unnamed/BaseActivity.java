/*
 * Base of the app's activities: an AppCompatActivity that registers activity-result launchers with
 * the callback first and exposes its lifecycle for the controllers that observe it.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

public class BaseActivity extends AppCompatActivity {
    public final Lifecycle lifecycleRegistry = getLifecycle();

    public final ResultLauncher registerForResult(ActivityResultCallback callback, ActivityResultContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }
}
