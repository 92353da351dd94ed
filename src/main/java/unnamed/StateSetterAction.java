/*
 * Callback whose action index decides what to do with a MutableLiveData holder. Indices 0, 1 and 3
 * store the argument as a StateEntry and 2 stores it as a String. Index 4 and higher treat the
 * held value as a Callback and pass the argument on to it.
 */
package unnamed;

public final class StateSetterAction implements Callback {
    public final byte actionIndex;
    public final MutableLiveData holder;

    public StateSetterAction(MutableLiveData mutableLiveData, byte actionIndex) {
        this.actionIndex = actionIndex;
        this.holder = mutableLiveData;
    }

    @Override
    public final Object apply(Object p1) {
        byte b = this.actionIndex;
        UnitValue unitValue = UnitValue.INSTANCE;
        if (b != 0) {
            if (b != 1) {
                if (b != 2) {
                    if (b != 3) {
                        if (b != 4) {
                            // Any index above 4 lands here, forwarding the argument as EventData
                            // and dropping the callback's result.
                            MutableLiveData mutableLiveData = this.holder;
                            EventData event = (EventData) p1;
                            ((Callback) mutableLiveData.getValue()).apply(event);
                        } else {
                            // Only index 4 returns the callback's numeric result, as a float
                            // reboxed to Float; every other index returns UnitValue.INSTANCE.
                            return ((Number) ((Callback) this.holder.getValue()).apply((Float) p1)).floatValue();
                        }
                    } else {
                        this.holder.setValue((StateEntry) p1);
                    }
                } else {
                    this.holder.setValue((String) p1);
                }
            } else {
                this.holder.setValue((StateEntry) p1);
            }
        } else {
            this.holder.setValue((StateEntry) p1);
        }
        return unitValue;
    }
}
