package unnamed;

public final class MinimumTracker {
    public StateLevel level;
    public StateObserver observer;

    public final void dispatch(StateOwner owner, StateEvent key) {
        StateLevel newMinimum = key.targetLevel();
        StateLevel chain = this.level;
        chain.getClass();
        // the observer sees the lower of the current and the new level while it is notified
        this.level = newMinimum.compareTo(chain) < 0 ? newMinimum : chain;
        observer.onStateChanged(owner, key);
        // After notification, level takes the new target even when that is higher than before.
        this.level = newMinimum;
    }
}
