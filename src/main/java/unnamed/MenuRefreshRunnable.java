/*
 * Runs one action against a BaseActivity, chosen by kind. Kind 0 passes the activity to
 * ActivityActions.handle; any other kind invalidates the options menu so that it is rebuilt.
 */
package unnamed;

public final class MenuRefreshRunnable implements Runnable {
    public final BaseActivity activity;
    public final byte kind;

    public MenuRefreshRunnable(BaseActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        switch (kind) {
            case 0:
                ActivityActions.handle(activity);
                break;
            default:
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
