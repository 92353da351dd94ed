/*
 * Reads, captures and restores values kept in a ParentContext, and also converts a dimension
 * resource using the current density. readState folds the context from a zero start to get a
 * count. acquireSlot turns that count, or a value it is given, into something to restore later,
 * and resumeAll takes what acquireSlot returned and restores it. Each static key is handed to fold
 * by exactly one of these methods.
 */
package unnamed;

import android.content.res.Resources;

public abstract class ComposeUtils {
    public static final MarkerSymbol noThreadElementsMarker = new MarkerSymbol("NO_THREAD_ELEMENTS");
    public static final ContextFold resumeKey = new ContextFold(13);
    public static final ContextFold threadElementsKey = new ContextFold(12);
    public static final ContextFold updateKey = new ContextFold(14);

    /**
     * Divides the resource's dimension by the density read from the scope, e.g. a dimension of 48
     * at density 2.0 gives 24.
     */
    public static final float getDimensionDp(int i, CompositionScope scope) {
        ScreenDensity density = (ScreenDensity) scope.consume(LocalKeys.localDensity);
        return ((Resources) scope.consume(AndroidLocals.localResources)).getDimension(i) / density.getDensity();
    }

    public static final Object acquireSlot(ParentContext parentContext, Object obj) {
        if (obj == null) {
            obj = readState(parentContext);
        }
        // A count of zero means there are no thread elements to update
        if (obj == Integer.valueOf(0)) {
            return noThreadElementsMarker;
        }
        if (obj instanceof Integer) {
            // A non-zero count builds a ThreadState of that size, which becomes the starting value
            // of the update fold.
            ThreadState state = new ThreadState(((Number) obj).intValue(), parentContext);
            return parentContext.fold(updateKey, state);
        }
        return ((ContextValueHolder) obj).captureState();
    }

    public static final void resumeAll(ParentContext parentContext, Object obj) {
        if (obj != noThreadElementsMarker) {
            if (!(obj instanceof ThreadState)) {
                ((ContextValueHolder) parentContext.fold(resumeKey, null)).restoreState(obj);
                return;
            }
            ThreadState state = (ThreadState) obj;
            ContextValueHolder[] elements = state.elements;
            int length = elements.length - 1;
            if (0 <= length) {
                // Restore in reverse order of capture
                while (true) {
                    // With three elements the loop restores indices 2, 1 and 0, and stops once the
                    // next index would be -1.
                    int i = length - 1;
                    elements[length].restoreState(state.values[length]);
                    if (i < 0) {
                        return;
                    }
                    length = i;
                }
            }
        }
    }

    public static final Object readState(ParentContext parentContext) {
        return parentContext.fold(threadElementsKey, 0);
    }
}
