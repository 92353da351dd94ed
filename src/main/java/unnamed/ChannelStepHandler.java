/*
 * Collects values for a StateOwner, with step choosing the behaviour. Step 0 forwards a StartEvent
 * or UpdateEvent only when its key matches the key of the owner's current state and ignores other
 * events. Any other step dispatches a ResetEvent for each value.
 */
package unnamed;

public final class ChannelStepHandler implements ValueCollector {

    public final byte step;

    public final StateOwner owner;

    public ChannelStepHandler(StateOwner stateOwner, byte b) {
        this.step = b;
        this.owner = stateOwner;
    }

    @Override
    public final Object invoke(Object obj, ContinuationRef continuation) {
        byte b = this.step;
        UnitValue unit = UnitValue.INSTANCE;
        StateOwner owner = this.owner;
        switch (b) {
            case 0:
                Event event = (Event) obj;
                ChannelState currentState = owner.state;
                if (event instanceof StartEvent) {
                    // StartEvent calls equals on its own key, so that key must be non-null.
                    if (((StartEvent) event).key.equals(currentState.key)) {
                        owner.dispatch(event);
                        return unit;
                    }
                    // A key mismatch is treated as a broken invariant: the failure helper is
                    // called and null is returned instead of the unit value.
                    FragmentErrorLogger.fail("Check failed.");
                    return null;
                } else if (!(event instanceof UpdateEvent)) {
                    return unit;
                } else {
                    if (EqualityChecks.areEqual(((UpdateEvent) event).key, currentState.key)) {
                        owner.dispatch(event);
                        return unit;
                    }
                    FragmentErrorLogger.fail("Check failed.");
                    return null;
                }
            default:
                UnitValue unitValue = (UnitValue) obj;
                owner.dispatch(ResetEvent.INSTANCE);
                return unit;
        }
    }
}
