/*
 * Registers an installation with a remote service as one coroutine step. A JSON body with the
 * given code, app id, device name and Build values is posted over HTTPS, and the reply becomes a
 * RegisterResult. invoke goes through create to get a fresh copy bound to the scope, then runs
 * invokeSuspend, which finishes in one pass. A 2xx reply with a permanent-token header gives
 * success with that token and any company_name from the body. Other replies and network failures
 * are reported through ErrorLogger and give a failed result. Anything else thrown is returned as
 * a failed kotlin.Result value (ResultKt.createFailure) in place of the RegisterResult.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;

/** Coroutine body that registers this app installation with the consumer backend. */
public final class RegisterAppRepo extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope handed to create, not an outcome; invokeSuspend reads it back and casts it
     * to CoroutineScope.
     */
    public Object result;

    /**
     * Its activity must be a LoginActivity, because invokeSuspend casts it before the try block,
     * so a ClassCastException there escapes instead of being wrapped.
     */
    public final ActivityHolder holder;

    public final String code;

    public final long appId;

    public final String deviceName;

    public RegisterAppRepo(ActivityHolder holder, String code, long appId, String deviceName, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.code = code;
        this.appId = appId;
        this.deviceName = deviceName;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope launchScope = (CoroutineScope) scope;
        // The work runs on the copy made by create, so this instance's fields are never changed;
        // Unit.INSTANCE is passed as the resume value.
        return ((RegisterAppRepo) this.create(launchScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        RegisterAppRepo copy = new RegisterAppRepo(this.holder, this.code, this.appId, this.deviceName, continuation);
        copy.result = scope;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object repoResult;
        CoroutineScope coroutineScope = (CoroutineScope) this.result;
        ResultKt.throwOnFailure(obj);
        LoginActivity loginActivity = (LoginActivity) this.holder.activity;
        String code = this.code;
        long appId = this.appId;
        String deviceName = this.deviceName;
        try {
            // Build.MODEL feeds device_model and Build.MANUFACTURER feeds device_manufacturer,
            // whatever the local names suggest.
            String BRAND = Build.MODEL;
            String MANUFACTURER = Build.MANUFACTURER;
            String RELEASE = Build.VERSION.RELEASE;
            JSONObject appInfoJson = new JSONObject();
            try {
                appInfoJson.put("code", code);
                appInfoJson.put("app_id", appId);
                appInfoJson.put("app_package", "com.example.wastescale");
                appInfoJson.put("app_version", "2.1.10");
                appInfoJson.put("device_manufacturer", MANUFACTURER);
                appInfoJson.put("device_model", BRAND);
                appInfoJson.put("device_name", deviceName);
                appInfoJson.put("android_version", RELEASE);
            } catch (Exception ignored) {}
            URL url = new URL("https://www.registry.example/api/consumer/register_app.php");
            URLConnection conn = url.openConnection();
            HttpsURLConnection urlConnection = (HttpsURLConnection) conn;
            // Both values are in milliseconds; exceeding either raises SocketTimeoutException,
            // which maps to status 1 below.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Connection", "close");
            // A chunk length of 0 lets the connection choose its default chunk size, so the body
            // is streamed without a Content-Length header.
            urlConnection.setChunkedStreamingMode(0);

            // The connection is released whatever the outcome of the request
            try {
                try {
                    BufferedOutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    try {
                        String jsonString = appInfoJson.toString();
                        byte[] bytes = jsonString.getBytes(StandardCharsets.UTF_8);
                        out.write(bytes);
                        out.flush();
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } catch (Throwable e2) {
                            // On a write failure the stream is closed with the original exception
                            // passed along, and the failure is then rethrown to the handlers
                            // below.
                            CloseableKt.closeFinally(out, e);
                            throw e2;
                        }
                    }
                    // The body must be complete and the stream closed before getResponseCode can
                    // read the server's reply.
                    out.close();
                    int responseCode = urlConnection.getResponseCode();
                    int length = urlConnection.getContentLength();
                    Log.d("RegisterAppRepo", "Content length: " + length);
                    // Any 2xx counts as accepted, for example 201; 199 and 300 fall through to the
                    // error branches.
                    if (200 <= responseCode && responseCode < 300) {
                        String newPermanentToken = urlConnection.getHeaderField("permanent-token");
                        // Without this header even a 2xx reply is treated as a failure with status
                        // 2.
                        if (newPermanentToken != null) {
                            String str = "";
                            try {
                                InputStream conn2 = new BufferedInputStream(urlConnection.getInputStream());
                                try {
                                    // Reads the whole response body at once
                                    Scanner s = new Scanner(conn2).useDelimiter("\\A");
                                    // An empty body leaves hasNext false, so result2 is "" and the
                                    // company name stays "".
                                    String result2 = s.hasNext() ? s.next() : "";
                                    if (!(result2.isEmpty())) {
                                        JSONObject jObject2 = new JSONObject(result2);
                                        if (jObject2.has("company_name"))
                                            str = jObject2.getString("company_name");
                                    }
                                } catch (Throwable e) {
                                    try {
                                        throw e;
                                    } catch (Throwable e2) {
                                        CloseableKt.closeFinally(conn2, e);
                                        throw e2;
                                    }
                                }
                                CloseableKt.closeFinally(conn2, null);
                            } catch (JSONException ex3) {
                                Log.e("RegisterAppRepo", "JSONException: " + ex3, ex3);
                                Context applicationContext = loginActivity.getApplicationContext();
                                ErrorLogger.report(applicationContext, 2004, LogCategory.NETWORK, null, "register_app invalid JSON body:" + ex3.getMessage(), null, 40);
                            }
                            // This is the only shape with a true flag: a 200 reply carrying the
                            // header and the body {"company_name":"X"} gives (0, token, "X",
                            // true).
                            repoResult = new RegisterResult(0, newPermanentToken, str, true);
                        } else {
                            Context applicationContext = loginActivity.getApplicationContext();
                            ErrorLogger.report(applicationContext, 3008, LogCategory.NETWORK, null, "register_app missing permanent-token header", null, 40);
                            repoResult = new RegisterResult(2, "", "", false);
                        }
                    } else if (responseCode == 403) {
                        Context applicationContext = loginActivity.getApplicationContext();
                        ErrorLogger.report(applicationContext, 3008, LogCategory.NETWORK, null, "register_app 403", null, 40);
                        repoResult = new RegisterResult(2, "", "", false);
                    } else if (responseCode != 404) {
                        Context applicationContext = loginActivity.getApplicationContext();
                        ErrorLogger.report(applicationContext, 3002, LogCategory.NETWORK, null, "register_app httpCode=" + responseCode, null, 40);
                        repoResult = new RegisterResult(1, "", "", false);
                    } else {
                        Context applicationContext = loginActivity.getApplicationContext();
                        ErrorLogger.report(applicationContext, 3002, LogCategory.NETWORK, null, "register_app 404", null, 40);
                        repoResult = new RegisterResult(1, "", "", false);
                    }
                } catch (FileNotFoundException ex2) {
                    Log.w("RegisterAppRepo", "FileNotFoundException: " + ex2);
                    Context applicationContext = loginActivity.getApplicationContext();
                    ErrorLogger.report(applicationContext, 3001, LogCategory.NETWORK, null, "register_app FileNotFoundException:" + ex2.getMessage(), null, 40);
                    repoResult = new RegisterResult(0, "", "", false);
                } catch (SocketTimeoutException timeoutEx) {
                    Log.w("RegisterAppRepo", "Socket timeout: " + timeoutEx);
                    Context applicationContext = loginActivity.getApplicationContext();
                    ErrorLogger.report(applicationContext, 3006, LogCategory.NETWORK, null, "register_app timeout:" + timeoutEx.getMessage(), null, 40);
                    repoResult = new RegisterResult(1, "", "", false);
                } catch (Exception failure) {
                    Log.w("RegisterAppRepo", "Something went wrong: " + failure);
                    Context applicationContext = loginActivity.getApplicationContext();
                    ErrorLogger.report(applicationContext, 3001, LogCategory.NETWORK, null, "register_app failed:" + failure.getClass().getSimpleName() + ":" + failure.getMessage(), null, 40);
                    repoResult = new RegisterResult(1, "", "", false);
                }
            } finally {
                // Runs after every branch, including rethrown failures, so an opened connection is
                // always released.
                urlConnection.disconnect();
            }
        } catch (Throwable error) {
            repoResult = ResultKt.createFailure(error);
        }
        return repoResult;
    }
}
