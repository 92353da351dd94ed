/*
 * Adapts either a PrimaryFetcher or a SecondaryFetcher to the Fetcher and SourceProvider
 * interfaces, so one wrapper type serves both. kind is fixed at construction, and every call casts
 * delegate according to it.
 */
package unnamed;

/**
 * Forwards calls to one of two delegate types; the kind byte selects which one.
 */
public final class DualDelegate implements Fetcher, SourceProvider {
    public final byte kind;
    public final Object delegate;

    public DualDelegate(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object fetch(String tag, Callback callback, ContinuationRef continuation) {
        // kind 0 selects PrimaryFetcher. Any other value casts to SecondaryFetcher, so a delegate
        // of the wrong type throws ClassCastException.
        return switch (kind) {
            case 0 -> ((PrimaryFetcher) delegate).fetch(tag, callback, continuation);
            default -> ((SecondaryFetcher) delegate).fetch(tag, callback, continuation);
        };
    }

    @Override
    public final SourceHandle getSource() {
        return switch (kind) {
            case 0 -> ((PrimaryFetcher) delegate).source;
            default -> ((SecondaryFetcher) delegate).source;
        };
    }
}
