/*
 * Accessibility delegate whose behaviour is chosen by mode. Modes 0 and 2 strip collection info,
 * mode 1 marks the node not scrollable, and modes not listed hide the node. Mode 3 makes a
 * NestedScrollView report as a ScrollView, with scroll state, scroll actions and page-sized
 * scrolling.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

// Several delegates share this class; mode 3 serves a NestedScrollView.
public final class ScrollViewAccessibilityHelper extends AccessibilityDelegateBase {
    /**
     * Set at construction; every callback switches on it.
     */
    public final int mode;

    public ScrollViewAccessibilityHelper(int i) {
        this.mode = i;
    }

    @Override
    public void onInitializeAccessibilityEvent(View v, AccessibilityEvent e) {
        int mode = this.mode;
        switch (mode) {
            case 3:
                // The scroll fields set below override whatever super filled in.
                super.onInitializeAccessibilityEvent(v, e);
                NestedScrollView scrollView = (NestedScrollView) v;
                e.setClassName(ScrollView.class.getName());
                // Scrollable only when content reaches past the viewport, that is, when the scroll
                // range is above 0.
                e.setScrollable(scrollView.getScrollRange() > 0);
                e.setScrollX(scrollView.getScrollX());
                e.setScrollY(scrollView.getScrollY());
                e.setMaxScrollX(scrollView.getScrollX());
                e.setMaxScrollY(scrollView.getScrollRange());
                return;
            default:
                super.onInitializeAccessibilityEvent(v, e);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View v, NodeInfoWrapper nodeInfo) {
        int mode = this.mode;
        // The mode-specific work below runs after the original delegate has filled the node.
        View.AccessibilityDelegate delegate = originalDelegate;
        switch (mode) {
            case 0:
                delegate.onInitializeAccessibilityNodeInfo(v, nodeInfo.node);
                nodeInfo.setCollectionInfo(null);
                return;
            case 1:
                delegate.onInitializeAccessibilityNodeInfo(v, nodeInfo.node);
                nodeInfo.setScrollable(false);
                return;
            case 2:
                delegate.onInitializeAccessibilityNodeInfo(v, nodeInfo.node);
                nodeInfo.setCollectionInfo(null);
                return;
            case 3:
                delegate.onInitializeAccessibilityNodeInfo(v, nodeInfo.node);
                NestedScrollView scrollView = (NestedScrollView) v;
                nodeInfo.setClassName(ScrollView.class.getName());
                // Scroll actions are offered only when the view is enabled and the range is above
                // 0. At scrollY 0 only forward actions appear, and at scrollY equal to the range
                // only backward ones appear.
                if (scrollView.isEnabled()) {
                    int scrollRange = scrollView.getScrollRange();
                    if (scrollRange > 0) {
                        nodeInfo.setScrollable(true);
                        if (scrollView.getScrollY() > 0) {
                            nodeInfo.addAction(NodeAction.SCROLL_BACKWARD);
                            nodeInfo.addAction(NodeAction.SCROLL_UP);
                        }
                        if (scrollView.getScrollY() < scrollRange) {
                            nodeInfo.addAction(NodeAction.SCROLL_FORWARD);
                            nodeInfo.addAction(NodeAction.SCROLL_DOWN);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Default modes hide the node from accessibility services.
                AccessibilityNodeInfo node = nodeInfo.node;
                delegate.onInitializeAccessibilityNodeInfo(v, node);
                node.setVisibleToUser(false);
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View v, int action, Bundle arguments) {
        switch (this.mode) {
            case 3: {
                // Super gets the first chance, and the scroll handling below runs only if it
                // declines.
                boolean handled = super.performAccessibilityAction(v, action, arguments);
                boolean result = true;
                if (!handled) {
                    NestedScrollView scrollView = (NestedScrollView) v;
                    scroll: {
                        if (scrollView.isEnabled()) {
                            int height = scrollView.getHeight();
                            Rect rect = new Rect();
                            // The on-screen visible height replaces the full height only when the
                            // view is untransformed and partly visible.
                            if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
                                height = rect.height();
                            }
                            // 4096 scrolls forward, 8192 scrolls backward.
                            if (action != 4096) {
                                // Backward and scroll-up move up by one viewport, clamped at 0.
                                // With scrollY 300, height 500 and paddings of 20 and 30, the
                                // viewport is 450 and the target is max(-150, 0) = 0, so u gets a
                                // dy of -300.
                                if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                                    int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                                    int targetScrollY = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                                    if (targetScrollY != scrollView.getScrollY()) {
                                        // The x delta brings scrollX back to 0 while y moves to
                                        // the target.
                                        scrollView.u(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                                        return result;
                                    }
                                    break scroll;
                                }
                                // Any other action, or a target equal to the current position,
                                // falls out of the block and returns false.
                                if (action != android.R.id.accessibilityActionScrollDown) {
                                    break scroll;
                                }
                            }
                            // Forward and scroll-down move down by one viewport, clamped at the
                            // scroll range. From 300 with a range of 1000, the target is 750, a dy
                            // of 450.
                            int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                            int targetScrollY = Math.min(scrollView.getScrollY() + viewportHeight, scrollView.getScrollRange());
                            if (targetScrollY != scrollView.getScrollY()) {
                                scrollView.u(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                                return result;
                            }
                        }
                    }
                    // Reached when the view is disabled, when the action is not a scroll, or when
                    // the view is already at the limit.
                    result = false;
                }
                return result;
            }
            default:
                return super.performAccessibilityAction(v, action, arguments);
        }
    }
}
