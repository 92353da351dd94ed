/*
 * Mutable holder of a timestamp, an index, a pending object and flags, tied to one Scheduler fixed
 * at construction.
 */
package unnamed;

public final class ExecutionState {

   public long timestamp;

   public int index;

   public Object pending;

   public int flags;

   public final Scheduler scheduler;

   public ExecutionState(Scheduler scheduler) {
      this.scheduler = scheduler;
   }
}
