/*
 * Attaches a snapshot of the current span chain to a throwable the first time that throwable, or
 * any throwable in its cause chain, is reported. Two weak maps keyed by throwable hold the shared
 * state, and each is locked on itself: one marks throwables already seen, the other maps a
 * throwable to its SpanTrace. A throwable with an already traced cause reuses that cause's trace.
 * Otherwise the parent chain of the current span is walked, and each span's name and extras are
 * collected into parallel arrays and stored with the current span's trace id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

public abstract class ExceptionTraceRecorder {

    /**
     * Maps a throwable to the SpanTrace recorded for it; guarded by synchronizing on the map
     * itself.
     */
    public static final WeakHashMap throwableTraces = new WeakHashMap<>();
    /**
     * Every throwable passed to recordThrowable lands here, so a second call with the same
     * throwable stops at the first loop; the value is true when a cause had already been seen.
     */
    public static final WeakHashMap handledThrowables = new WeakHashMap<>();

    // Records the active span chain for a throwable unless it or one of its causes was already seen.
    public static void recordThrowable(Throwable throwable) {
        WeakHashMap handled = handledThrowables;
        Throwable handledCause;
        synchronized (handled) {
            // The throwable itself is checked first, then each cause in turn; handledCause stays
            // null only if no link in the chain was seen before.
            for (handledCause = throwable; handledCause != null && !handled.containsKey(handledCause); handledCause = handledCause.getCause()) {}
            // The put comes after the loop so this call's own insertion cannot make the throwable
            // look already handled.
            handled.put(throwable, handledCause != null);
        }

        // Only the first sighting of a cause chain records anything; later wrappers of a seen
        // throwable stop here.
        if (handledCause == null) {
            WeakHashMap traces = throwableTraces;
            VarThrowable inherited;
            lookup: {
                synchronized (traces) {
                    Throwable tracedCause;
                    for (tracedCause = throwable; tracedCause != null && !traces.containsKey(tracedCause); tracedCause = tracedCause.getCause()) {}
                    if (tracedCause == null) {
                        inherited = null;
                        break lookup;
                    }
                    // A cause already carries a trace; reuse it for this throwable.
                    traces.put(throwable, (SpanTrace) traces.get(tracedCause));
                }
                // Any non-null value here only suppresses the fresh capture below, because a trace
                // was already copied from the cause.
                inherited = new VarThrowable((byte) 8);
            }

            if (inherited == null) {
                // With no current span nothing is recorded, and the throwable stays marked as
                // handled.
                TraceSpan currentSpan = SpanStateStore.get().span;
                if (currentSpan != null) {
                    ArrayList spans = new ArrayList<>();
                    // Spans are collected innermost first: current span C with parent B and
                    // grandparent A yields [C, B, A].
                    for (; currentSpan != null; currentSpan = currentSpan.parent) {
                        spans.add(currentSpan);
                    }

                    // The trace id comes from index 0, the current span.
                    UUID traceId = ((TraceSpan) spans.get(0)).traceId;
                    ((TraceSpan) spans.get(0)).getClass();
                    int size = spans.size();
                    bn1 listConstant = fn1.Y;
                    g06.b(size, "expectedSize");
                    g06.b(size, "initialCapacity");
                    // Both arrays are presized to the span count, so the grow-and-copy steps in
                    // the loop normally leave them unchanged.
                    Object[] extras = new Object[size];
                    int namesSize = spans.size();
                    g06.b(namesSize, "expectedSize");
                    g06.b(namesSize, "initialCapacity");
                    Object[] names = new Object[namesSize];
                    int extrasCount = 0;
                    int namesCount = 0;

                    // Names and extras are appended in step, so index i in both arrays describes
                    // the same span.
                    for (TraceSpan span : (List<TraceSpan>) z75.a(spans)) {
                        String name = span.name;
                        int namesCapacity = an1.d(names.length, namesCount + 1);
                        if (namesCapacity > names.length || 0 != 0) {
                            names = Arrays.copyOf(names, namesCapacity);
                        }
                        int nextNamesCount = namesCount + 1;
                        names[namesCount] = name;
                        SpanExtras spanExtras = span.extras();
                        spanExtras.getClass();
                        int extrasCapacity = an1.d(extras.length, extrasCount + 1);
                        if (extrasCapacity > extras.length || 0 != 0) {
                            extras = Arrays.copyOf(extras, extrasCapacity);
                        }
                        int nextExtrasCount = extrasCount + 1;
                        extras[extrasCount] = spanExtras;
                        extrasCount = nextExtrasCount;
                        namesCount = nextNamesCount;
                    }

                    WeakHashMap traceMap = throwableTraces;
                    synchronized (traceMap) {
                        // The trace is built and stored under the map lock; a null list from fn1.j
                        // raises NullPointerException before anything is stored.
                        x13 spanNames = fn1.j(namesCount, names);
                        if (spanNames == null) {
                            throw new NullPointerException("Null spansNames");
                        }
                        x13 extrasList = fn1.j(extrasCount, extras);
                        if (extrasList == null) {
                            throw new NullPointerException("Null extras");
                        }
                        traceMap.put(throwable, new SpanTrace(spanNames, extrasList, traceId));
                    }
                }
            }
        }
    }
}
