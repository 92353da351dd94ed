/*
 * Stack operation whose shared instance is built with (0, 0, 3); process ignores every input
 * except the state and frame, and schedules a kind-8 frame task on the state's queue.
 */
package unnamed;

public final class TransitionHandler2 extends StackOperation {
    public static final TransitionHandler2 INSTANCE = new TransitionHandler2(0, 0, 3);

    public TransitionHandler2(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override
    public final void process(CallContext callContext, Environment environment, ExecutionState executionState, ExecutionFrame executionFrame, StepResult stepResult) {
        executionState.schedule(executionState.queue, new FrameTask(8, executionFrame, executionState));
    }
}
