/*
 * Immutable holder of six packed color values: content, container and border colors, each with a
 * disabled variant. Two instances are equal when every matching pair of fields passes
 * ColorValue.areEqual, and hashCode folds all six fields in declaration order.
 */
package unnamed;

public final class ComponentColors {
    public final long contentColor;
    public final long containerColor;
    public final long disabledContentColor;
    public final long disabledContainerColor;
    public final long borderColor;
    public final long disabledBorderColor;

    public ComponentColors(long contentColor, long containerColor, long disabledContentColor, long disabledContainerColor, long borderColor, long disabledBorderColor) {
        this.contentColor = contentColor;
        this.containerColor = containerColor;
        this.disabledContentColor = disabledContentColor;
        this.disabledContainerColor = disabledContainerColor;
        this.borderColor = borderColor;
        this.disabledBorderColor = disabledBorderColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof ComponentColors)) {
            ComponentColors componentColors = (ComponentColors) obj;
            if (!ColorValue.areEqual(this.contentColor, componentColors.contentColor)) {
                return false;
            }
            if (!ColorValue.areEqual(this.containerColor, componentColors.containerColor)) {
                return false;
            }
            if (!ColorValue.areEqual(this.disabledContentColor, componentColors.disabledContentColor)) {
                return false;
            }
            if (!ColorValue.areEqual(this.disabledContainerColor, componentColors.disabledContainerColor)) {
                return false;
            }
            if (!ColorValue.areEqual(this.borderColor, componentColors.borderColor)) {
                return false;
            }
            if (!ColorValue.areEqual(this.disabledBorderColor, componentColors.disabledBorderColor)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(contentColor) * 31, passes that running value with each next
        // field and 31 through HashHelper.hashLong from containerColor through borderColor, then
        // adds Long.hashCode(disabledBorderColor) without multiplying.
        return Long.hashCode(this.disabledBorderColor) + HashHelper.hashLong(this.borderColor, HashHelper.hashLong(this.disabledContainerColor, HashHelper.hashLong(this.disabledContentColor, HashHelper.hashLong(this.containerColor, Long.hashCode(this.contentColor) * 31, 31), 31), 31), 31);
    }
}
