/*
 * Creates the snapshot states that the Java screens hold.
 */
package unnamed;

public final class StateFactory {
    private StateFactory() {
    }

    public static MutableBooleanState create(Object initial) {
        return new MutableBooleanState(initial);
    }
}
