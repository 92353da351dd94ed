/*
 * A Compose lambda object whose invoke does one of four things, chosen by caseIndex, with the
 * first and second slots holding different types in each case. Case 0 draws an ActionButton wired
 * to a ToggleAction built from flag, a Task and a ToggleState. Cases 1, 2 and any other index pass
 * a list or item, a callback and the flag to the category group, list or detail renderer. Every
 * case returns UnitValue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SwitchingComposable implements ComposableContent {
   public final byte caseIndex;
   public final Object first;
   public final Object second;
   public final boolean flag;

   /**
    * This constructor always builds case 0.
    */
   public SwitchingComposable(boolean flag, Task action, ToggleState state) {
      this.caseIndex = 0;
      this.flag = flag;
      this.first = action;
      this.second = state;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      byte index = this.caseIndex;
      UnitValue unit = UnitValue.INSTANCE;
      boolean flag = this.flag;
      Object second = this.second;
      Object first = this.first;
      switch (index) {
         case 0: {
            Task action = (Task) first;
            ToggleState state = (ToggleState) second;
            Composer composer = (Composer) p1;
            int changedFlags = (Integer) p2;
            // The low bits of the changed flags decide whether the button is drawn or the group is
            // skipped.
            if (composer.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
               // ToggleAction is rebuilt only when flag or action changes. state is not a key, so
               // a new state with the same flag and action keeps the old ToggleAction.
               boolean changed = composer.changed(flag) | composer.changed(action);
               Object remembered = composer.rememberedValue();
               if (changed || remembered == RememberSentinel.EMPTY) {
                  remembered = new ToggleAction(flag, action, state);
                  composer.updateRememberedValue(remembered);
               }

               Task onToggle = (Task) remembered;
               ActionButton.render(1572864, ButtonSlots.content, onToggle, composer, null, null, null, false);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 1: {
            ArrayList list = (ArrayList) first;
            Callback callback = (Callback) second;
            Composer composer = (Composer) p1;
            CategoryGroup.render(list, callback, flag, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return unit;
         }
         case 2: {
            List list = (List) first;
            Callback callback = (Callback) second;
            Composer composer = (Composer) p1;
            CategoryList.render(list, callback, flag, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return unit;
         }
         default: {
            CategoryItem item = (CategoryItem) first;
            Callback callback = (Callback) second;
            Composer composer = (Composer) p1;
            CategoryDetail.render(item, callback, flag, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return unit;
         }
      }
   }

   /**
    * Builds any case. With caseIndex 0, invoke casts first to Task and second to ToggleState, so
    * callers must pass matching types.
    */
   public SwitchingComposable(Object first, Callback callback, boolean flag, int flags, byte caseIndex) {
      this.caseIndex = caseIndex;
      this.first = first;
      this.second = callback;
      this.flag = flag;
   }
}
