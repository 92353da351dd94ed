/*
 * Static helpers that chain padding elements onto a content builder, resolve start and end padding
 * for a layout direction and wrap an executor; the $default variants zero each argument whose mask
 * bit is set before delegating.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class PaddingModifiers {
    public static PaddingInsets all(float f) {
        return new PaddingInsets(f, f, f, f);
    }

    /**
     * In Ltr start is the left padding; any other direction gives the right, so with left 4 and
     * right 8 the start is 8 in right-to-left.
     */
    public static final float calculateStartPadding(PaddingSpec padding, LayoutDirection direction) {
        return direction == LayoutDirection.Ltr ? padding.leftPadding(direction) : padding.rightPadding(direction);
    }

    public static final float calculateEndPadding(PaddingSpec padding, LayoutDirection direction) {
        return direction == LayoutDirection.Ltr ? padding.rightPadding(direction) : padding.leftPadding(direction);
    }

    public static final ContentBuilder paddingValues(ContentBuilder contentBuilder, PaddingSpec padding) {
        return contentBuilder.then(new PaddingValuesElement(padding));
    }

    public static final ContentBuilder paddingAll(ContentBuilder contentBuilder, float f) {
        return contentBuilder.then(new PaddingElement(f, f, f, f));
    }

    /**
     * (2, 6) becomes elements 2, 6, 2, 6: the first value fills slots one and three, the second
     * fills slots two and four.
     */
    public static final ContentBuilder paddingSymmetric(ContentBuilder contentBuilder, float f, float f2) {
        return contentBuilder.then(new PaddingElement(f, f2, f, f2));
    }

    public static ContentBuilder paddingSymmetricDefault$default(ContentBuilder contentBuilder, float f, float f2, int i) {
        if ((i & 1) != 0) {
            f = 0;
        }
        if ((i & 2) != 0) {
            f2 = 0;
        }
        return paddingSymmetric(contentBuilder, f, f2);
    }

    public static final ContentBuilder paddingFromEdges(ContentBuilder contentBuilder, float f, float f2, float f3, float f4) {
        return contentBuilder.then(new PaddingElement(f, f2, f3, f4));
    }

    /**
     * Bits 1, 2, 4 and 8 zero the four edges in order, so i = 5 zeroes the first and third and
     * keeps the rest.
     */
    public static ContentBuilder paddingFromEdgesDefault$default(ContentBuilder contentBuilder, float f, float f2, float f3, float f4, int i) {
        if ((i & 1) != 0) {
            f = 0;
        }
        if ((i & 2) != 0) {
            f2 = 0;
        }
        if ((i & 4) != 0) {
            f3 = 0;
        }
        if ((i & 8) != 0) {
            f4 = 0;
        }
        return paddingFromEdges(contentBuilder, f, f2, f3, f4);
    }

    public static Executor wrapExecutor(Executor executor, PendingFuture future) {
        // A null executor fails at getClass; the direct executor comes back unchanged and any
        // other is wrapped together with the future.
        executor.getClass();
        return executor == DirectExecutor.INSTANCE ? executor : new PropagatingExecutor(executor, future);
    }
}
