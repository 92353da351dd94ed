/*
 * The weight screen's long-running coroutines, chosen by kind: 1 follows the backend health while
 * the screen is resumed, 2 downloads and installs the offered update (WeightUpdateFlow).
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ActivityCoroutine(
    private val activity: WeightActivity,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind.toInt() == 1) {
            WeightUpdateFlow(activity).collectUpdateStateWhileResumed()
        } else {
            WeightUpdateFlow(activity).startApkUpdate()
        }
    }
}
