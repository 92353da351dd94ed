/*
 * One QR registration run of the login screen (LoginActivity.registrationTask): the activity the
 * registration reports to and the coroutine job doing it, so a newer run or onDestroy can cancel
 * it.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class ActivityHolder {
    public final Object activity;
    public Job job;

    public ActivityHolder(Object activity) {
        this.activity = activity;
    }
}
