/*
 * Binds one category to a row layout whose tag holds a text view and a button. The text view gets
 * the category colour, and the button gets the id as its tag, the name, the enabled flag and an
 * arrow when the category has more than one child. Text size and padding are picked by how many
 * categories are shown. apply always returns Unit.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.ioliving.wastescale.R;

public final class CategoryButtonBinder implements ButtonRowUpdater {
    public final CategoryRecord category;
    public final boolean enabled;
    public final int categoryCount;

    public CategoryButtonBinder(CategoryRecord categoryRecord, boolean z, int i) {
        this.category = categoryRecord;
        this.enabled = z;
        this.categoryCount = i;
    }

    @Override
    public final Object apply(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        // getClass() on the row and on its tag throws NullPointerException early when either is
        // null.
        linearLayout.getClass();
        Object tag = linearLayout.getTag();
        tag.getClass();
        ViewPair viewPair = (ViewPair) tag;
        TextView textView = (TextView) viewPair.first;
        Button button = (Button) viewPair.second;
        CategoryRecord categoryRecord = this.category;
        textView.setBackgroundColor(Colors.toColorInt(categoryRecord.color));
        button.setTag(Integer.valueOf(categoryRecord.id));
        String str = categoryRecord.name;
        button.setText(str != null ? str : "");
        button.setEnabled(this.enabled);
        // The arrow goes in the end (right) slot only for two or more children; a 0 leaves a slot
        // empty.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, categoryRecord.children.size() > 1 ? R.drawable.ic_arrow_dark : 0, 0);
        button.setCompoundDrawablePadding(button.getContext().getResources().getDimensionPixelSize(R.dimen._10sdp));
        // There are three size tiers: up to 4 categories use the large text and padding, more than
        // 30 use the small ones, and 5 to 30 use the regular ones, so 12 categories fall to the
        // last branch.
        int i = this.categoryCount;
        if (i <= 4) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because that call
            // already returns pixels.
            button.setTextSize(0, button.getContext().getResources().getDimension(R.dimen.text_size_button_large));
            button.setPadding((int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_left), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_top_large), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_right), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_bottom_large));
        } else if (i > 30) {
            button.setTextSize(0, button.getContext().getResources().getDimension(R.dimen.text_size_button_small));
            button.setPadding((int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_left), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_top_small), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_right), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_bottom_small));
        } else {
            button.setTextSize(0, button.getContext().getResources().getDimension(R.dimen.text_size_button));
            button.setPadding((int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_left), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_top), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_right), (int) button.getContext().getResources().getDimension(R.dimen.button_category_padding_bottom));
        }
        return Unit.INSTANCE;
    }
}
