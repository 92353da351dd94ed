/*
 * Ends the session after the server refused the token: the saved token (default preferences
 * "authtoken" and DataHandler's settings "auth_token"), the company name and the selected device
 * are removed, so the login screen starts from registration.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

object SessionReset {
    @JvmStatic
    fun clear(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("authtoken")
            .remove("selected_device")
            .apply()
        context.applicationContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .remove("auth_token")
            .remove("company_name")
            .apply()
    }
}
