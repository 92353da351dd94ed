/*
 * A mutable holder that pairs a captured flag with a TraceSpan.
 */
package unnamed;

public final class CapturedSpanState {
    public boolean captured;
    public TraceSpan span;
}
