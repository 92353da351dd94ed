/*
 * Continuation frame for the owner's awaitOwner. On resume it keeps the result, marks itself
 * resumed and calls awaitOwner again with itself, so execution continues from labelState.
 */
package unnamed;

public final class ResumeWithOwnerContinuation extends ContinuationCallback {

   public Object result;

   public int labelState;

   public final Owner owner;

   public ResumeWithOwnerContinuation(Owner owner, ContinuationCallback completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resumeWith(Object result) {
      this.result = result;
      this.labelState |= Integer.MIN_VALUE;
      return this.owner.awaitOwner(this);
   }
}
