/*
 * Singleton gh2 whose a method always throws the exception that fx3.h builds from its first
 * argument. At class load, the static block runs a chain of fx3 calls on xm4.class.
 */
package unnamed;

public final class ThrowingHandler implements gh2 {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        Class<xm4> tagType = xm4.class;
        fx3.q(fx3.k(xm4.class, fx3.m(fx3.k(tagType, new wi4(1)), 2)));
    }

    @Override
    public final void a(Object value, Object other) {
        throw fx3.h(value);
    }
}
