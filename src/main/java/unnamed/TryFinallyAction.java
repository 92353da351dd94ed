/*
 * Sequences two Actions so that the second runs after the first however the first ends.
 */
package unnamed;

/** Runs [body], and then always runs [cleanup] even in case of exception. */
public final class TryFinallyAction extends Action {
   public final Action body;
   public final Action cleanup;
   /**
    * The second parameter is stored as cleanup.
    */
   public TryFinallyAction(Action body, Action action) {
      this.body = body;
      this.cleanup = action;
   }

   @Override public final void run() {
      Action cleanup = this.cleanup;
      try {
         this.body.run();
      } finally {
         // If cleanup itself throws, its exception replaces any exception thrown by body.
         cleanup.run();
      }
   }
}
