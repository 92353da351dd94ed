/*
 * Binds a Runnable to a time for ScheduledTask; run only delegates to it, and toString appends the
 * task to the base text.
 */
package unnamed;

public final class DelayedTask extends ScheduledTask {
    public final Runnable task;

    public DelayedTask(Runnable runnable, long time) {
        super(time);
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return new StringBuilder(super.toString()).append(this.task).toString();
    }
}
