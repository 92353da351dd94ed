/*
 * Asks check_version.php (schema 2) for the update policy of the installed version (the request
 * of FetchPolicyBlock case 9, moved here). Blocking: call it off the main thread.
 */
package unnamed

import android.os.Build
import android.util.Log
import java.io.IOException
import java.net.URL
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class PolicyFetcher {

    /**
     * Throws IOException for a non-2xx status or a 2xx body carrying error_code, JSONException for
     * a body that is no JSON object; a blank 2xx body is the empty policy.
     */
    fun fetch(): PolicyFetchResult {
        // Splits the fixed version string on dots; a part that is missing or does not parse
        // counts as 0, so 2.1.10 gives major 2, minor 1 and patch 10.
        val parts = "2.1.10".split('.')
        val major = parts.getOrNull(0)?.toIntOrNull() ?: 0
        val minor = parts.getOrNull(1)?.toIntOrNull() ?: 0
        val patch = parts.getOrNull(2)?.toIntOrNull() ?: 0
        // The body repeats the version numbers at top level and inside installed_version, and the
        // SDK level both as android_sdk and as android.sdk.
        val body = JSONObject()
        body.put("schema_version", 2)
        body.put("package", "com.beltetec.ioliving.wastescale")
        body.put("major", major)
        body.put("minor", minor)
        body.put("patch", patch)
        body.put("internal", false)
        val sdk = Build.VERSION.SDK_INT
        body.put("android_sdk", sdk)
        val installed = JSONObject()
        installed.put("name", "2.1.10")
        installed.put("code", 100)
        installed.put("major", major)
        installed.put("minor", minor)
        installed.put("patch", patch)
        body.put("installed_version", installed)
        body.put("channel", "direct")
        val androidInfo = JSONObject()
        androidInfo.put("sdk", sdk)
        body.put("android", androidInfo)
        body.put("locale", Locale.getDefault().toLanguageTag())
        // Encoded once, so the fixed streaming length matches exactly what is written.
        val payload = body.toString().toByteArray(Charsets.UTF_8)
        Log.i("UpdatePolicyClient", "Checking WasteScale update policy")
        val https = URL("https://updates.example/api/consumer/check_version.php").openConnection() as HttpsURLConnection
        https.readTimeout = 10000
        https.connectTimeout = 15000
        https.doOutput = true
        https.requestMethod = "POST"
        https.setRequestProperty("Content-Type", "application/json")
        https.setRequestProperty("Accept", "application/json")
        https.setRequestProperty("Connection", "close")
        https.useCaches = false
        https.setFixedLengthStreamingMode(payload.size)
        val status: Int
        val responseText: String
        try {
            https.outputStream.use { it.write(payload) }
            status = https.responseCode
            // A 2xx status reads the normal stream, any other status the error stream, which can
            // be null; no stream gives the empty text.
            val input = if (status in 200..299) https.inputStream else https.errorStream
            responseText = input?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }?.trim() ?: ""
        } catch (failure: Throwable) {
            https.disconnect()
            throw failure
        }
        https.disconnect()
        if (status !in 200..299) {
            throw IOException("Update policy request failed with HTTP status $status")
        }
        val responseObject = if (responseText.isBlank()) JSONObject() else JSONObject(responseText)
        // A 2xx body carrying error_code is still a failure.
        if (responseObject.has("error_code")) {
            throw IOException("Update policy API error " + responseObject.optInt("error_code") + ": "
                    + responseObject.optString("error_message", "Unknown API error"))
        }
        // The cached text is the JSON object's own toString, not the raw response text.
        return PolicyFetchResult(PolicyParser.parse(responseObject), responseObject.toString())
    }
}
