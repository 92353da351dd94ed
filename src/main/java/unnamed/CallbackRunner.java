/*
 * Runs a PendingAction's execute on behalf of a Runnable, with the action code deciding whether a
 * null target is tolerated: codes 1 and 2 skip a null target, while 0, 3 and any other code call
 * it directly.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final int action;
    public final PendingAction target;

    public CallbackRunner(PendingAction target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int actionCode = this.action;
        PendingAction receiver = this.target;
        switch (actionCode) {
            case 0:
                receiver.execute();
                return;
            case 1:
                if (receiver != null) {
                    receiver.execute();
                    return;
                }
                return;
            case 2:
                if (receiver != null) {
                    receiver.execute();
                    return;
                }
                return;
            case 3:
                receiver.execute();
                return;
            default:
                receiver.execute();
                return;
        }
    }
}
