/*
 * Acts as a function whose behavior is picked by mode: 0 creates an ObservedSnapshot with a fresh
 * id, 1 scales a number down and forwards it to the callback, 2 builds a single-line spinner row,
 * and any other mode builds a spinner row with bottom and left margins. The rows are horizontal
 * LinearLayouts holding a fixed-width label and a button set to the parent's width. The button's
 * click listener receives the callback, and each row is tagged with its label and button.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.ioliving.wastescale.R;

public final class ViewFactory implements ButtonRowUpdater {
    public final int mode;
    public final ButtonRowUpdater callback;

    public ViewFactory(int i, ButtonRowUpdater callback) {
        this.mode = i;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                SnapshotBase parent = (SnapshotBase) obj;
                long id;
                synchronized (SnapshotIds.lock) {
                    // Ids are taken under SnapshotIds.lock so concurrent calls get distinct
                    // values; the post-increment returns the old value, e.g. nextId 5 gives id 5
                    // and leaves 6.
                    id = SnapshotIds.nextId++;
                }
                return new ObservedSnapshot(id, parent, this.callback);
            case 1:
                // Integer division truncates, e.g. 2,999,999 becomes 2 and 3,000,000 becomes 3,
                // and the callback receives a Long.
                return this.callback.invoke(Long.valueOf(((Number) obj).longValue() / 1000000));
            case 2:
                Context context = (Context) obj;
                LinearLayout spinnerLayout = new LinearLayout(context);
                ButtonRowUpdater spinnerSelectedListener = this.callback;
                spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width
                // and wraps its height; all margins are zero in this mode.
                ViewGroup.MarginLayoutParams spinnerParams = new ViewGroup.MarginLayoutParams(-1, -2);
                spinnerParams.setMargins(0, 0, 0, 0);
                spinnerLayout.setLayoutParams(spinnerParams);
                TextView spinnerLabel = new TextView(context);
                // The label is 20 pixels wide and fills the row's height.
                spinnerLabel.setLayoutParams(new LinearLayout.LayoutParams(20, -1));
                Button spinnerButton = new Button(context);
                spinnerButton.setBackground(context.getDrawable(R.drawable.spinner_button));
                spinnerButton.setAllCaps(false);
                spinnerButton.setGravity(8388627);
                spinnerButton.setTextColor(context.getColor(R.color.spinner_text));
                spinnerButton.setEllipsize(TextUtils.TruncateAt.END);
                spinnerButton.setSingleLine(true);
                spinnerButton.setMaxLines(1);
                // The click listener gets the button and the callback, with variant 0 here and 1
                // in the group row.
                spinnerButton.setOnClickListener(new SpinnerClickListener(spinnerButton, spinnerSelectedListener, 0));
                ViewGroup.MarginLayoutParams buttonParams = new ViewGroup.MarginLayoutParams(-1, -2);
                buttonParams.setMargins(0, 0, 0, 0);
                spinnerButton.setLayoutParams(buttonParams);
                spinnerLayout.addView(spinnerLabel);
                spinnerLayout.addView(spinnerButton);
                // The tag keeps both child views with the row as one RowViews object.
                spinnerLayout.setTag(new RowViews(spinnerLabel, spinnerButton));
                return spinnerLayout;
            default:
                Context context2 = (Context) obj;
                LinearLayout spinnerGroupLayout = new LinearLayout(context2);
                ButtonRowUpdater groupSpinnerSelectedListener = this.callback;
                spinnerGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.MarginLayoutParams groupSpinnerParams = new ViewGroup.MarginLayoutParams(-1, -2);
                // The dimension is applied as the bottom margin and truncated to whole pixels by
                // the int cast.
                groupSpinnerParams.setMargins(
                        0,
                        0,
                        0,
                        (int) context2.getResources().getDimension(R.dimen.button_category_margin_top)
                );
                spinnerGroupLayout.setLayoutParams(groupSpinnerParams);
                TextView groupSpinnerLabel = new TextView(context2);
                groupSpinnerLabel.setLayoutParams(new LinearLayout.LayoutParams(20, -1));
                Button groupSpinnerButton = new Button(context2);
                groupSpinnerButton.setBackground(context2.getDrawable(R.drawable.spinner_button));
                groupSpinnerButton.setAllCaps(false);
                // Unlike the plain row, this button uses a different gravity value, sets no
                // single-line or max-lines limit, and has a 5-pixel left margin.
                groupSpinnerButton.setGravity(8388611);
                groupSpinnerButton.setTextColor(context2.getColor(R.color.spinner_text));
                groupSpinnerButton.setEllipsize(TextUtils.TruncateAt.END);
                groupSpinnerButton.setOnClickListener(new SpinnerClickListener(groupSpinnerButton, groupSpinnerSelectedListener, 1));
                ViewGroup.MarginLayoutParams groupButtonParams = new ViewGroup.MarginLayoutParams(-1, -2);
                groupButtonParams.setMargins(5, 0, 0, 0);
                groupSpinnerButton.setLayoutParams(groupButtonParams);
                spinnerGroupLayout.addView(groupSpinnerLabel);
                spinnerGroupLayout.addView(groupSpinnerButton);
                spinnerGroupLayout.setTag(new RowViews(groupSpinnerLabel, groupSpinnerButton));
                return spinnerGroupLayout;
        }
    }
}
