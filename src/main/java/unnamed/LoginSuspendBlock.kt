/*
 * The saved-token login, run in the login screen's lifecycle scope: the configuration is loaded
 * and the activity, as DataListener, hears how it ended.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.login.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoginSuspendBlock(private val activity: LoginActivity, completion: Continuation<*>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.authRepository.execute(activity)
    }
}
