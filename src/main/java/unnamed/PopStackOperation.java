/*
 * Implements a stack step keyed by the first call argument. When the frame's node map holds a
 * value for that key, the step pops the top stack item into frame.current and then removes the
 * key. If the map is missing or has no value for the key, the step does nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class PopStackOperation extends StackOperation {
    public static final PopStackOperation INSTANCE = new PopStackOperation(0, 1, 1);

    @Override
    public final void execute(CallContext ctx, Environment env, ExecutionState state, ExecutionFrame frame, StepResult result) {
        NodeKey key = ((NodeKey) ctx.getArgument(0));
        NodeMap map = (NodeMap) frame.nodes;
        if (map != null && ((NodeValue) map.get(key)) != null) {
            ArrayList<StackItem> stack = (ArrayList<StackItem>) frame.stack;
            if (stack != null) {
                // Requires at least one item on the stack, since remove(size() - 1) on an empty
                // list throws; a popped null leaves frame.current unchanged.
                StackItem item = stack.remove(stack.size() - 1);
                StackItem current_item = item;
                if (current_item != null) {
                    frame.current = current_item;
                }
            }
            map.remove(key);
        }
    }

    public PopStackOperation(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
