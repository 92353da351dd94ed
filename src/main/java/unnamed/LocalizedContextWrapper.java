/*
 * Final ContextWrapperBase subclass that only forwards its ContextParams to the base constructor.
 */
package unnamed;

public final class LocalizedContextWrapper extends ContextWrapperBase {
    public LocalizedContextWrapper(
        ContextParams contextParams) {
        super(contextParams);
    }
}
