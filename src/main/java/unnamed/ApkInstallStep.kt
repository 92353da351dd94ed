/*
 * Hands a downloaded update to the installer on the main thread (RepoTaskContinuation state 27,
 * moved here): the download dialog says the installer is starting, then the APK is verified and
 * installed.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ApkInstallStep(
    private val activity: WeightActivity,
    private val apk: File,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The status text and progress indicator are set before the installer is started.
        activity.downloadStatusText.value = activity.getString(R.string.text_starting_installer)
        activity.setDownloadProgressVisible(true)
        activity.installDownloadedApk(apk)
    }
}
