/*
 * Wraps platform WindowInsets in an InsetsBuilder implementation chosen by SDK_INT, and reads the
 * system window insets, equality, hashing and unwrapping through that impl. The shared CONSUMED
 * value is also chosen by SDK level, once, at class load. toWindowInsetsCompat wraps insets for a
 * view; when the view is attached, it then passes the root window insets and the root view to the
 * impl before applying the view's system UI visibility.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final InsetsBuilder impl;

    static {
        // CONSUMED separates only three ranges (34 and up, 30 to 33, and below 30), while the
        // constructors below separate more.
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            CONSUMED = WindowInsetsImpl34.CONSUMED;
        } else if (i >= 30) {
            CONSUMED = WindowInsetsImpl30.CONSUMED;
        } else {
            CONSUMED = InsetsBuilder.CONSUMED;
        }
    }

    public WindowInsetsCompat(WindowInsets unwrapped) {
        // The checks run from the highest level down, so each device gets the newest impl its
        // level allows. For example, SDK 32 fails the 35 and 34 tests and takes
        // WindowInsetsImpl31.
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            this.impl = new WindowInsetsImpl35(this, unwrapped);
            return;
        }
        if (i >= 34) {
            this.impl = new WindowInsetsImpl34(this, unwrapped);
            return;
        }
        if (i >= 31) {
            this.impl = new WindowInsetsImpl31(this, unwrapped);
            return;
        }
        if (i >= 30) {
            this.impl = new WindowInsetsImpl30(this, unwrapped);
            return;
        }
        this.impl = new WindowInsetsImpl(this, unwrapped);
    }

    public WindowInsetsCompat(WindowInsetsCompat other) {
        if (other != null) {
            InsetsBuilder impl = other.impl;
            int i = Build.VERSION.SDK_INT;
            // A copy uses a given impl class only when both the device level and the runtime type
            // of the source impl match; otherwise it falls through to the plain impl, base and
            // root cases, and finally to a bare InsetsBuilder.
            if (i >= 35 && (impl instanceof WindowInsetsImpl35)) {
                this.impl = new WindowInsetsImpl35(this, (WindowInsetsImpl35) impl);
            } else if (i >= 34 && (impl instanceof WindowInsetsImpl34)) {
                this.impl = new WindowInsetsImpl34(this, (WindowInsetsImpl34) impl);
            } else if (i >= 31 && (impl instanceof WindowInsetsImpl31)) {
                this.impl = new WindowInsetsImpl31(this, (WindowInsetsImpl31) impl);
            } else if (i >= 30 && (impl instanceof WindowInsetsImpl30)) {
                this.impl = new WindowInsetsImpl30(this, (WindowInsetsImpl30) impl);
            } else if (impl instanceof WindowInsetsImpl) {
                this.impl = new WindowInsetsImpl(this, (WindowInsetsImpl) impl);
            } else if (impl instanceof WindowInsetsBase) {
                this.impl = new WindowInsetsBase(this, (WindowInsetsBase) impl);
            } else if (impl instanceof WindowInsetsImplPrev) {
                this.impl = new WindowInsetsImplPrev(this, (WindowInsetsImplPrev) impl);
            } else if (impl instanceof WindowInsetsImplRoot) {
                this.impl = new WindowInsetsImplRoot(this, (WindowInsetsImplRoot) impl);
            } else {
                this.impl = new InsetsBuilder(this);
            }
            impl.attach(this);
            return;
        }
        // A null source produces a bare InsetsBuilder.
        this.impl = new InsetsBuilder(this);
    }

    /**
     * Shrinks each side by the given amount, with zero as the floor. For example, left 10 minus 15
     * gives 0. When no side changes, the same Insets object is returned without allocating a new
     * one.
     */
    public static Insets insetInsets(Insets insets, int left, int top, int right, int bottom) {
        int left0 = Math.max(0, insets.left - left);
        int top0 = Math.max(0, insets.top - top);
        int right0 = Math.max(0, insets.right - right);
        int bottom0 = Math.max(0, insets.bottom - bottom);
        return (left0 == insets.left
                && top0 == insets.top
                && right0 == insets.right
                && bottom0 == insets.bottom
        ) ? insets : Insets.of(left0, top0, right0, bottom0);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View v, WindowInsets insets) {
        // requireNonNull makes a null insets argument fail at once with a NullPointerException.
        WindowInsetsCompat compat = new WindowInsetsCompat(Objects.requireNonNull(insets));
        // A null view, or one not attached to a window, skips the root information, and the
        // wrapped insets are returned as they are.
        if (v != null && v.isAttachedToWindow()) {
            WeakHashMap tags = ViewTags.tagMap;
            WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(v);
            InsetsBuilder impl = compat.impl;
            // The previous and root insets and the root view are set before computeSystemUi runs,
            // and the visibility flags are applied last.
            impl.setPreviousInsets(rootWindowInsets);
            View rootView = v.getRootView();
            impl.setRootView(rootView);
            impl.setRootWindowInsets(rootView);
            impl.computeSystemUi();
            impl.setSystemUiVisibility(v.getWindowSystemUiVisibility());
        }
        return compat;
    }

    public final int getSystemWindowInsetBottom() {
        // Each of the four getters reads one side of impl.getInsets().
        return this.impl.getInsets().bottom;
    }

    public final int getSystemWindowInsetLeft() {
        return this.impl.getInsets().left;
    }

    public final int getSystemWindowInsetRight() {
        return this.impl.getInsets().right;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.getInsets().top;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        // Objects.equals compares the impls null-safely, so two wrappers are equal exactly when
        // their impls are equal.
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    public final WindowInsets toWindowInsets() {
        InsetsBuilder impl = this.impl;
        // Only a WindowInsetsImplRoot impl yields a value here, namely its field c; every other
        // impl type returns null.
        if (impl instanceof WindowInsetsImplRoot) {
            return ((WindowInsetsImplRoot) impl).c;
        }
        return null;
    }

    @Override
    public final int hashCode() {
        InsetsBuilder impl = this.impl;
        // A null impl hashes to 0, which is consistent with equals treating two null impls as
        // equal.
        if (impl == null) {
            return 0;
        }
        return impl.hashCode();
    }
}
