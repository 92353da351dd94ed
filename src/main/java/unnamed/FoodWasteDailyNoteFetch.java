/*
 * Runs one of two coroutine bodies, chosen by caseId. Case 0 posts a date as JSON to the
 * daily-note endpoint with the stored auth token, reads the reply, and wraps either the note's
 * comment or a coded ErrorResult in a Result; anything thrown outside the inner handlers becomes a
 * Failure. Case 1 starts two undispatched async NoteLoadTask jobs in the scope for the same source
 * and date and returns the handle of the second. invoke builds a fresh instance through create,
 * which copies receiver, payload and case and stores the scope, then runs invokeSuspend on it.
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

public final class FoodWasteDailyNoteFetch extends SuspendBlock implements SuspendFunction2 {

    /**
     * Set by create before invokeSuspend reads it; it stays null on an instance that was built
     * directly by the constructor.
     */
    public Object scope;
    // Selects which of the two merged lambda bodies this instance runs.
    public final int caseId;
    public final Object receiver;
    public final Object payload;

    public FoodWasteDailyNoteFetch(Object receiver, Object payload, Continuation completion, int caseId) {
        this.caseId = caseId;
        this.receiver = receiver;
        this.payload = payload;
        super(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Both branches take the same path; the case number travels into the new instance through
        // create.
        switch (caseId) {
            case 0:
                return ((FoodWasteDailyNoteFetch) create(continuation, coroutineScope)).invokeSuspend(unit);
            default:
                return ((FoodWasteDailyNoteFetch) create(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object scope) {
        int caseId = this.caseId;
        Object payload = this.payload;
        Object receiver = this.receiver;
        switch (caseId) {
            case 0: {
                // The casts fix which receiver and payload types each case accepts; a pair of the
                // wrong types fails here with ClassCastException.
                FoodWasteDailyNoteFetch fetch = new FoodWasteDailyNoteFetch((ApiClient) receiver, (String) payload, completion, 0);
                fetch.scope = scope;
                return fetch;
            }
            default: {
                FoodWasteDailyNoteFetch fetch = new FoodWasteDailyNoteFetch((NoteDataSource) receiver, (DateValue) payload, completion, 1);
                fetch.scope = scope;
                return fetch;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int caseId = this.caseId;
        Object payload = this.payload;
        Object receiver = this.receiver;
        switch (caseId) {
            case 0: {
                ErrorSource source = ErrorSource.NETWORK;
                CoroutineScope scope = (CoroutineScope) this.scope;
                ResultChecks.requireSuccess(result);
                ApiClient client = (ApiClient) receiver;
                DataHandler handler = client.handler;
                String date = (String) payload;
                Object outcome;
                try {
                    String token = handler.getAuthToken();
                    JSONObject json = new JSONObject();
                    json.put("date", date);
                    URLConnection urlConnection = new URL("https://api.example/api/consumer/get_food_waste_daily_note.php").openConnection();
                    HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
                    connection.setRequestMethod("POST");
                    // Read timeout is 10 seconds and connect timeout 15 seconds, both in
                    // milliseconds.
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("permanent-token", token);
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
                    // A chunk length of 0 selects the default chunk size, so the body is streamed
                    // without a Content-Length header.
                    connection.setChunkedStreamingMode(0);
                    try {
                        // Each error branch inside this block sets outcome and breaks out,
                        // skipping the body parse; the finally below still disconnects.
                        response:
                        {
                            BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream());
                            try {
                                byte[] bytes = json.toString().getBytes(Charsets.UTF_8);
                                output.write(bytes);
                                output.flush();
                            } catch (Throwable e) {
                                // The stream is closed while e is kept as the error, then e is
                                // rethrown into the catch clauses below.
                                CloseHelper.closeSuppressed(output, e);
                                throw e;
                            }
                            output.close();
                            int responseCode = connection.getResponseCode();
                            // Any non-2xx code ends here: 403 maps to ErrorResult(2) with log code
                            // 3008, and any other code, such as 500, is logged with 3002 and maps
                            // to ErrorResult(0).
                            if (200 > responseCode || responseCode >= 300) {
                                if (responseCode == 403) {
                                    CopyOnWriteArrayList listeners = ApiLogger.listeners;
                                    ApiLogger.log(handler.context, 3008, source, null, "getDailyNote 403 date=" + date);
                                    outcome = new ErrorResult(2);
                                    break response;
                                }
                                ApiClient.logErrorResponse(client, connection, responseCode, "getDailyNote");
                                CopyOnWriteArrayList listeners = ApiLogger.listeners;
                                ApiLogger.log(handler.context, 3002, source, null, "getDailyNote httpCode=" + responseCode + " date=" + date);
                                outcome = new ErrorResult(0);
                                break response;
                            }
                            BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                            String body;
                            try {
                                // The \A delimiter matches only at the start of input, so next()
                                // returns the whole stream as one token; an empty stream gives "".
                                Scanner scanner = new Scanner(input).useDelimiter("\\A");
                                body = scanner.hasNext() ? scanner.next() : "";
                            } catch (Throwable e) {
                                CloseHelper.closeSuppressed(input, e);
                                throw e;
                            }
                            input.close();
                            Log.d("FoodWasteDailyNoteRepo", "getDailyNote response: " + body);
                            JSONObject resp;
                            try {
                                // An empty or non-JSON body lands in the catch, is logged with
                                // code 2004 together with the body passed through truncate, and
                                // maps to ErrorResult(0).
                                resp = new JSONObject(body);
                            } catch (Exception e) {
                                Log.e("FoodWasteDailyNoteRepo", "Invalid JSON from getDailyNote: " + e, e);
                                CopyOnWriteArrayList listeners = ApiLogger.listeners;
                                ApiLogger.log(handler.context, 2004, source, null, "getDailyNote invalid JSON date=" + date + " body=" + StringExtensions.truncate(200, body));
                                outcome = new ErrorResult(0);
                                break response;
                            }
                            // A reply without a "comment" key yields an empty comment instead of
                            // an error.
                            outcome = new NoteComment(resp.optString("comment", ""));
                        }
                    } catch (FileNotFoundException e) {
                        Log.d("FoodWasteDailyNoteRepo", "getDailyNote FileNotFoundException: " + e);
                        CopyOnWriteArrayList listeners = ApiLogger.listeners;
                        ApiLogger.log(handler.context, 3001, source, null, "getDailyNote FileNotFoundException:" + e.getMessage() + " date=" + date);
                        outcome = new ErrorResult(1);
                    } catch (Exception e) {
                        Log.d("FoodWasteDailyNoteRepo", "getDailyNote failed: " + e);
                        CopyOnWriteArrayList listeners = ApiLogger.listeners;
                        ApiLogger.log(handler.context, e instanceof SocketTimeoutException ? 3006 : 3001, source, null, "getDailyNote failed:" + e.getClass().getSimpleName() + ":" + e.getMessage() + " date=" + date);
                        outcome = new ErrorResult(1);
                    } finally {
                        // Runs on every path out of the inner try, including the labelled breaks
                        // and both catch clauses.
                        connection.disconnect();
                    }
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                return new Result(outcome);
            }
            default: {
                ResultChecks.requireSuccess(result);
                CoroutineScope scope = (CoroutineScope) this.scope;
                // UNDISPATCHED starts each task at once in the current thread until its first
                // suspension; this first job keeps running in the scope, but its handle is not
                // returned.
                CoroutineBuilders.async(scope, null, CoroutineStart.UNDISPATCHED, new NoteLoadTask((NoteDataSource) receiver, (DateValue) payload, null, 1), 1);
                return CoroutineBuilders.async(scope, null, CoroutineStart.UNDISPATCHED, new NoteLoadTask((NoteDataSource) receiver, (DateValue) payload, null, 2), 1);
            }
        }
    }
}
