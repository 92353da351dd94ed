/*
 * The outcome of a get_waste_scale load: status 0 on a 2xx reply, 1 network or server failure,
 * 2 token refused (403); changed is true when the reply carried a known section that was stored.
 */
package unnamed

class ScaleFetchResult(val status: Int, val changed: Boolean)
