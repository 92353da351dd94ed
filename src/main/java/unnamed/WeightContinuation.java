/*
 * A continuation that re-enters ScaleDelayProvider.process when resumed, with its fields holding
 * that method's working values between suspension points.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import org.json.JSONArray;

public final class WeightContinuation extends SuspendContinuation {
   public Object result;
   public int stateFlags;
   public WeightActivity activity;
   public WeightActivity parentActivity;
   public JSONArray records;
   public WeightStore repository;
   public long timestamp;
   public int total;
   public int index;
   public final ScaleDelayProvider owner;

   public WeightContinuation(ScaleDelayProvider owner, SuspendContinuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of stateFlags before re-entering. In a suspend state machine this marks
      // a resumption, with the result already stored, rather than a fresh call.
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.process(null, null, null, this);
   }
}
