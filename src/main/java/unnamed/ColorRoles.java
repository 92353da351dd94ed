/*
 * Exposes two fixed color roles and a null-safe equality test in which two nulls count as equal.
 */
package unnamed;

public abstract class ColorRoles {
    public static final ColorRole primaryRole = ColorRole.Primary;
    public static final ColorRole secondaryContainerRole = ColorRole.SecondaryContainer;

    public static boolean equalsNullSafe(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }
}
