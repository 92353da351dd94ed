/*
 * Fills one LinearLayout column with buttons for the items whose index falls in that column, then
 * sets each button's enabled state. updateButtons takes every stride-th item starting at offset
 * and compares their ids with the int array cached in the layout's tag. It rebuilds the buttons
 * only when that id sequence has changed. The enable pass runs on every call, so changes in weight
 * or in the flag take effect even when the buttons are reused; each button carries its item id as
 * its tag for that pass.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SpinnerButtonRow implements ButtonRowUpdater {
    public final List items;
    public final int offset;
    public final int stride;
    public final int itemCount;
    public final PaddingInsets paddingSmall;
    public final PaddingInsets paddingLarge;
    public final PaddingInsets paddingMedium;
    public final SpinnerItem defaultItem;
    public final double threshold;
    public final boolean enabled;
    public final float textSize;
    public final ButtonRowUpdater clickListener;

    public SpinnerButtonRow(List list, int i, int i2, int i3, PaddingInsets paddingInsets, PaddingInsets paddingInsets2, PaddingInsets paddingInsets3, SpinnerItem spinnerItem, double d, boolean z, float f, ButtonRowUpdater listener) {
        this.items = list;
        this.offset = i;
        this.stride = i2;
        this.itemCount = i3;
        this.paddingSmall = paddingInsets;
        this.paddingLarge = paddingInsets2;
        this.paddingMedium = paddingInsets3;
        this.defaultItem = spinnerItem;
        this.threshold = d;
        this.enabled = z;
        this.textSize = f;
        this.clickListener = listener;
    }

    @Override
    public final Object updateButtons(Object viewObj) {
        LinearLayout linearLayout = (LinearLayout) viewObj;
        List<SpinnerItem> items = this.items;
        int width = this.offset;
        int step = this.stride;
        linearLayout.getClass();
        List<SpinnerItem> visible = new ArrayList();
        int ix = 0;
        for (Object obj : items) {
            int ix2 = ix + 1;
            // The counter can only turn negative after integer overflow, and that case is reported
            // instead of producing wrong indices.
            if (ix >= 0) {
                SpinnerItem item = (SpinnerItem) obj;
                // Column filter: with stride 3 and offset 1, the items at indices 1, 4 and 7 are
                // kept.
                if (ix % step == width) {
                    visible.add(item);
                }
                ix = ix2;
            } else {
                CollectionHelpers.throwIndexOverflow();
                throw null;
            }
        }
        List idList = new ArrayList(CollectionHelpers.collectionSizeOrDefault(visible, 10));
        for (SpinnerItem visibleItem : visible) {
            idList.add(Integer.valueOf(visibleItem.id));
        }
        int[] newIds = ArrayHelpers.toIntArray(idList);
        Object tag = linearLayout.getTag();
        int[] ids = tag instanceof int[] ? (int[]) tag : null;
        // A missing tag, or one that is not an int array, counts as empty. The first call
        // therefore builds buttons, unless no item falls in this column.
        if (ids == null) {
            ids = new int[0];
        }
        if (ids.length != newIds.length || !Arrays.equals(ids, newIds)) {
            linearLayout.removeAllViews();
            Context context = linearLayout.getContext();
            int startMargin = context.getResources().getDimensionPixelSize(R.dimen._10sdp) / 2;
            Context context2 = linearLayout.getContext();
            int topMargin = context2.getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
            // The first column drops its start margin and the last column drops its end margin, so
            // only inner gaps get half of the spacing dimension on each side.
            int startMargin2 = width == 0 ? 0 : startMargin;
            int endMargin = width == step - 1 ? 0 : startMargin;
            PaddingInsets padding;
            int totalItems = this.itemCount;
            // Padding follows the total item count: up to 4 items use paddingSmall, 5 to 12 use
            // paddingMedium, and more than 12 use paddingLarge.
            if (totalItems <= 4) {
                padding = this.paddingSmall;
            } else if (totalItems <= 12) {
                padding = this.paddingMedium;
            } else {
                padding = this.paddingLarge;
            }
            PaddingInsets finalPadding = padding;
            for (SpinnerItem item : visible) {
                Context context3 = linearLayout.getContext();
                Button button = new Button(context3);
                button.setBackground(context3.getDrawable(R.drawable.spinner_button));
                button.setAllCaps(false);
                button.setGravity(8388611);
                String displayLabel = item.name;
                if (displayLabel == null) {
                    displayLabel = "";
                }
                button.setText(displayLabel);
                // The enable pass below reads this id tag to find the button's item.
                button.setTag(Integer.valueOf(item.id));
                button.setTextColor(context3.getColor(R.color.spinner_text));
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setMaxLines(1);
                button.setSingleLine(true);
                button.setTextSize(0, this.textSize);
                button.setPadding(finalPadding.left, finalPadding.top, finalPadding.right, finalPadding.bottom);
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
                params.setMargins(startMargin2, topMargin, endMargin, 0);
                button.setLayoutParams(params);
                button.setOnClickListener(new ItemClickListener(this.clickListener, item, 1));
                linearLayout.addView(button);
            }
            // The ids are cached only after the rebuild, so the next call can skip rebuilding when
            // nothing has changed.
            linearLayout.setTag(newIds);
        }
        int count = linearLayout.getChildCount();
        for (int j = 0; j < count; j = j + 1) {
            View child = linearLayout.getChildAt(j);
            Button button2 = child instanceof Button ? (Button) child : null;
            if (button2 != null) {
                Object tag2 = button2.getTag();
                Integer itemId = tag2 instanceof Integer ? (Integer) tag2 : null;
                if (itemId != null) {
                    int id = itemId.intValue();
                    int maxWeight;
                    // Id 0 is resolved through defaultItem. Any other id is looked up in the full
                    // item list, not only in this column's items.
                    if (id != 0) {
                        SpinnerItem match = null;
                        for (Object obj : items) {
                            if (((SpinnerItem) obj).id == id) {
                                match = (SpinnerItem) obj;
                                break;
                            }
                        }
                        // A missing item gives -1, which the rule below treats as within the
                        // limit.
                        maxWeight = match != null ? match.weight : -1;
                    } else {
                        maxWeight = defaultItem != null ? defaultItem.weight : -1;
                    }
                    // Weights are divided by 1000 before the comparison. For example, weight 2500
                    // gives 2.5, which is enabled under threshold 3.0 but not under 2.5.
                    boolean shouldEnable = maxWeight < 0 || ((double) maxWeight) / 1000.0d < threshold;
                    // The row-wide enabled flag overrides the weight rule: when it is false, every
                    // tagged button is disabled.
                    button2.setEnabled(enabled && shouldEnable);
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
