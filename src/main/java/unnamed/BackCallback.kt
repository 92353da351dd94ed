/*
 * The weighing screen's back handling: the back press is only logged, so the screen stays.
 */
package unnamed

import android.util.Log
import androidx.activity.OnBackPressedCallback

class BackCallback(@Suppress("UNUSED_PARAMETER") kind: Byte, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        Log.d("WeightActivity", "Back press ignored")
    }
}
