/*
 * Continuation frame for ScrollableListState.scroll, carrying a dispatcher and a pending job
 * between calls.
 */
package unnamed;

public final class LayoutResumeContinuation extends ContinuationCallback {

   public Dispatcher dispatcher;

   public PendingJob job;

   public Object result;

   public int labelState;

   public final ScrollableListState layout;

   public LayoutResumeContinuation(ScrollableListState layout, ContinuationCallback completion) {
      this.layout = layout;
      super(completion);
   }

   @Override
   public final Object resumeWith(Object result) {
      this.result = result;
      // Setting the sign bit tells the repeated scroll call to continue this frame rather than
      // start a new one.
      this.labelState |= Integer.MIN_VALUE;
      return this.layout.scroll(null, null, this);
   }
}
