/*
 * Fills one LinearLayout column of buttons from a list of SpinnerItem objects and is invoked as a
 * callback with that layout. The two constructors take the same values, with footerText and
 * footerItem in swapped order, and they set kind to 0 or 1. Kind 0 places items at even list
 * positions and kind 1 places items at odd ones, so two instances given the same list split it
 * into two interleaved columns. Each call clears the layout first, so calling invoke again
 * rebuilds the column instead of appending to it. SharedUtils creates each button from the three
 * styles, the click listener and margins read from dimension resources.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;

public final class ButtonRowBuilder2 implements OnAnimationCancel {

    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats every non-zero value
     * like 1.
     */
    public final int kind;

    @NonNull
    public final ArrayList items;

    /**
     * Decides which column gets the footer button: kind 0 adds it when this is true, and kind 1
     * adds it only when this is false and footerItem is non-null.
     */
    public final boolean hasFooter;

    /**
     * Only its label is read, when the footer is built; kind 0 reads it whenever hasFooter is
     * true, so it must be non-null in that case.
     */
    public final SpinnerItem footerItem;

    public final String footerText;

    public final float itemSpacing;

    public final int columnCount;

    @NonNull
    public final ButtonStyle leftStyle;

    @NonNull
    public final ButtonStyle centerStyle;

    @NonNull
    public final ButtonStyle rightStyle;

    @NonNull
    public final OnAnimationCancel clickListener;

    /**
     * Passed unchanged to the item buttons; the footer button is enabled only when this is true
     * and isLast is false.
     */
    public final boolean enabled;

    public final boolean isLast;

    public final double weight;

    /**
     * Takes footerText before footerItem, which is the reverse of the other constructor; which
     * constructor is called fixes the column.
     */
    public ButtonRowBuilder2(@NonNull ArrayList items, boolean hasFooter, String footerText, SpinnerItem footerItem, float itemSpacing, int columnCount, @NonNull ButtonStyle leftStyle, @NonNull ButtonStyle centerStyle, @NonNull ButtonStyle rightStyle, @NonNull OnAnimationCancel clickListener, boolean enabled, boolean isLast, double weight) {
        this.kind = 0;
        this.items = items;
        this.hasFooter = hasFooter;
        this.footerText = footerText;
        this.footerItem = footerItem;
        this.itemSpacing = itemSpacing;
        this.columnCount = columnCount;
        this.leftStyle = leftStyle;
        this.centerStyle = centerStyle;
        this.rightStyle = rightStyle;
        this.clickListener = clickListener;
        this.enabled = enabled;
        this.isLast = isLast;
        this.weight = weight;
    }

    /**
     * Fills the same fields as the first constructor but sets kind to 1, so this instance builds
     * the odd-position column.
     */
    public ButtonRowBuilder2(@NonNull ArrayList items, boolean hasFooter, SpinnerItem footerItem, String footerText, float itemSpacing, int columnCount, @NonNull ButtonStyle leftStyle, @NonNull ButtonStyle centerStyle, @NonNull ButtonStyle rightStyle, @NonNull OnAnimationCancel clickListener, boolean enabled, boolean isLast, double weight) {
        this.kind = 1;
        this.items = items;
        this.hasFooter = hasFooter;
        this.footerItem = footerItem;
        this.footerText = footerText;
        this.itemSpacing = itemSpacing;
        this.columnCount = columnCount;
        this.leftStyle = leftStyle;
        this.centerStyle = centerStyle;
        this.rightStyle = rightStyle;
        this.clickListener = clickListener;
        this.enabled = enabled;
        this.isLast = isLast;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                LinearLayout linearLayout = (LinearLayout) obj;
                linearLayout.removeAllViews();
                // Half of the _10sdp dimension in pixels, so 20px gives 10. Kind 0 passes it after
                // a 0 in the margin arguments and kind 1 passes it before a 0, which puts the two
                // columns' margins in swapped positions.
                int dimensionPixelSize = linearLayout.getContext().getResources().getDimensionPixelSize(R.dimen._10sdp) / 2;
                int dimensionPixelSize2 = linearLayout.getContext().getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                int size = items.size();
                int index = 0;
                int position = 0;
                // Even positions go into this column.
                while (position < size) {
                    Object item = items.get(position);
                    position++;
                    // index counts the items visited, and the negative check catches int overflow
                    // past Integer.MAX_VALUE items by throwing through CollectionUtils.
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    SpinnerItem spinnerItem2 = (SpinnerItem) item;
                    // Positions 0, 2, 4 and so on go here; with five items, this column gets items
                    // 0, 2 and 4 and the kind 1 instance gets 1 and 3.
                    if (index % 2 == 0) {
                        linearLayout.addView(SharedUtils.createItemButton(linearLayout, spinnerItem2, weight, itemSpacing,  columnCount, leftStyle, centerStyle,  rightStyle, clickListener, dimensionPixelSize2, 0, dimensionPixelSize, enabled));
                    }
                    index = nextIndex;
                }
                boolean hasFooter = this.hasFooter;
                if (hasFooter) {
                    // A null footerText becomes an empty string before it reaches
                    // createSpinnerButton.
                    String text = footerText != null ? footerText : "";
                    linearLayout.addView(SharedUtils.createSpinnerButton(linearLayout, text, footerItem.label, itemSpacing,  columnCount, leftStyle, centerStyle,  rightStyle, clickListener, dimensionPixelSize2, 0, dimensionPixelSize, enabled && !isLast));
                }
                break;
            }
            default: {
                LinearLayout linearLayout2 = (LinearLayout) obj;
                linearLayout2.removeAllViews();
                int dimensionPixelSize3 = linearLayout2.getContext().getResources().getDimensionPixelSize(R.dimen._10sdp) / 2;
                int dimensionPixelSize4 = linearLayout2.getContext().getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                int size = items.size();
                int index = 0;
                int position = 0;
                // Odd positions go into this column.
                while (position < size) {
                    Object item = items.get(position);
                    position++;
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    SpinnerItem spinnerItem = (SpinnerItem) item;
                    // Positions 1, 3, 5 and so on go here, so a one-item list leaves this column
                    // with no item buttons.
                    if (index % 2 != 0) {
                        linearLayout2.addView(SharedUtils.createItemButton(linearLayout2, spinnerItem, weight, itemSpacing, columnCount, leftStyle, centerStyle, rightStyle, clickListener, dimensionPixelSize4, dimensionPixelSize3, 0, enabled));
                    }
                    index = nextIndex;
                }
                // This is the complement of the kind 0 footer test. With hasFooter true only the
                // even column gets the footer; with hasFooter false the footer lands here,
                // provided footerItem exists.
                if (!hasFooter && footerItem != null) {
                    String text2 = footerText != null ? footerText : "";

                    linearLayout2.addView(SharedUtils.createSpinnerButton(linearLayout2, text2, footerItem.label, itemSpacing, columnCount, leftStyle, centerStyle, rightStyle, clickListener, dimensionPixelSize4, dimensionPixelSize3, 0, enabled && !isLast));
                }
            }
        }

        // Both branches return Unit as the callback result.
        return unit;
    }
}
