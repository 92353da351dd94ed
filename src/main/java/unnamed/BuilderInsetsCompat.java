/*
 * Builds platform window insets through a WindowInsets.Builder that the object holds for its whole
 * life, while the inherited base keeps per-type inset state. Each setter converts an InsetValues
 * to platform insets and passes it to the builder. buildInsets then produces a wrapper and copies
 * the base's per-type array and its primary and secondary state into it.
 */
package unnamed;

import android.view.WindowInsets;

public class BuilderInsetsCompat extends InsetsBase {
    public final WindowInsets.Builder builder;

    public BuilderInsetsCompat() {
        this.builder = new WindowInsets.Builder();
    }

    public BuilderInsetsCompat(WindowInsetsWrapper windowInsets) {
        super(windowInsets);
        WindowInsets insets = windowInsets.toWindowInsets();
        // When the source has no platform form, the builder starts empty, so later setters start
        // from no insets instead of copies of the source.
        this.builder = insets != null ? new WindowInsets.Builder(insets) : new WindowInsets.Builder();
    }

    @Override
    public void setSystemWindowInsets(InsetValues insets) {
        this.builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(InsetValues insets) {
        this.builder.setSystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setMandatoryGestureInsets(InsetValues insets) {
        this.builder.setMandatorySystemGestureInsets(insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(InsetValues insets) {
        this.builder.setTappableElementInsets(insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(InsetValues insets) {
        this.builder.setStableInsets(insets.toPlatformInsets());
    }

    @Override
    public WindowInsetsWrapper buildInsets() {
        prepare();
        WindowInsetsWrapper rv = WindowInsetsWrapper.toWindowInsetsCompat(null, this.builder.build());
        InsetsBuilder impl = rv.impl;
        impl.setInsetsArray(this.insetsByType);
        impl.setRootInsets(null);
        impl.setPrimaryState(this.primaryState);
        impl.setSecondaryState(this.secondaryState);
        return rv;
    }
}
