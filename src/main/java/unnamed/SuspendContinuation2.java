/*
 * Resumption frame for LoopRunner.run. invokeSuspend stores the resumed value, sets the top bit of
 * label while keeping its low bits, and calls run again with this frame.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationHolder {
    public Object result;
    public ContentChangeLoop loop;
    public int label;
    public final LoopRunner runner;

    public SuspendContinuation2(LoopRunner runner, ContinuationHolder continuationHolder) {
        super(continuationHolder);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.runner.run(this);
    }
}
