/*
 * Finds views inside a fragment's current view and reports whether that view exists yet.
 */
package unnamed;

import android.view.View;

public final class FragmentViewFinder extends ViewContainer {
   public final Task fragment;

   public FragmentViewFinder(Task fragment) {
      this.fragment = fragment;
   }

   @Override
   public final View findViewById(int id) {
      Task fragment = this.fragment;
      View view = fragment.view;
      if (view != null) {
         return view.findViewById(id);
      } else {
         // Calling this before the fragment has a view goes to Errors.illegalState with a message
         // naming the fragment; null is returned only if that call returns.
         Errors.illegalState(Strings.join("Fragment ", fragment, " does not have a view"));
         return null;
      }
   }

   @Override
   public final boolean hasView() {
      View view = this.fragment.view;
      boolean hasView = false;
      if (view != null) {
         hasView = true;
      }

      return hasView;
   }
}
