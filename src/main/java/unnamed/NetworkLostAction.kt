/*
 * NetworkMonitor's onLost callback for the weight screen: losing the network only gets logged;
 * the sync loop notices it on its next round.
 */
package unnamed

import android.util.Log

class NetworkLostAction(private val kind: Byte) : () -> Unit {
    override fun invoke() {
        Log.v("WeightActivity", "network lost")
    }
}
