/*
 * Provides two separate suspending warm-up steps, one for the client's data handler and one for
 * its selected device.
 */
package unnamed

class SessionWarmupCoroutine(
    private val owner: SessionOwner
) {
    suspend fun warmDataHandler() {
        owner.client.dataHandler.initialize()
    }

    suspend fun warmSelectedDevice() {
        owner.client.selectedDevice.restore()
    }
}
