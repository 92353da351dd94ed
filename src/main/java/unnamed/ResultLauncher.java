/*
 * An activity-result launcher as the app's classes hold it: untyped input, launched with launch().
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/**
 * Wraps a registered launcher and forwards launch, unregister and getContract to it unchanged, so
 * the inherited launch(input) reaches the wrapped launcher with null options.
 */
public final class ResultLauncher extends ActivityResultLauncher<Object> {
    private final ActivityResultLauncher<Object> launcher;

    public ResultLauncher(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    /**
     * Ends the wrapped launcher's registration; the wrapper holds no other state to release.
     */
    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<Object, ?> getContract() {
        return launcher.getContract();
    }
}
