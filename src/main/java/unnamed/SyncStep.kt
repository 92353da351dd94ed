/*
 * The status report of the weight screen's sync loop: mobile_app_status with the device state and
 * the pending error reports, sent by SendStatusCoroutine on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncStep(private val repository: DataRepository, private val kind: Byte) {

    @Suppress("UNCHECKED_CAST")
    suspend fun uploadStatus(phoneId: Long, charging: Boolean, batteryLevel: Int, network: Int) {
        val send = SendStatusCoroutine(repository, network, phoneId, charging, batteryLevel, null)
        withContext(Dispatchers.IO, send as suspend CoroutineScope.() -> Any?)
    }
}
