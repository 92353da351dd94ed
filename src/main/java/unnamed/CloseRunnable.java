/*
 * A Runnable that closes its CloseableResource when run, with a byte kind deciding whether a null
 * target is allowed.
 */
package unnamed;

public final class CloseRunnable implements Runnable {

    public final byte type;
    public final CloseableResource target;

    public CloseRunnable(CloseableResource target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        byte type = this.type;
        CloseableResource target = this.target;
        // Kinds 1 and 2 skip a null target. Kinds 0 and 3, and any other value, call close
        // directly, so a null target throws NullPointerException for them.
        switch (type) {
            case 0:
                target.close();
                return;
            case 1:
                // The target may be absent for these kinds.
                if (target != null) {
                    target.close();
                }
                return;
            case 2:
                if (target != null) {
                    target.close();
                }
                return;
            case 3:
                target.close();
                return;
            default:
                target.close();
                return;
        }
    }
}
