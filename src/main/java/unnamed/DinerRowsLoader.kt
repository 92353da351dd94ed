/*
 * Runs a diner load for DinerActivity (launched on the IO dispatcher from onResume) and shows its
 * outcome on the main thread: the rows of DataHandler.getDinerRows() when the server's counts were
 * saved, otherwise a message. The load ends busy either way.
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
            activity.busy.value = false
            when {
                result != null && result.status == 0 && result.updated -> {
                    // Fresh counts replace the rows and any unsaved edits.
                    activity.rows.clear()
                    activity.rows.addAll(activity.dataHandler.getDinerRows())
                    activity.unsaved.value = false
                }
                result != null && result.status == 0 -> activity.message.value = activity.getString(R.string.error_server_error)
                else -> {
                    val message = result?.message
                    activity.message.value = if (message.isNullOrBlank()) activity.getString(R.string.error_no_network) else message
                }
            }
        }
    }
}
