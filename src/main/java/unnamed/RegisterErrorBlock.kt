/*
 * Started on the main thread by the login screen's onDestroy after it cancels a running QR
 * registration: the registration is reported as failed (error 0), which the closed flow ignores.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.login.LoginActivity
import kotlinx.coroutines.CoroutineScope

class RegisterErrorBlock(private val activity: LoginActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.onRegisterAppError(0)
    }
}
