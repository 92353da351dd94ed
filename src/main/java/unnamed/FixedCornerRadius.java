package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * An implementation of {@link CornerSizeProvider} which applies a fixed rounded corner, limited to
 * half of the smaller side of the bounds; negative radii give zero.
 */
public final class FixedCornerRadius implements CornerSizeProvider {
    public final float radius;

    public FixedCornerRadius(float radiusPx) {
        this.radius = radiusPx;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // Clamp to half the smaller side. For example, 100x40 bounds with radius 30 yield 20.
        float boundedRadius = Math.min(bounds.width() / 2.0f, bounds.height() / 2.0f);
        if (radius < 0.0f) {
            return 0.0f;
        }
        // A NaN radius passes both checks and is returned unchanged.
        return radius > boundedRadius ? boundedRadius : radius;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerRadius)) {
            return false;
        }
        return this.radius == ((FixedCornerRadius) obj).radius;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(radius)});
    }
}
