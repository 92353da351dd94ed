/*
 * Holds a ServiceSource and a cachedDelegate slot that is null after construction.
 */
package unnamed;

public final class ServiceBinding implements DelegateProvider {
    public final ServiceSource source;
    public ServiceDelegate cachedDelegate;

    public ServiceBinding(ServiceSource source) {
        this.source = source;
        // Touches ServiceDelegate.DEFAULT without storing it.
        ServiceDelegate.DEFAULT.getClass();
    }
}
