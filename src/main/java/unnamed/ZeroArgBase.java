/*
 * Abstract BaseEntry base whose constructor passes 0 and null upward.
 */
package unnamed;

public abstract class ZeroArgBase extends BaseEntry implements EntryType {
    public static final int flags = 0;

    protected ZeroArgBase() {
        super(0, null);
    }
}
