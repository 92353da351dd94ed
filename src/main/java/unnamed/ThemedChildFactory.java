/*
 * Produces ChildNode instances that all share one ChildFactory: each createChild call builds a
 * fresh ThemedChildFactory that carries the inherited factory along.
 */
package unnamed;

public final class ThemedChildFactory extends FactoryChildNode {
    @Override
    public final ChildNode createChild(ChildContext context, int index, ChildScope columnScope) {
        // The arguments are reordered to match the constructor, which takes index, scope, context
        // and then factory.
        return new ThemedChildFactory(index, columnScope, context, factory);
    }

    @Override
    public final ChildFactory getFactory() {
        return factory;
    }

    public ThemedChildFactory(int index, ChildScope columnScope, ChildContext context, ChildFactory factory) {
        super(index, columnScope, context, factory);
    }
}
