/*
 * On every get(), reads the source's value through Values.require and casts it to a type chosen by
 * kind.
 */
package unnamed;

/** Wraps a {@link ValueSource} as a {@link Task}. */
public final class LazyValueProvider implements Task {
    public final ValueSource source;
    public final byte kind;

    public LazyValueProvider(ValueSource source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        ValueSource valueSource = source;
        switch (kind) {
            // Kind 0 returns a ProvidedComponent and any other kind a ProvidedService. A value of
            // the wrong type fails with ClassCastException.
            case 0 -> {
                return (ProvidedComponent) Values.require(valueSource.value());
            }
            default -> {
                return (ProvidedService) Values.require(valueSource.value());
            }
        }
    }
}
