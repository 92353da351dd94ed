/*
 * What the weight screen keeps of its network-callback registration: whether it is registered,
 * the callback and connectivity manager to unregister with, and the actions for a network that
 * becomes available or is lost.
 */
package unnamed

class NetworkMonitor {
    @JvmField
    var registered: Boolean = false
    @JvmField
    var callback: Any? = null
    @JvmField
    var connectivityManager: Any? = null
    @JvmField
    var onAvailable: (() -> Any?)? = null
    @JvmField
    var onLost: (() -> Unit)? = null
}
