/*
 * Runs a diner load for DinerActivity (launched on the IO dispatcher from onResume) and shows its
 * outcome on the main thread: the rows of DataHandler.getDinerRows() when the server's counts were
 * saved, otherwise a message. The load ends busy (activity.resumed) either way.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.diner.DinerActivity
import com.beltetec.ioliving.wastescale.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DinerRowsLoader(private val flow: DinerRowsFlow, private val activity: DinerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failure outside the request handling counts as no usable answer.
        val result = runCatching { flow() }.getOrNull()
        withContext(Dispatchers.Main) {
            activity.resumed.value = false
            when {
                result != null && result.status == 0 && result.updated -> {
                    // Fresh counts replace the rows and any unsaved edits.
                    activity.sessionState.clear()
                    activity.sessionState.addAll(activity.dataHandler.getDinerRows())
                    activity.loading.value = false
                }
                result != null && result.status == 0 -> activity.pendingSelection.value = activity.getString(R.string.error_server_error)
                else -> {
                    val message = result?.message
                    activity.pendingSelection.value = if (message.isNullOrBlank()) activity.getString(R.string.error_no_network) else message
                }
            }
        }
    }
}
