/*
 * Runs one of three suspendable jobs, chosen by `variant`. Variant 0 posts a date to the
 * daily-note endpoint and turns the reply into a `DailyNoteLoaded` or a coded `DailyNoteFailure`.
 * Variant 1 launches two `PrefetchJob` coroutines in the receiving scope. Variant 2 clears or
 * shows the update gate, depending on the weight state. Each call to `h` first clones the instance
 * through `s`, binding it to the new continuation and receiver, and then runs the body in `u`, so
 * the fields of the original instance are never mutated.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.beltetec.ioliving.WasteScaleApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.lang.ref.Reference;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class DailyNoteFetcher extends ar3 implements yd1 {

    // 0: fetch the daily note for a date, 1: start the prefetch jobs, 2: show the update gate when required
    public final byte variant;
    /**
     * Holds the receiver scope for variants 0 and 1, which `s` sets after construction, and the
     * application for variant 2, which the dedicated constructor sets.
     */
    public Object holder;
    /**
     * Variant 0 holds a `DailyNoteRepo`, variant 1 a `PrefetchScheduler` and variant 2 a
     * `WeightState`; `s` casts it back to that type.
     */
    public final Object first;
    /**
     * Variant 0 holds the date string sent as "date", variant 1 a `PrefetchCallback` and variant 2
     * an `UpdatePolicyManager`.
     */
    public final Object second;

    /**
     * Only this constructor can set `holder` to the application; it hard-codes variant 2.
     */
    public DailyNoteFetcher(WasteScaleApplication application, WeightState weightState, UpdatePolicyManager policy, yi0 continuation) {
        super(2, continuation);
        this.variant = 2;
        this.holder = application;
        this.first = weightState;
        this.second = policy;
    }

    /**
     * Leaves `holder` null, so variants 0 and 1 depend on `s` to fill in the scope before `u`
     * reads it.
     */
    public DailyNoteFetcher(Object first, Object second, yi0 continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Variants 0 and 1 return whatever `u` produces, while variant 2 discards it and always
     * returns `e34.a`.
     */
    @Override
    public final Object h(Object obj, Object obj2) {
        e34 unit = e34.a;
        sk0 scope = (sk0) obj;
        yi0 continuation = (yi0) obj2;
        switch (this.variant) {
            case 0:
                return ((DailyNoteFetcher) s(continuation, scope)).u(unit);
            case 1:
                return ((DailyNoteFetcher) s(continuation, scope)).u(unit);
            default:
                ((DailyNoteFetcher) s(continuation, scope)).u(unit);
                return unit;
        }
    }

    /**
     * Builds a fresh copy for the given continuation. For variants 0 and 1 the receiver becomes
     * the new `holder`; variant 2 ignores the receiver and carries the application forward
     * instead.
     */
    @Override
    public final yi0 s(yi0 continuation, Object receiver) {
        switch (this.variant) {
            case 0: {
                DailyNoteFetcher fetcher = new DailyNoteFetcher((DailyNoteRepo) this.first, (String) this.second, continuation, (byte) 0);
                fetcher.holder = receiver;
                return fetcher;
            }
            case 1: {
                DailyNoteFetcher launcher = new DailyNoteFetcher((PrefetchScheduler) this.first, (PrefetchCallback) this.second, continuation, (byte) 1);
                launcher.holder = receiver;
                return launcher;
            }
            default:
                return new DailyNoteFetcher((WasteScaleApplication) this.holder, (WeightState) this.first, (UpdatePolicyManager) this.second, continuation);
        }
    }

    @Override
    public final Object u(Object obj) {
        switch (this.variant) {
            case 0: {
                LogCategory wasteLogCategory = LogCategory.NETWORK;
                cl5.c(obj);
                DataHandler foodWasteApiClient = ((DailyNoteRepo) this.first).api;
                String str = (String) this.second;
                Object result;
                try {
                    String authToken2 = foodWasteApiClient.getAuthToken();
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("date", str);
                    // Any failure up to and including opening the connection happens outside the
                    // inner try, so it reaches the outer catch and becomes `j43` rather than a
                    // `DailyNoteFailure`.
                    URLConnection openConnection = new URL("https://service.example/api/consumer/get_food_waste_daily_note.php").openConnection();
                    HttpsURLConnection conn = (HttpsURLConnection) openConnection;
                    conn.setRequestMethod("POST");
                    // Times are in milliseconds, so the read timeout is 10 s and the connect
                    // timeout is 15 s.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept", "application/json");
                    // The token comes from `getAuthToken`; `Accept-Language` below sends only the
                    // language code of the default locale, such as "en".
                    conn.setRequestProperty("permanent-token", authToken2);
                    conn.setRequestProperty("Connection", "close");
                    Locale locale = Locale.getDefault();
                    String language = locale.getLanguage();
                    conn.setRequestProperty("Accept-Language", language);
                    // A chunk length of 0 makes the platform pick its default chunk size, so the
                    // body length need not be known in advance.
                    conn.setChunkedStreamingMode(0);
                    try {
                        BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
                        try {
                            String str2 = jSONObject.toString();
                            byte[] bytes = str2.getBytes(y80.a);
                            out.write(bytes);
                            out.flush();
                        } catch (Throwable inner) {
                            vz5.a(out, inner);
                            throw inner;
                        }
                        out.close();
                        int i = conn.getResponseCode();
                        // Every 2xx code takes this path, including codes such as 204, whose empty
                        // body then fails JSON parsing.
                        if (200 <= i && i < 300) {
                            BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
                            String string;
                            try {
                                // The `\A` delimiter makes the whole stream one token; an empty
                                // body yields no token and leaves `string` as "".
                                Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
                                if (scanner.hasNext()) {
                                    string = scanner.next();
                                } else {
                                    string = "";
                                }
                            } catch (Throwable inner) {
                                vz5.a(inputStream, inner);
                                throw inner;
                            }
                            inputStream.close();
                            Log.d("FoodWasteDailyNoteRepo", "getDailyNote response: " + string);
                            try {
                                // A missing "comment" key yields "" rather than an error. A body
                                // that is not a JSON object, including "", lands in the catch and
                                // gives `DailyNoteFailure(0)`.
                                JSONObject d = new JSONObject(string);
                                String optString = d.optString("comment", "");
                                result = new DailyNoteLoaded(optString);
                            } catch (Exception e) {
                                Log.e("FoodWasteDailyNoteRepo", "Invalid JSON from getDailyNote: " + e, e);
                                ErrorLogger.logEvent(foodWasteApiClient.appContext, 2004, wasteLogCategory, null,
                                        "getDailyNote invalid JSON date=" + str + " body=" + sn3.D(200, string), null, 40);
                                result = new DailyNoteFailure(0);
                            }
                        } else if (i == 403) {
                            ErrorLogger.logEvent(foodWasteApiClient.appContext, 3008, wasteLogCategory, null, "getDailyNote 403 date=" + str, null, 40);
                            result = new DailyNoteFailure(2);
                        } else {
                            DailyNoteRepo.logHttpError(conn, i, "getDailyNote");
                            ErrorLogger.logEvent(foodWasteApiClient.appContext, 3002, wasteLogCategory, null, "getDailyNote httpCode=" + i + " date=" + str, null, 40);
                            result = new DailyNoteFailure(0);
                        }
                    } catch (FileNotFoundException e3) {
                        Log.d("FoodWasteDailyNoteRepo", "getDailyNote FileNotFoundException: " + e3);
                        ErrorLogger.logEvent(foodWasteApiClient.appContext, 3001, wasteLogCategory, null, "getDailyNote FileNotFoundException:" + e3.getMessage() + " date=" + str, null, 40);
                        result = new DailyNoteFailure(1);
                    } catch (Exception t) {
                        Log.d("FoodWasteDailyNoteRepo", "getDailyNote failed: " + t);
                        ErrorLogger.logEvent(foodWasteApiClient.appContext, t instanceof SocketTimeoutException ? 3006 : 3001, wasteLogCategory, null,
                                "getDailyNote failed:" + t.getClass().getSimpleName() + ":" + t.getMessage() + " date=" + str, null, 40);
                        result = new DailyNoteFailure(1);
                    } finally {
                        // Runs on every path once the connection exists, after success and after
                        // each failure kind.
                        conn.disconnect();
                    }
                } catch (Throwable t) {
                    result = new j43(t);
                }
                // Both the success and failure values, and a `j43`, are wrapped in `m43`.
                return new m43(result);
            }
            case 1: {
                cl5.c(obj);
                sk0 coroutineScope = (sk0) this.holder;
                PrefetchScheduler prefetchScheduler = (PrefetchScheduler) this.first;
                PrefetchCallback prefetchCallback = (PrefetchCallback) this.second;
                PrefetchJob firstJob = new PrefetchJob(prefetchScheduler, prefetchCallback, null, (byte) 1);
                vk0 vk0Var = vk0.UNDISPATCHED;
                // Both jobs start with `vk0.UNDISPATCHED` in the same scope; the first is launched
                // before the second, and only the second launch's result is returned.
                kx5.d(coroutineScope, null, vk0Var, firstJob, 1);
                return kx5.d(coroutineScope, null, vk0Var, new PrefetchJob(prefetchScheduler, prefetchCallback, null, (byte) 2), 1);
            }
            default: {
                cl5.c(obj);
                WasteScaleApplication wasteScaleApplication = (WasteScaleApplication) this.holder;
                GateTracker gateTracker = wasteScaleApplication.gateTracker;
                WeightState weightState = (WeightState) this.first;
                // When the state is inactive, the pending gate is cleared and nothing is shown.
                if (!weightState.isActive()) {
                    gateTracker.pendingGate = null;
                }
                if (weightState.isActive()) {
                    Reference activityRef = wasteScaleApplication.currentActivityRef;
                    // The redirect needs a live activity, so it is skipped when there is no
                    // reference or when the referenced activity has been collected.
                    if (activityRef != null) {
                        Activity activity = (Activity) activityRef.get();
                        if (activity != null) {
                            wasteScaleApplication.redirectToUpdateGate(activity, (UpdatePolicyManager) this.second);
                        }
                    }
                }
                return e34.a;
            }
        }
    }
}
