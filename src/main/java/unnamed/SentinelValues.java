/*
 * Shared marker tokens, and a wrapper that swaps a null value for NullMarker.NULL before wrapping
 * it.
 */
package unnamed;

public abstract class SentinelValues {
    public static final SymbolToken NONE = new SymbolToken("NONE", (byte) 14);
    public static final SymbolToken PENDING = new SymbolToken("PENDING", (byte) 14);

    public static final ValueFlow wrapNullable(Object obj) {
        return new ValueFlow(obj == null ? NullMarker.NULL : obj);
    }
}
