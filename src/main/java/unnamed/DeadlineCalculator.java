/*
 * Turns a doublings count into a deadline: the current time plus a backoff that starts at one
 * config flag and is capped by another.
 */
package unnamed;

public final class DeadlineCalculator {

   public final ServiceHost host;

   public int doublings;

   public long deadline;

   public DeadlineCalculator(ServiceHost host) {
      this.host = host;
      this.doublings = 1;
      this.deadline = this.computeDeadline();
   }

   public final long computeDeadline() {
      ServiceHost host = this.host;
      HostChecks.verify(host);
      long delay = (Long)
         ConfigFlags.backoffInitial.get((Object) null);
      long maxDelay = (Long)
         ConfigFlags.backoffMax.get((Object) null);
      // With doublings 4, initial 1000 and max 5000, the delay runs 1000, 2000, 4000, 8000 and min
      // returns 5000. With doublings 1 it stays at the initial value.
      int attempt = 1;

      // the delay doubles once per recorded doubling, capped at the maximum
      for (int count = this.doublings; attempt < count; delay += delay) {
         if (delay >= maxDelay) {
            break;
         }

         ++attempt;
      }

      host.getClock();
      return System.currentTimeMillis() + Math.min(delay, maxDelay);
   }
}
