/*
 * Holds two coroutine bodies in one continuation class, chosen by label. Label 0 launches two
 * undispatched child jobs on the captured scope, one loading and one syncing notes. Label 1 posts
 * a date and comment as JSON to a daily-note endpoint and wraps the outcome in a Result. invoke
 * builds a fresh instance through create, copying label, the three arguments and the scope, then
 * runs invokeSuspend on that copy. The api, date and comment fields hold different types per
 * label, so each method casts them according to label.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class SetDailyNoteCoroutine extends ContinuationImpl implements SuspendFunction2 {
    /**
     * The receiver scope, which create sets on each copy before invokeSuspend reads it.
     */
    public Object scope;

    // selects which of the two coroutine bodies this instance runs
    public final int label;

    /**
     * Typed per label: a NoteDataSource, a DateValue and a Listener for label 0, or an ApiClient
     * and two Strings for label 1.
     */
    public final Object api;
    public final Object date;
    public final Object comment;

    public SetDailyNoteCoroutine(Object api, Object date, Object comment, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.api = api;
        this.date = date;
        this.comment = comment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int lbl = this.label;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutine_scope = ((CoroutineScope) scope);
        Continuation continuation = ((Continuation) completion);
        // Label 0 runs its body only for side effects and reports Unit; any other label returns
        // what invokeSuspend produced, which is a Result for label 1.
        switch (lbl) {
            case 0: {
                ((SetDailyNoteCoroutine) create(continuation, coroutine_scope)).invokeSuspend(unit);
                return unit;
            }
            default: {
                return (((SetDailyNoteCoroutine) create(continuation, coroutine_scope)).invokeSuspend(unit));
            }
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object scope) {
        int lbl = this.label;
        Object commentArg = this.comment;
        Object dateArg = this.date;
        Object apiArg = this.api;
        switch (lbl) {
            case 0: {
                // The casts here throw ClassCastException as soon as the stored arguments do not
                // match the label.
                SetDailyNoteCoroutine c = new SetDailyNoteCoroutine(((NoteDataSource) apiArg), ((DateValue) dateArg), ((Listener) commentArg), completion, 0);
                c.scope = scope;
                return c;
            }
            // Every nonzero label becomes 1 in the copy.
            default: {
                SetDailyNoteCoroutine c = new SetDailyNoteCoroutine(((ApiClient) apiArg), ((String) dateArg), ((String) commentArg), completion, 1);
                c.scope = scope;
                return c;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        int label = this.label;
        Object commentArg = this.comment;
        Object dateArg = this.date;
        Object api = this.api;
        switch (label) {
            case 0: {
                Preconditions.throwOnFailure(lastResult);
                CoroutineScope coroutine_scope = ((CoroutineScope) this.scope);
                NoteLoadTask loadTask = new NoteLoadTask((NoteDataSource) api, (DateValue) dateArg, null, 0);
                // UNDISPATCHED runs each child in the current thread until its first suspension,
                // so the load task starts before the sync task is launched.
                CoroutineBuilders.launch$default(coroutine_scope, null, CoroutineStart.UNDISPATCHED, loadTask, 1);
                CoroutineBuilders.launch$default(coroutine_scope, null, CoroutineStart.UNDISPATCHED, new NoteSyncTask((NoteDataSource) api, (Listener) commentArg, null, 16), 1);
                // Returns without waiting for either child; both keep running in coroutine_scope.
                return Unit.INSTANCE;
            }
            default: {
                // Every ApiLogger entry below is tagged with this network category.
                LogCategory category = LogCategory.NETWORK;
                CoroutineScope coroutine_scope1 = ((CoroutineScope) this.scope);
                Preconditions.throwOnFailure(lastResult);
                ApiClient client = ((ApiClient) api);
                DataHandler data_handler = client.dataHandler;
                String date = ((String) dateArg);
                String comment = ((String) commentArg);
                Object result;
                // any throwable, including one from disconnect(), ends up as a failed result
                try {
                    // A failure while fetching the token skips the request entirely and lands in
                    // the outer catch as a ResultFailure, not a NoteResult.
                    String token2 = data_handler.getAuthToken();
                    JSONObject obj = new JSONObject();
                    obj.put("date", date);
                    obj.put("comment", comment);
                    URLConnection connection = new URL("https://www.service.example/api/consumer/set_food_waste_daily_note.php").openConnection();
                    // The cast holds because openConnection on an https URL yields an
                    // HttpsURLConnection.
                    HttpsURLConnection conn = (HttpsURLConnection) connection;
                    conn.setRequestMethod("POST");
                    // Reads time out after 10 s and connects after 15 s; either timeout raises
                    // SocketTimeoutException, which the general catch logs with code 3006.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept", "application/json");
                    // The auth token travels in a request header, not in the JSON body.
                    conn.setRequestProperty("permanent-token", token2);
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
                    // A chunk length of 0 selects the default chunk size, so the body streams
                    // without a Content-Length header.
                    conn.setChunkedStreamingMode(0);
                    try {
                        try {
                            BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
                            try {
                                String json = obj.toString();
                                // Encodes explicitly as UTF-8, so the bytes match the JSON content
                                // type whatever the platform's default charset is.
                                byte[] bytes = json.getBytes(Charsets.UTF_8);
                                out.write(bytes);
                                out.flush();
                            } catch (Throwable th) {
                                Closer.closeFinally(out, th);
                                throw th;
                            }
                            out.close();
                            // getResponseCode completes the request if needed and blocks until the
                            // status line arrives.
                            int code = conn.getResponseCode();
                            // Any code outside 200 to 299 is a failure. A 403 is logged as 3008
                            // and yields NoteResult(2) without handleError; a 500, for example,
                            // goes through handleError, is logged as 3002 and yields
                            // NoteResult(0).
                            if (200 > code || code >= 300) {
                                if (code == 403) {
                                    CopyOnWriteArrayList copy_on_write_array_list = ApiLogger.listeners;
                                    ApiLogger.log(data_handler.context, 3008, category, null, "setDailyNote 403 date=" + date);
                                    result = new NoteResult(2);
                                } else {
                                    // Runs while the connection is still open, since disconnect
                                    // happens only in the finally block.
                                    ApiClient.handleError(client, conn, code, "setDailyNote");
                                    CopyOnWriteArrayList copy_on_write_array_list = ApiLogger.listeners;
                                    ApiLogger.log(data_handler.context, 3002, category, null, "setDailyNote httpCode=" + code + " date=" + date);
                                    result = new NoteResult(0);
                                }
                            } else {
                                String responseText;
                                try {
                                    BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
                                    try {
                                        // The \A delimiter matches only at the start of input, so
                                        // next() returns the whole body as one token; an empty
                                        // body has no token and gives the empty string.
                                        Scanner scanner = new Scanner(stream).useDelimiter("\\A");
                                        responseText = scanner.hasNext() ? scanner.next() : "";
                                    } catch (Throwable th) {
                                        Closer.closeFinally(stream, th);
                                        throw th;
                                    }
                                    stream.close();
                                } catch (Exception e22) {
                                    Log.w("FoodWasteDailyNoteRepo", "Failed to read setDailyNote response body: " + e22);
                                    responseText = "";
                                }
                                Log.d("FoodWasteDailyNoteRepo", ("setDailyNote response: " + responseText));
                                result = NoteSuccess.INSTANCE;
                            }
                        } catch (FileNotFoundException e) {
                            Log.d("FoodWasteDailyNoteRepo", "setDailyNote FileNotFoundException: " + e);
                            CopyOnWriteArrayList copy_on_write_array_list2 = ApiLogger.listeners;
                            ApiLogger.log(data_handler.context, 3001, category, null, "setDailyNote FileNotFoundException:" + e.getMessage() + " date=" + date);
                            result = new NoteResult(1);
                        } catch (Exception e) {
                            Log.d("FoodWasteDailyNoteRepo", ("setDailyNote failed: " + e));
                            CopyOnWriteArrayList copy_on_write_array_list3 = ApiLogger.listeners;
                            ApiLogger.log(data_handler.context, e instanceof SocketTimeoutException ? 3006 : 3001, category, null, "setDailyNote failed:" + e.getClass().getSimpleName() + ":" + e.getMessage() + " date=" + date);
                            result = new NoteResult(1);
                        }
                    } finally {
                        // Runs on every path through the request, whether a status was handled or
                        // an exception was caught.
                        conn.disconnect();
                    }
                } catch (Throwable th) {
                    // Catches what the inner handlers let through, such as Errors, token or URL
                    // setup failures, or a throw from disconnect, and keeps it as a ResultFailure
                    // instead of propagating it.
                    result = new ResultFailure(th);
                }
                // NoteResult, NoteSuccess and ResultFailure outcomes are all wrapped the same way,
                // so the caller inspects the Result instead of catching exceptions.
                return new Result(result);
            }
        }
    }
}
