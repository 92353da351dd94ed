/*
 * A suspend-style continuation frame for outer.m. u() stores the resumed result, sets the sign bit
 * of label to mark a resumption, and re-enters outer.m with this frame.
 */
package unnamed;

public final class ResumableContinuation extends aj0 {
    public n80 spilledOwner;
    public Object spilledValue;
    public Object result;
    public int label;
    public final n80 outer;

    public ResumableContinuation(n80 outer, yi0 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object u(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.m(null, this);
    }
}
