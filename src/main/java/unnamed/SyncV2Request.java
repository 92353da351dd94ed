/*
 * Runs one sync request as a coroutine block. Invoking it makes a fresh copy through create and
 * runs it at once, so every call has its own state. It sends the phone id, the current gateway
 * time and the datasets as JSON in a blocking HTTPS POST. Any 2xx body is parsed, and the result
 * is a SyncResponse holding the code and the parsed body, or null. Any throwable is returned as
 * the value rather than thrown, so callers must check the result's type.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Posts the device datasets for one phone id. Returns either a SyncResponse with the HTTP code and
 * parsed body, or the thrown failure itself.
 */
public final class SyncV2Request extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create on the new instance before invokeSuspend runs.
     */
    public Object scope;
    public final Context context;
    public final long phoneId;
    public final JSONArray deviceDatasets;

    public SyncV2Request(Context context, long phoneId, JSONArray deviceDatasets, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.phoneId = phoneId;
        this.deviceDatasets = deviceDatasets;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SyncV2Request) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Context context = this.context;
        long j = this.phoneId;
        JSONArray jSONArray = this.deviceDatasets;
        SyncV2Request syncV2Request = new SyncV2Request(context, j, jSONArray, continuation);
        syncV2Request.scope = obj;
        return syncV2Request;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        LogCategory logCategory = LogCategory.NETWORK;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Rethrows if the resumed value is a failure, before any request work starts.
        ResultKt.throwOnFailure(obj);
        final Context context = this.context;
        final long j = this.phoneId;
        // Declared outside the try so the catch block can disconnect a connection that is already
        // open.
        HttpsURLConnection connection = null;
        try {
            Log.v("SyncV2Repository", "syncV2()");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", j);
            jSONObject.put("gatewayTime", System.currentTimeMillis());
            jSONObject.put("deviceDatasets", this.deviceDatasets);
            Log.i("SyncV2Repository", "WWW sync_v2.php start");
            URLConnection openConnection = new URL("https://sync.example/api/external/sync_v2.php").openConnection();
            openConnection.getClass();
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            connection = httpsURLConnection;
            // Both timeouts are 60 seconds. Expiry arrives as a SocketTimeoutException, which is
            // reported with code 3006.
            httpsURLConnection.setReadTimeout(60000);
            httpsURLConnection.setConnectTimeout(60000);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestProperty("Accept", "application/json");
            httpsURLConnection.setRequestProperty("Connection", "close");
            // Streams the body in chunks, so no content length is needed in advance.
            httpsURLConnection.setChunkedStreamingMode(0);
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
            try {
                String body = jSONObject.toString();
                body.getClass();
                byte[] bytes = body.getBytes(Charsets.UTF_8);
                bytes.getClass();
                bufferedOutputStream.write(bytes);
                bufferedOutputStream.flush();
            } catch (Throwable th) {
                // Close the stream while keeping the original failure
                CloseableKt.closeFinally(bufferedOutputStream, th);
                throw th;
            }
            // The stream is closed after the write so the body is complete before connect and the
            // response code are read.
            bufferedOutputStream.close();
            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            JSONObject response = null;
            // The body is read only for codes 200 through 299. A 204 with an empty body leaves the
            // response null.
            if (200 <= responseCode && responseCode < 300) {
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                try {
                    // The delimiter "\\A" matches only at the start of input, so the whole stream
                    // comes back as one token, and an empty stream gives "".
                    Scanner useDelimiter = new Scanner(bufferedInputStream).useDelimiter("\\A");
                    String next = useDelimiter.hasNext() ? useDelimiter.next() : "";
                    next.getClass();
                    if (!StringsKt.isBlank(next)) {
                        try {
                            response = new JSONObject(next);
                        } catch (Exception e) {
                            // Only the first 200 characters of the body are reported. The response
                            // stays null, but a SyncResponse carrying the code is still returned.
                            ErrorLogger.report(context.getApplicationContext(), 2004, logCategory, null, "sync_v2 invalid JSON phoneId=" + j + " body=" + StringsKt.take(next, 200), null, 40);
                        }
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(bufferedInputStream, th);
                    throw th;
                }
                bufferedInputStream.close();
            }
            // A 403 gets its own code, 3008. Other non-2xx codes, such as 500, are reported as
            // 3002 with the code in the message, and 2xx codes are not reported.
            if (responseCode == 403) {
                ErrorLogger.report(context.getApplicationContext(), 3008, logCategory, null, "sync_v2 403 phoneId=" + j, null, 40);
            } else if (200 > responseCode || responseCode >= 300) {
                ErrorLogger.report(context.getApplicationContext(), 3002, logCategory, null, "sync_v2 httpCode=" + responseCode + " phoneId=" + j, null, 40);
            }
            httpsURLConnection.disconnect();
            Log.i("SyncV2Repository", "WWW sync_v2.php stop");
            result = new SyncResponse(responseCode, response);
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            result = th;
        }
        // Failures are reported once here, as 3006 for a socket timeout and 3001 otherwise. The
        // message holds the exception's simple class name, its message and the phone id.
        Throwable error = result instanceof Throwable ? (Throwable) result : null;
        if (error != null) {
            ErrorLogger.report(context.getApplicationContext(), error instanceof SocketTimeoutException ? 3006 : 3001, logCategory, null, "sync_v2 failed:" + error.getClass().getSimpleName() + ":" + error.getMessage() + " phoneId=" + j, null, 40);
        }
        return result;
    }
}
