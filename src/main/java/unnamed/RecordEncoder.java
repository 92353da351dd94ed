/*
 * Singleton `vh2` whose static initializer builds nested `x35` field descriptors with tags 1 to 7
 * and discards the result. Its encode method `a` never completes normally.
 */
package unnamed;

public final class RecordEncoder implements vh2 {

    public static final RecordEncoder instance = new RecordEncoder();

    static {
        // Nested field descriptors numbered 1 to 7
        pz3.s(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class,
                pz3.q(pz3.n(x35.class, new e35(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void a(Object value, Object context) {
            // Throws whatever `pz3.j` produces for the value, so no call to this method returns.
            throw pz3.j(value);
        }
}
