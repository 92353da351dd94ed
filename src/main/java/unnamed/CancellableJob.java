/*
 * Job node that cancels its owning job with a given cause, and passes that job to its
 * ChildJobHandler when it is cancelled. getJob comes from JobNodeBase, so the node must be
 * attached to a job before either method runs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CancellableJob extends JobNodeBase implements ParentHandle {
    @NonNull
    public final ChildJobHandler handler;

    public CancellableJob(@NonNull ChildJobHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean cancelWithCause(@Nullable Throwable throwable) {
        // Returns whatever cancelWith reports for the owning job.
        return getJob().cancelWith(throwable);
    }

    @Override
    public final void onCancelled(Throwable throwable) {
        handler.invoke(getJob());
    }
}
