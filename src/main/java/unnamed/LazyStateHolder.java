/*
 * Produces an UpdatePolicy lazily: the LazyInitializer, given this holder, runs on the first
 * getState call. The constructor throws NullPointerException for null settings.
 */
package unnamed;

public final class LazyStateHolder {

    public final PolicyProvider provider;

    public final LazyValue state;

    public final UpdateSettings settings;

    public LazyStateHolder(PolicyProvider provider, UpdateSettings settings) {
        settings.getClass();
        this.provider = provider;
        this.settings = settings;
        LazyInitializer initializer = new LazyInitializer(this, (byte) 9);
        this.state = new LazyValue(initializer);
    }

    public final UpdatePolicy getState() {
        return (UpdatePolicy) this.state.getValue();
    }
}
