/*
 * Modal, focusable dropdown popup anchored to a spinner view. show sizes and positions the list
 * from the spinner's padding, the popup background's padding and the spinner's dropDownWidth, then
 * shows it and selects and checks the spinner's current item. On a show that starts while the
 * popup is hidden, it also adds a layout listener to the spinner and a dismiss listener that holds
 * it; a show while the popup is already open skips that.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.beltetec.ioliving.wastescale.R;

public final class SpinnerPopupWindow extends ListPopupWindowBase implements SpinnerPopup {
    public final Rect tempRect;
    public CharSequence prompt;
    /**
     * Typed copy of the adapter passed to setAdapter, used to measure content width; it must be a
     * SpinnerItemAdapter or setAdapter throws.
     */
    public SpinnerItemAdapter adapter;
    public final SpinnerView spinner;
    /**
     * Extra shift from the spinner's start edge: added in the left-to-right branch and subtracted
     * in the mirrored branch.
     */
    public int horizontalOffset;

    public SpinnerPopupWindow(SpinnerView spinnerView, Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.spinnerStyle, 0);
        this.tempRect = new Rect();
        this.spinner = spinnerView;
        this.anchorView = spinnerView;
        this.modal = true;
        this.popup.setFocusable(true);
        this.itemClickListener = new PopupCallback(0, this);
    }

    @Override
    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        this.adapter = (SpinnerItemAdapter) listAdapter;
    }

    @Override
    public final CharSequence getPrompt() {
        return this.prompt;
    }

    @Override
    public final void setPrompt(CharSequence value) {
        this.prompt = value;
    }

    @Override
    public final void setHorizontalOffset(int value) {
        this.horizontalOffset = value;
    }

    @Override
    public final void show(int textDirection, int textAlignment) {
        PopupWindow popupWindow = this.popup;
        // Read before showing so the listeners are added only when the popup goes from hidden to
        // shown.
        boolean isShowing = popupWindow.isShowing();
        // Width and horizontal offset are set before show() so the popup opens with them.
        computeDropDownSize();
        popupWindow.setInputMethodMode(2);
        show();
        DropDownListView dropDownListView = this.dropDownList;
        dropDownListView.setChoiceMode(1);
        dropDownListView.setTextDirection(textDirection);
        dropDownListView.setTextAlignment(textAlignment);
        SpinnerView spinnerView = this.spinner;
        int selectedItemPosition = spinnerView.getSelectedItemPosition();
        DropDownListView dropDownListView2 = this.dropDownList;
        // The list is read again after show(), and the selection applies only when the popup is
        // showing and the list exists; checking the item is skipped when the choice mode is 0.
        if (popupWindow.isShowing() && dropDownListView2 != null) {
            dropDownListView2.setListSelectionHidden(false);
            dropDownListView2.setSelection(selectedItemPosition);
            if (dropDownListView2.getChoiceMode() != 0) {
                dropDownListView2.setItemChecked(selectedItemPosition, true);
            }
        }
        if (!isShowing) {
            ViewTreeObserver viewTreeObserver = spinnerView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                LayoutListener listener = new LayoutListener(1, this);
                viewTreeObserver.addOnGlobalLayoutListener(listener);
                popupWindow.setOnDismissListener(new DismissListener(this, listener));
            }
        }
    }

    public final void computeDropDownSize() {
        int maxWidth;
        PopupWindow popupWindow = this.popup;
        Drawable background = popupWindow.getBackground();
        SpinnerView spinnerView = this.spinner;
        Rect rect = spinnerView.backgroundPadding;
        int direction = 0;
        if (background != null) {
            // Background padding is written into the spinner's shared rect; in layout direction 1
            // the list shifts by the right padding, otherwise back by the left padding.
            background.getPadding(rect);
            if (spinnerView.getLayoutDirection() == 1) {
                direction = rect.right;
            } else {
                direction = -rect.left;
            }
        } else {
            // Without a background the rect is zeroed, so the screen-width limit below subtracts
            // nothing.
            rect.right = 0;
            rect.left = 0;
        }
        int paddingLeft = spinnerView.getPaddingLeft();
        int paddingRight = spinnerView.getPaddingRight();
        int width = spinnerView.getWidth();
        int i = spinnerView.dropDownWidth;
        // Width -2 sizes to content. For example, content 1200px on a 1080px screen with 16px
        // background padding per side is capped at 1048, then raised to at least the spinner's
        // inner width.
        if (i == -2) {
            int measureContentWidth = spinnerView.measureContentWidth(this.adapter, popupWindow.getBackground());
            int i3 = spinnerView.getContext().getResources().getDisplayMetrics().widthPixels - rect.left - rect.right;
            if (measureContentWidth > i3) {
                measureContentWidth = i3;
            }
            maxWidth = Math.max(measureContentWidth, (width - paddingLeft) - paddingRight);
        } else if (i == -1) {
            maxWidth = (width - paddingLeft) - paddingRight;
        } else {
            maxWidth = i;
        }
        setContentWidth(maxWidth);
        // In direction 1, the list's right edge aligns with the spinner's inner right edge: width
        // 600, right padding 20, popup dropDownWidth 500 and both offsets 0 give 80. Otherwise the
        // left edge sits at paddingLeft plus both offsets.
        dropDownHorizontalOffset = spinnerView.getLayoutDirection() == 1 ? ((width - paddingRight) - dropDownWidth) - this.horizontalOffset + direction : paddingLeft + this.horizontalOffset + direction;
    }
}
