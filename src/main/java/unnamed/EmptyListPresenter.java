/*
 * A ContextWrapperBase subclass that adds no behaviour of its own.
 */
package unnamed;

public final class EmptyListPresenter extends ContextWrapperBase {

    public EmptyListPresenter(ContextParams params) {
        super(params);
    }
}
