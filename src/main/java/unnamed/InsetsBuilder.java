/*
 * Wraps a WindowInsetsState, calls prepare on its impl at construction, passes setInsets straight
 * to the base class and ignores applyFrom.
 */
package unnamed;

public class InsetsBuilder extends BaseInsetsBuilder {
    public InsetsBuilder(WindowInsetsState windowInsets) {
        super(windowInsets);
        windowInsets.impl.prepare();
    }

    @Override
    public void setInsets(int type, InsetValues insets) {
        super.setInsets(type, insets);
    }

    @Override
    public void applyFrom(WindowInsetsState windowInsets) {}

    public InsetsBuilder() {}
}
