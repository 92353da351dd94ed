/*
 * Suspend lambda that reads or bumps a native shared counter through the coordinator's counter
 * handle. The captured byte picks the action: 0 reads the current value and any other value
 * increments and then reads. invoke builds a fresh instance with the same mode through create and
 * runs it at once.
 */
package unnamed;

import androidx.datastore.core.NativeSharedCounter;

public final class CounterCoroutine extends SuspendLambda implements Function2 {
    public final byte captured;
    public final ProcessCoordinator coordinator;

    public CounterCoroutine(ProcessCoordinator processCoordinator, Continuation continuation, byte captured) {
        super(2, continuation);
        this.captured = captured;
        this.coordinator = processCoordinator;
    }

    /**
     * Both branches behave the same, because create copies the mode into the new coroutine.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.captured;
        UnitValue unitValue = UnitValue.INSTANCE;
        if (b != 0) {
            return ((CounterCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unitValue);
        }
        return ((CounterCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unitValue);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        if (this.captured != 0) {
            return new CounterCoroutine(this.coordinator, continuation, (byte) 1);
        }
        return new CounterCoroutine(this.coordinator, continuation, (byte) 0);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NativeSharedCounter counter = SharedCounterHandle.counter;
        ResultChecker.check(obj);
        switch (this.captured) {
            case 0:
                // The handle is fetched from coordinator.sharedCounter.getValue() on every run,
                // and the native int is boxed as the result.
                return new Integer(counter.nativeGetCounterValue(((SharedCounterHandle) this.coordinator.sharedCounter.getValue()).handle));
            default:
                return new Integer(counter.nativeIncrementAndGetCounterValue(((SharedCounterHandle) this.coordinator.sharedCounter.getValue()).handle));
        }
    }
}
