/*
 * Builds, when invoked with a Context, a horizontal LinearLayout row holding one or two buttons
 * with the same look. With dualButtons the row holds two half-width buttons separated by a gap;
 * otherwise it holds one full-width button. Each button gets an InvokingClickListener that carries
 * the matching Invocable and an id chosen by mode: 2 and 3 for mode 0, 4 and 5 for any other mode.
 * The row's tag holds a ValuePair of the first button, which is null in the single case, and the
 * second button, so callers can reach both after the row is built.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltetec.ioliving.wastescale.R;

public final class ButtonRowBuilder implements Function1 {
    // Selects which pair of click listener ids the buttons get
    public final int mode;
    /**
     * When true, a first button is built and placed before the second; when false, only the second
     * button exists and spans the whole row.
     */
    public final boolean dualButtons;
    /**
     * Applied with COMPLEX_UNIT_PX, so the value must already be in raw pixels.
     */
    public final float textSize;
    public final Invocable onFirstClick;
    public final Invocable onSecondClick;

    public ButtonRowBuilder(boolean dualButtons, float textSize,
                            Invocable onFirstClick, Invocable onSecondClick, int mode) {
        this.mode = mode;
        this.dualButtons = dualButtons;
        this.textSize = textSize;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
    }

    @Override
    public final Object invoke(Object ctx) {
        switch (mode) {
            case 0: {
                Context context = (Context) ctx;
                // Throws NullPointerException for a null context before any view is created.
                context.getClass();
                int resource = context.getResources().getDimensionPixelSize(R.dimen._10sdp);
                // Half of the _10sdp size goes on each side of the gap, so the two buttons end up
                // one full dimension apart; for example, 20px gives a 10px end margin on the first
                // button and a 10px start margin on the second.
                int margin2 = resource / 2;
                int resource2 = context.getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 1.0 with two 0.5 weights gives each button exactly half the row
                // width.
                row.setWeightSum(1.0f);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row fills the parent's width
                // and wraps its height.
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                Button firstButton = null;
                if (dualButtons) {
                    firstButton = new Button(context);
                    // A width of 0 together with a weight lets the weight alone decide the
                    // button's width.
                    LinearLayout.LayoutParams btn1Params = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.5f
                    );
                    btn1Params.setMargins(0, resource2, margin2, 0);
                    firstButton.setLayoutParams(btn1Params);

                    firstButton.setBackground(context.getDrawable(R.drawable.spinner_button));
                    firstButton.setAllCaps(false);
                    firstButton.setGravity(Gravity.START);
                    firstButton.setTextColor(context.getColor(R.color.spinner_text));
                    firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    // Listener id 2 pairs with the first button in mode 0; id 3 is used for the
                    // second.
                    firstButton.setOnClickListener(new InvokingClickListener(2, onFirstClick));
                }

                Button secondButton = new Button(context);
                ViewGroup.LayoutParams btn2Params;

                if (dualButtons) {
                    LinearLayout.LayoutParams temp2Params = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.5f
                    );
                    temp2Params.setMargins(margin2, resource2, 0, 0);
                    btn2Params = temp2Params;
                } else {
                    // With a single button there is no weight and no side margin; the button fills
                    // the row and gets only the top margin.
                    LinearLayout.LayoutParams temp2Params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    temp2Params.setMargins(0, resource2, 0, 0);
                    btn2Params = temp2Params;
                }
                secondButton.setLayoutParams(btn2Params);
                secondButton.setBackground(context.getDrawable(R.drawable.spinner_button));
                secondButton.setAllCaps(false);
                secondButton.setGravity(Gravity.START);
                secondButton.setTextColor(context.getColor(R.color.spinner_text));
                secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                secondButton.setOnClickListener(new InvokingClickListener(3, onSecondClick));
                // The first button is added before the second, so it sits on the start side of the
                // row.
                if (dualButtons && firstButton != null) {
                    row.addView(firstButton);
                }
                row.addView(secondButton);
                // The tag keeps the buttons reachable from the returned view; the first slot is
                // null when dualButtons is false.
                row.setTag(new ValuePair(firstButton, secondButton));
                return row;
            }
            // This branch builds the same row as mode 0; only the listener ids 4 and 5 differ.
            default: {
                Context context = (Context) ctx;
                context.getClass();
                int resource = context.getResources().getDimensionPixelSize(R.dimen._10sdp);
                int margin2 = resource / 2;
                int resource2 = context.getResources().getDimensionPixelSize(R.dimen.button_margin_vertical);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(1.0f);
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                Button firstButton = null;
                if (dualButtons) {
                    firstButton = new Button(context);
                    LinearLayout.LayoutParams btn1Params = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.5f
                    );
                    btn1Params.setMargins(0, resource2, margin2, 0);
                    firstButton.setLayoutParams(btn1Params);

                    firstButton.setBackground(context.getDrawable(R.drawable.spinner_button));
                    firstButton.setAllCaps(false);
                    firstButton.setGravity(Gravity.START);
                    firstButton.setTextColor(context.getColor(R.color.spinner_text));
                    firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    firstButton.setOnClickListener(new InvokingClickListener(4, onFirstClick));
                }

                Button secondButton = new Button(context);
                ViewGroup.LayoutParams btn2Params;

                if (dualButtons) {
                    LinearLayout.LayoutParams temp2Params = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.5f
                    );
                    temp2Params.setMargins(margin2, resource2, 0, 0);
                    btn2Params = temp2Params;
                } else {
                    LinearLayout.LayoutParams temp2Params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    temp2Params.setMargins(0, resource2, 0, 0);
                    btn2Params = temp2Params;
                }
                secondButton.setLayoutParams(btn2Params);
                secondButton.setBackground(context.getDrawable(R.drawable.spinner_button));
                secondButton.setAllCaps(false);
                secondButton.setGravity(Gravity.START);
                secondButton.setTextColor(context.getColor(R.color.spinner_text));
                secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                secondButton.setOnClickListener(new InvokingClickListener(5, onSecondClick));
                if (dualButtons && firstButton != null) {
                    row.addView(firstButton);
                }
                row.addView(secondButton);
                row.setTag(new ValuePair(firstButton, secondButton));
                return row;
            }
        }
    }
}
