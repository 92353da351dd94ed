/*
 * Immutable set of five packed color values for a context menu: background, text, icon, disabled
 * text and disabled icon. Equality compares each color through ColorValue.equalsValue, hashCode
 * folds all five with a multiplier of 31, and toString prints each color through its description.
 */
package unnamed;

public final class ContextMenuColors {

    public final long backgroundColor;

    public final long disabledIconColor;

    public final long disabledTextColor;

    public final long iconColor;
    public final long textColor;

    /**
     * Arguments come in the order background, text, icon, disabled text, disabled icon, which
     * differs from the field declaration order, so callers must follow the parameter order.
     */
    public ContextMenuColors(long j, long j2, long j3, long j4, long j5) {
        this.backgroundColor = j;
        this.textColor = j2;
        this.iconColor = j3;
        this.disabledTextColor = j4;
        this.disabledIconColor = j5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ContextMenuColors)) {
            return false;
        }
        ContextMenuColors contextMenuColors = (ContextMenuColors) obj;
        if (!ColorValue.equalsValue(this.backgroundColor, contextMenuColors.backgroundColor)) {
            return false;
        }
        if (!ColorValue.equalsValue(this.textColor, contextMenuColors.textColor) || !ColorValue.equalsValue(this.iconColor, contextMenuColors.iconColor) || !ColorValue.equalsValue(this.disabledTextColor, contextMenuColors.disabledTextColor) || !ColorValue.equalsValue(this.disabledIconColor, contextMenuColors.disabledIconColor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds background, text, icon, disabled text and disabled icon in that order, each step
        // multiplying by 31 through HashUtils.hash, so swapping two colors generally changes the
        // hash.
        return Long.hashCode(this.disabledIconColor) + HashUtils.hash(this.disabledTextColor, HashUtils.hash(this.iconColor, HashUtils.hash(this.textColor, Long.hashCode(this.backgroundColor) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ContextMenuColors(backgroundColor=");
        // Each appendColor call writes one color followed by the label of the next field, so the
        // last color is appended by hand before the closing parenthesis.
        StringFormatter.appendColor(this.backgroundColor, builder, ", textColor=");
        StringFormatter.appendColor(this.textColor, builder, ", iconColor=");
        StringFormatter.appendColor(this.iconColor, builder, ", disabledTextColor=");
        StringFormatter.appendColor(this.disabledTextColor, builder, ", disabledIconColor=");
        builder.append((Object) ColorValue.describe(this.disabledIconColor));
        builder.append(')');
        return builder.toString();
    }
}
