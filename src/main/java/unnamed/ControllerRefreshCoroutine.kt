/*
 * Exposes the controller's refresh as a suspending call that simply delegates to it.
 */
package unnamed

class ControllerRefreshCoroutine(
    private val controller: ControllerRefresher
) {
    suspend fun refresh() {
        controller.refresh()
    }
}
