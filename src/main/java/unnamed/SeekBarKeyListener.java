/*
 * Passes key presses to the preference's seek bar view: on key down it forwards the key to U0's
 * onKeyDown and reports whether that view handled it.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

public final class SeekBarKeyListener implements View.OnKeyListener {

    public final SeekBarPreference preference;

    public SeekBarKeyListener(SeekBarPreference preference) {
        this.preference = preference;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The left and right arrows are forwarded only when W0 is true; otherwise they fall
            // through as unhandled.
            if (preference.W0 || !(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // Enter and center are never forwarded, so they stay available to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return false;
                }

                View seekBar = preference.U0;
                if (seekBar == null) {
                    Log.e("SeekBarPreference", "SeekBar view is null and hence cannot be adjusted.");
                    return false;
                }

                return seekBar.onKeyDown(keyCode, event);

            }
        }

        // Key-up and all other actions are always reported as unhandled.
        return false;
    }
}
