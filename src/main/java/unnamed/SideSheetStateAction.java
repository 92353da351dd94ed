/*
 * Applies a fixed target state to a SideSheetBehavior when performed. It refuses the two transient
 * states 1 and 2 by throwing IllegalArgumentException, and otherwise returns true.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SideSheetStateAction implements ViewCommand {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetStateAction(SideSheetBehavior sideSheetBehavior, int i) {
        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean perform(View child) {
        int sheetState = this.state;
        // For example, state 2 throws with the message "STATE_SETTLING should not be set
        // externally."
        if (sheetState == 1 || sheetState == 2) {
            StringBuilder str = new StringBuilder("STATE_");
            str.append(sheetState == 1 ? "DRAGGING" : "SETTLING");
            str.append(" should not be set externally.");
            throw new IllegalArgumentException(str.toString());
        }
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference weakRef = sideSheetBehavior.p;
        // A null or cleared reference leaves no view to wait on, so the state is handed to the
        // behavior at once.
        if (weakRef == null || weakRef.get() == null) {
            sideSheetBehavior.r(sheetState);
        } else {
            View settledChild = (View) sideSheetBehavior.p.get();
            DeferredAction runnable = new DeferredAction(sheetState, 5, sideSheetBehavior);
            ViewParent viewParent = settledChild.getParent();
            // Wait for a pending layout before applying the state
            if (viewParent == null || !viewParent.isLayoutRequested() || !settledChild.isAttachedToWindow()) {
                runnable.run();
            } else {
                settledChild.post(runnable);
            }
        }
        return true;
    }
}
