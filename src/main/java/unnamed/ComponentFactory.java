/*
 * A supplier that builds a new component on every create call, choosing the class by kind: 0, 1
 * and 2 map to fixed classes, and any other value yields FallbackComponent.
 */
package unnamed;

public final class ComponentFactory extends SupplierBase {
    public final int kind;

    public ComponentFactory(int kind) {
        super(6);
        this.kind = kind;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new PrimaryComponent();
            case 1:
                return new SecondaryComponent();
            case 2:
                return new TertiaryComponent();
            default:
                return new FallbackComponent();
        }
    }
}
