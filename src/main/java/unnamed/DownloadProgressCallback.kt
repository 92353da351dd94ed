/*
 * Shows the download progress of an app update in the weight screen's download dialog (the
 * progress step of UpdateDownloadCoroutine.reportProgress, moved here); called on the main thread.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R
import kotlin.coroutines.Continuation

class DownloadProgressCallback(
    private val activity: WeightActivity,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (Int) -> Unit {

    override suspend fun invoke(progressPercent: Int) {
        activity.downloadIndeterminate.value = false
        activity.downloadProgress.intValue = progressPercent
        activity.downloadStatusText.value = activity.getString(R.string.text_downloading_update_progress, progressPercent)
    }
}
