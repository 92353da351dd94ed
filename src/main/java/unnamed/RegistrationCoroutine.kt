/*
 * One QR registration of the login screen, started on the IO dispatcher: register_app
 * (RegisterAppRepo) with the scanned code, the device id and the Bluetooth name, then on the main
 * thread the answer is applied. A token is stored in the default preferences ("authtoken") and in
 * the settings ("auth_token"), with the company name when one came, and the configuration load
 * starts; an empty token, an error number or a failure end the run on the screen.
 */
package unnamed

import android.util.Log
import androidx.preference.PreferenceManager
import com.beltetec.ioliving.ui.compose.login.LoginActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegistrationCoroutine(
    private val task: ActivityHolder,
    private val code: String,
    private val appId: Long,
    private val deviceName: String,
    private val activity: LoginActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val register = RegisterAppRepo(task, code, appId, deviceName, null) as suspend CoroutineScope.() -> Any?
        // A RegisterResult, or the failure thrown while building it.
        val value = register(scope)
        withContext(Dispatchers.Main) { onRegisterResult(value) }
    }

    private fun onRegisterResult(value: Any?) {
        if (value is RegisterResult) {
            if (value.success) {
                val authToken = value.authToken
                val companyName = value.companyName
                Log.v("LoginActivity", "onRegisterAppCompleted()")
                // Cleared on every outcome, so a new registration can start.
                activity.registrationTask = null
                // A successful answer with an empty token is not stored.
                if (authToken.isNotEmpty()) {
                    // The default preferences get "authtoken" with apply, the settings get
                    // "auth_token" with commit; readers of either key depend on both.
                    val editor = PreferenceManager.getDefaultSharedPreferences(activity.baseContext).edit()
                    editor.putString("authtoken", authToken)
                    editor.apply()
                    Log.v("DataHandler", "setAuthToken()")
                    val settingsEditor = activity.dataHandler.settingsEditor
                    settingsEditor.putString("auth_token", authToken)
                    settingsEditor.commit()
                    // An empty company name leaves any stored name in place.
                    if (companyName.isNotEmpty()) {
                        Log.v("DataHandler", "setCompanyName()")
                        settingsEditor.putString("company_name", companyName)
                        settingsEditor.commit()
                    }
                    val getDataUseCase = activity.authRepository
                    CoroutineScope(EmptyCoroutineContext).launch { getDataUseCase.execute(activity) }
                } else {
                    activity.runOnUiThread(UiAction(activity, 1.toByte()))
                }
            } else {
                activity.onRegisterAppError(value.errorNo)
            }
        } else {
            // A failed task reports error number 0, apart from the numbers the server causes.
            activity.onRegisterAppError(0)
        }
    }
}
