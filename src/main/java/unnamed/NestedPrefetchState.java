/*
 * Holds a controller, a non-empty list of states with one queue slot per state (initially null),
 * and mutable loading-count, index and started fields.
 */
package unnamed;

import java.util.List;

public final class NestedPrefetchState {
   public int loadingCount;
   public int currentIndex;
   public boolean started;
   public final PrefetchController controller;
   public final List states;
   public final List[] stateQueues;

   public NestedPrefetchState(PrefetchController controller, List states) {
      this.controller = controller;
      this.states = states;
      this.stateQueues = new List[states.size()];
      if (states.isEmpty()) {
         Checks.fail("NestedPrefetchController shouldn't be created with no states");
      }
   }
}
