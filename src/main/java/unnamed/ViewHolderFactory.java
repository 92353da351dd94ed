/*
 * FactoryBase subclass built on an EmissionProcess, exposing a shared FactoryConfig(13) as
 * DEFAULT_CONFIG.
 */
package unnamed;

public final class ViewHolderFactory extends FactoryBase {
    public static final FactoryConfig DEFAULT_CONFIG = new FactoryConfig(13);

    public ViewHolderFactory(EmissionProcess tickEmissionProcess) {
        super(tickEmissionProcess);
    }
}
