/*
 * Runs as a coroutine body that gathers device and app status, posts it as JSON over HTTPS and
 * reports the outcome to an error logger. create copies the captured network, phone id, charging
 * and battery values into a fresh instance and stores the scope, and invoke runs that instance
 * straight through. invokeSuspend never suspends: it returns Boolean true for a 2xx reply, false
 * for any other reply, or the caught Throwable itself. Pending error records are loaded only when
 * network is non-zero and are marked sent only after a 2xx reply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SendStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final int $batteryLevel;
    public final boolean $charging;
    public final int $network;
    public final long $phoneId;
    public final DataRepository this$0;

    public SendStatusCoroutine(DataRepository logNode, int network, long phoneId, boolean charging, int batteryLevel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = logNode;
        this.$network = network;
        this.$phoneId = phoneId;
        this.$charging = charging;
        this.$batteryLevel = batteryLevel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create, so no state carries over between runs.
        return ((SendStatusCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SendStatusCoroutine sendStatusCoroutine = new SendStatusCoroutine(this.this$0, this.$network, this.$phoneId, this.$charging, this.$batteryLevel, continuation);
        sendStatusCoroutine.L$0 = obj;
        return sendStatusCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope scope = (CoroutineScope) this.L$0;
        // Rethrows right away if the resume value carries a failure, before any work starts.
        ResultKt.throwOnFailure(obj);
        DataRepository node = this.this$0;
        int network = this.$network;
        long phoneId = this.$phoneId;
        boolean charging = this.$charging;
        int batteryLevel = this.$batteryLevel;
        // Posts the device status as JSON; any failure becomes a failed result.
        Object result;
        HttpsURLConnection connection = null;
        try {
            String deviceName = DeviceNames.getBluetoothName((WeightActivity) node.activity);
            DataHandler dataHandler = (DataHandler) node.dataHandler;
            Log.v("DataHandler", "getUsername");
            SharedPreferences preferences = dataHandler.settings;
            String username = "";
            String storedUsername = preferences.getString("user_account", "");
            // A missing or null stored account leaves the username empty rather than null.
            if (storedUsername != null) {
                username = storedUsername;
            }
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String release = Build.VERSION.RELEASE;
            // Uptime is rounded to whole seconds, so 90,400 ms since boot is sent as 90.
            int systemUptime = (int) Math.round(SystemClock.elapsedRealtime() / 1000.0);
            long startTime = ((DataHandler) node.dataHandler).settings.getLong("start_time", 0L);
            // Without a stored positive start time the app uptime is sent as -1; otherwise 125,600
            // ms since start is sent as 126.
            int appUptime = startTime > 0L ? (int) Math.round((System.currentTimeMillis() - startTime) / 1000.0) : -1;
            List<JSONObject> pendingErrors;
            if (network != 0) {
                pendingErrors = ErrorLogger.pendingErrors(dataHandler.appContext);
            } else {
                pendingErrors = null;
            }
            JSONObject object = new JSONObject();
            object.put("email", username);
            object.put("id", phoneId);
            object.put("package", "com.example.wastescale");
            object.put("version", "2.1.10");
            object.put("network", network);
            object.put("system_uptime", systemUptime);
            object.put("app_uptime", appUptime);
            object.put("manufacturer", manufacturer);
            object.put("model", model);
            object.put("device_name", deviceName);
            object.put("os", release);
            object.put("language", Locale.getDefault().toLanguageTag());
            object.put("charging", charging);
            object.put("battery", Float.valueOf((float) batteryLevel));
            // An empty pending list adds no errors key at all, the same as when errors were never
            // loaded.
            JSONArray errors = pendingErrors != null ? ErrorLogger.toJsonArray(pendingErrors) : null;
            if (errors != null && errors.length() > 0) {
                object.put("errors", errors);
            }
            String token = ((DataHandler) node.dataHandler).getAuthToken();
            URLConnection urlConnection = new URL("https://status.example/api/consumer/mobile_app_status.php").openConnection();
            // If the cast fails, connection is still null and the ClassCastException lands in the
            // outer catch, reported under code 3001.
            connection = (HttpsURLConnection) urlConnection;
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("permanent-token", token);
            connection.setRequestProperty("Connection", "close");
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            connection.setChunkedStreamingMode(0);
            OutputStream outputStream = connection.getOutputStream();
            BufferedOutputStream stream = new BufferedOutputStream(outputStream);
            try {
                byte[] bytes = object.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                stream.write(bytes);
                stream.flush();
            } catch (Throwable e) {
                // If writing fails the stream is still closed, and any close failure is attached
                // as suppressed so the write error is the one rethrown.
                try {
                    stream.close();
                } catch (Throwable closeFailure) {
                    e.addSuppressed(closeFailure);
                }
                throw e;
            }
            stream.close();
            // Reading the response code waits for the reply, so the 10-second read timeout applies
            // here.
            int responseCode = connection.getResponseCode();
            Log.d("StatusRepository", "Content length: " + connection.getContentLength());
            connection.disconnect();
            // A 403 is reported with code 3008, and pending errors stay unsent for a later
            // attempt.
            if (responseCode == 403) {
                Context applicationContext = ((WeightActivity) node.activity).getApplicationContext();
                ErrorLogger.report(applicationContext, 3008, LogCategory.NETWORK, null, "sendStatus 403 phoneId=" + phoneId,
                        "status_send_auth_failed", 8);
            } else if (200 <= responseCode && responseCode < 300) {
                if (pendingErrors != null) {
                    Context applicationContext = ((WeightActivity) node.activity).getApplicationContext();
                    ErrorLogger.markSent(applicationContext, pendingErrors);
                }
            } else {
                Context applicationContext = ((WeightActivity) node.activity).getApplicationContext();
                ErrorLogger.report(applicationContext, 3002, LogCategory.NETWORK, null,
                        "sendStatus httpCode=" + responseCode + " phoneId=" + phoneId, "status_send_server_error", 8);
            }
            // Any non-2xx reply, 403 included, ends as Boolean false rather than as an exception.
            result = 200 <= responseCode && responseCode < 300;
        } catch (Throwable e) {
            // connection is null when the failure came before it was assigned, hence the check.
            if (connection != null) connection.disconnect();
            result = e;
        }
        Throwable failure = result instanceof Throwable ? (Throwable) result : null;
        if (failure != null) {
            // Timeouts are reported with code 3006 and every other throwable with 3001, including
            // failures while building the JSON.
            int code = failure instanceof SocketTimeoutException ? 3006 : 3001;
            Context applicationContext = ((WeightActivity) node.activity).getApplicationContext();
            ErrorLogger.report(applicationContext, code, LogCategory.NETWORK, null,
                    "sendStatus failed:" + failure.getClass().getSimpleName() + ":" + failure.getMessage() + " phoneId=" + phoneId,
                    "status_send_exception", 8);
        }
        return result;
    }
}
