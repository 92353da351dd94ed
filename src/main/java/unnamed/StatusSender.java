/*
 * Coroutine body that posts a JSON status report about the phone to a fixed HTTPS endpoint and
 * returns a Result. invoke binds a fresh copy to the given scope through create and then runs
 * invokeSuspend. The payload mixes constructor values, build and uptime data, the stored account
 * name and any pending ApiLogger errors. A 2xx response clears both the in-memory and the
 * persisted error lists. A 403, any other status and any thrown exception are each reported to
 * ApiLogger under different codes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatusSender extends ContinuationImpl implements SuspendFunction2 {
    public final TypeDescriptor host;
    public final long phoneId;
    public final int networkType;
    public final boolean charging;
    public final int batteryLevel;
    public Object scope;

    public StatusSender(TypeDescriptor host, long phoneId, int networkType, boolean charging, int batteryLevel, Continuation continuation) {
        // The arity of 2 matches the two arguments taken by invoke.
        super(2, continuation);
        this.host = host;
        this.phoneId = phoneId;
        this.networkType = networkType;
        this.charging = charging;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Each call runs on a new instance, so the scope field is never shared between
        // invocations.
        return ((StatusSender) create((Continuation) p2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object scope) {
        boolean c = this.charging;
        int b = this.batteryLevel;
        // The copy keeps every captured value; only scope is added.
        StatusSender instance = new StatusSender(this.host, this.phoneId, this.networkType, c, b, continuation);
        instance.scope = scope;
        return instance;
    }

    // Posts the phone status; any failure is reported to the error log and returned as a failed result
    @Override
    public final Object invokeSuspend(Object result) {
        LogCategory category = LogCategory.NETWORK;
        CoroutineScope scope = (CoroutineScope) this.scope;
        // A failed resume result is rethrown here, before any network work starts.
        ResultKt.throwOnFailure(result);
        TypeDescriptor descriptor = this.host;
        WeightActivity activity = (WeightActivity) descriptor.activity;
        long phoneId = this.phoneId;
        int networkType = this.networkType;
        boolean charging = this.charging;
        int batteryLevel = this.batteryLevel;
        javax.net.ssl.HttpsURLConnection conn = null;
        try {
            DataHandler handler = (DataHandler) descriptor.dataHandler;
            String deviceName = DeviceNameProvider.getDeviceName(activity);
            handler.getClass();
            android.content.SharedPreferences sharedPrefs = handler.prefs;
            Log.v("DataHandler", "getUsername");
            String user = sharedPrefs.getString("user_account", "");
            // The guard turns a null returned from the preferences into an empty string, so email
            // is never null.
            if (user == null) user = "";
            // build phone data json
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            String os = android.os.Build.VERSION.RELEASE;
            // Milliseconds since boot are divided into seconds before rounding, so 12,345 ms
            // becomes 12.345.
            int sysUptime = MathUtils.toRoundedInt(android.os.SystemClock.elapsedRealtime() / 1000.0);
            long appStartTime = sharedPrefs.getLong("start_time", 0L);
            // When start_time is absent it reads as 0, and app_uptime is then sent as -1 rather
            // than the full epoch time.
            int appUptime = appStartTime > 0L
                    ? MathUtils.toRoundedInt((System.currentTimeMillis() - appStartTime) / 1000.0)
                    : -1;
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("email", user);
            data.put("id", phoneId);
            data.put("package", "com.example.wastescale");
            data.put("version", "2.0.25");
            data.put("network", networkType);
            data.put("system_uptime", sysUptime);
            data.put("app_uptime", appUptime);
            data.put("manufacturer", manufacturer);
            data.put("model", model);
            data.put("device_name", deviceName);
            data.put("os", os);
            data.put("language", java.util.Locale.getDefault().toLanguageTag());
            data.put("charging", charging);
            data.put("battery", Float.valueOf(batteryLevel));
            CopyOnWriteArrayList errors = ApiLogger.errors;
            org.json.JSONArray errArray = ApiLogger.toJsonArray();
            // The errors key is added only when the logger holds at least one entry.
            if (errArray.length() > 0) data.put("errors", errArray);
            String authToken = handler.getAuthToken();
            URL url = new URL("https://www.scale-service.example/api/consumer/mobile_app_status.php");
            java.net.URLConnection urlConn = url.openConnection();
            urlConn.getClass();
            conn = (javax.net.ssl.HttpsURLConnection) urlConn;
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "application/json");
            // The stored auth token is sent in the permanent-token header.
            conn.setRequestProperty("permanent-token", authToken);
            conn.setRequestProperty("Connection", "close");
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            conn.setChunkedStreamingMode(0);
            java.io.BufferedOutputStream os2 = new java.io.BufferedOutputStream(conn.getOutputStream());
            try {
                String json = data.toString();
                json.getClass();
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                bytes.getClass();
                os2.write(bytes);
                os2.flush();
            } catch (Throwable t) {
                // When writing fails, the stream is closed with the failure attached and then
                // rethrown, which sends control to the outer catch.
                CloseableKt.closeFinally(os2, t);
                throw t;
            }
            os2.close();
            // The body stream is fully closed before the response code is read.
            int httpCode = conn.getResponseCode();
            Log.d("StatusRepository", "Content length: " + conn.getContentLength());
            conn.disconnect();
            boolean success;
            // A 403 is reported as 3008, kept apart from the other non-2xx codes, which are
            // reported as 3002.
            if (httpCode == 403) {
                Context ctx = activity.getApplicationContext();
                ctx.getClass();
                ApiLogger.report(ctx, 3008, category, null, "sendStatus 403 phoneId=" + phoneId);
                success = false;
            } else if (200 <= httpCode && httpCode < 300) {
                Context ctx = activity.getApplicationContext();
                ctx.getClass();
                // Both the in-memory errors and the persisted errors entry in error_manager are
                // cleared, so errors already sent are not included again.
                ApiLogger.errors.clear();
                android.content.SharedPreferences prefs = ctx.getSharedPreferences("error_manager", 0);
                prefs.getClass();
                android.content.SharedPreferences.Editor edit = prefs.edit();
                edit.remove("errors");
                edit.apply();
                success = true;
            } else {
                Context ctx = activity.getApplicationContext();
                ctx.getClass();
                ApiLogger.report(ctx, 3002, category, null, "sendStatus httpCode=" + httpCode + " phoneId=" + phoneId);
                success = false;
            }
            return new Result(success);
        } catch (Throwable e) {
            // conn is still null if the failure happened before the connection was opened.
            if (conn != null) conn.disconnect();
            Object failure = new ResultFailure(e);
            Throwable err = Result.exceptionOrNull(failure);
            if (err != null) {
                // A socket timeout is reported as 3006; every other failure is reported as 3001.
                int errCode = (err instanceof java.net.SocketTimeoutException) ? 3006 : 3001;
                CopyOnWriteArrayList errors3 = ApiLogger.errors;
                Context ctx = activity.getApplicationContext();
                ctx.getClass();
                String msg = "sendStatus failed:" + err.getClass().getSimpleName() + ":" + err.getMessage() + " phoneId=" + phoneId;
                ApiLogger.report(ctx, errCode, category, null, msg);
            }
            return new Result(failure);
        }
    }
}
