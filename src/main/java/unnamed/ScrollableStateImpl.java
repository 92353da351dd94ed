/*
 * Holds scroll state as observable integers and sends all scrolling through one ScrollDelegate.
 * The constructor wires the delegate to a command on this object and builds two derived states,
 * one per direction, that back canScrollForward and canScrollBackward. scroll and dispatchRawDelta
 * hand their work straight to the delegate.
 */
package unnamed;

import androidx.compose.runtime.SnapshotStateKt;

public final class ScrollableStateImpl implements ScrollableController {
    public static final LogNode DEFAULT_SPEC;
    public float deltaRemainder;
    public final IntState valueState;
    public final IntState minState = new IntState(0);
    public final IntState maxState = new IntState(0);
    public final StateHolder listeners = new StateHolder();
    /**
     * Starts at Integer.MAX_VALUE rather than 0 until a real size is stored.
     */
    public final IntState sizeState = new IntState(Integer.MAX_VALUE);
    public final DerivedState backwardState;
    public final DerivedState forwardState;
    public final ScrollDelegate mutex;


    public ScrollableStateImpl(int initialOffset) {
        this.valueState = new IntState(initialOffset);
        DeleteLogCommand command = new DeleteLogCommand(this, (byte)8);
        this.mutex = new ScrollDelegate(command);
        // Selector 0 builds the forward check and selector 1 the backward check; both read this
        // instance.
        this.forwardState = SnapshotStateKt.derivedStateOf(new ScrollBoundCheck(this, (byte)0));
        this.backwardState = SnapshotStateKt.derivedStateOf(new ScrollBoundCheck(this, (byte)1));
    }

    @Override
    public final boolean canScrollBackward() {
        return (Boolean)this.backwardState.getValue();
    }


    @Override
    public final boolean isScrollInProgress() {
        // True while the delegate reports a scroll under way.
        return this.mutex.isInProgress();
    }


    @Override
    public final Object scroll(ScrollPriority scrollPriority, ComposableContent block, ContinuationCallback continuation) {
        Object result = this.mutex.scroll(scrollPriority, block, continuation);
        // Follows the Kotlin continuation convention: the suspension marker is passed back
        // untouched, and any completed result is reported as Unit.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }


    @Override
    public final boolean canScrollForward() {
        return (Boolean)this.forwardState.getValue();
    }


    @Override
    public final float dispatchRawDelta(float delta) {
        return this.mutex.dispatch(delta);
    }

    static {
        WeightScaleFunction scaleFunction = new WeightScaleFunction((byte)5);
        StateRestorer restorer = new StateRestorer((byte)28);
        // Built once when the class initializes and shared by all instances.
        DEFAULT_SPEC = new LogNode(scaleFunction, restorer, (byte)14);
    }
}
