/*
 * Focus listener shared by two end-icon delegates and chosen by mode: 0 drives a clear-text icon,
 * and any other value drives a dropdown icon.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final IconDelegateBase delegate;

    public FocusChangeListener(IconDelegateBase iconDelegate, int i) {
        this.mode = i;
        this.delegate = iconDelegate;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                // Visibility is recomputed from shouldShowEndIcon, whatever the new focus value
                // is.
                ClearTextEndIconDelegate clearTextEndIconDelegate = (ClearTextEndIconDelegate) this.delegate;
                clearTextEndIconDelegate.animateIconVisibility(clearTextEndIconDelegate.shouldShowEndIcon());
                return;
            default:
                DropdownIconDelegate dropdownDelegate = (DropdownIconDelegate) this.delegate;
                dropdownDelegate.editTextHasFocus = hasFocus;
                dropdownDelegate.refreshIconState();
                // On focus loss the end icon is unchecked and popupDirty is cleared; gaining focus
                // only refreshes the icon.
                if (!hasFocus) {
                    dropdownDelegate.setEndIconChecked(false);
                    dropdownDelegate.popupDirty = false;
                    return;
                }
                return;
        }
    }
}
