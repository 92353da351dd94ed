/*
 * Reports focus semantics for the view hosting this node: whether it can take focus, and where its
 * focused descendant sits.
 */
package unnamed;

import android.view.View;

public final class FocusSemanticsModifier extends LayoutModifierBase implements SemanticsModifier {
    @Override
    public final void applySemantics(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        View view = NodeViews.requireView(this);
        boolean focusable = false;
        // The view counts as focusable only while the node is attached and the view has a
        // focusable descendant.
        if (node.isAttached && NodeViews.requireView(this).hasFocusable()) {
            focusable = true;
        }
        semanticsPropertyReceiver.focusable(focusable);
        View focused = view.findFocus();
        if (focused != null) {
            // The focused rect is given relative to the host view, not to the screen.
            semanticsPropertyReceiver.focusedRect(FocusRectUtils.boundsRelativeTo(focused, view));
        }
    }
}
