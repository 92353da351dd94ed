/*
 * Relays a compound button's checked-state changes to the chip's n0 listener, passing the button
 * and the new state through unchanged.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckChangeListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener listener = this.chip.n0;
        // When no n0 listener is set, the change is dropped without any effect.
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }


}
