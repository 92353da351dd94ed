/*
 * Single stateless element that creates a FocusSemanticsModifier node. Identity equality and a
 * constant hash make every use compare equal, and update leaves the node unchanged.
 */
package unnamed;

final class UnitSingleton extends NodeElement {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    private UnitSingleton() {
    }

    @Override
    public final LayoutModifierBase create() {
        return new FocusSemanticsModifier();
    }

    @Override
    public final boolean equals(Object other) {
        return other == this;
    }

    @Override
    public final void update(LayoutModifierBase layoutModifierBase) {
        // Only checks the node type; there is nothing to update.
        FocusSemanticsModifier node = (FocusSemanticsModifier) layoutModifierBase;
    }

    @Override
    public final int hashCode() {
        return -659549572;
    }
}
