/*
 * The backend calls' shared holder: the DataHandler they read the token and rows from, and the
 * helpers that read the server's answers.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    public final DataHandler dataHandler;

    public ApiClient(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /**
     * The status of a sync_weight_scale_v2 answer, read from its "error" key: 0 all stored, 1 a
     * category the server does not know, 2 more waste than production; a missing key counts as 0.
     */
    public static int applySyncResponse(ApiClient client, JSONObject response) {
        int status = response.optInt("error", 0);
        Log.v("SyncWeightRepo", "sync_weight response error=" + status);
        return status;
    }

    /*
     * The daily-note calls (Log screen) come from FoodWasteDailyNoteFetch case 0 (DailyNoteFetcher
     * variant 0 is the same call) and SetDailyNoteCoroutine label 1, the diner save from
     * RepoTaskContinuation case 19; those merged classes stay out of the build. They block and run
     * on the IO dispatcher. A failure before the request is sent (token, JSON, URL) is thrown to
     * the caller, which turns it into a failed result as the coroutine bodies did.
     */

    /**
     * Logs the body of a failed response (the error stream, else the input stream). This is
     * DailyNoteRepo.logHttpError, moved here.
     */
    public static void logErrorResponse(ApiClient client, HttpsURLConnection connection, int responseCode, String operation) {
        try {
            // When errorStream is null, the helper falls back to inputStream. If reading that
            // stream throws, the catch writes the unreadable-body message instead.
            InputStream body = connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream();
            try (BufferedInputStream input = new BufferedInputStream(body)) {
                Scanner scanner = new Scanner(input).useDelimiter("\\A");
                String response = scanner.hasNext() ? scanner.next() : "";
                Log.e("FoodWasteDailyNoteRepo", operation + " failed with HTTP " + responseCode + ": " + response);
            }
        } catch (Exception error) {
            Log.e("FoodWasteDailyNoteRepo", operation + " failed with HTTP " + responseCode + " and unreadable error body", error);
        }
    }

    /**
     * get_food_waste_daily_note for date (yyyy-MM-dd): NoteComment with the stored comment ("" when
     * missing), or ErrorResult 2 for HTTP 403, 0 for another HTTP error or bad JSON, 1 for a
     * transport failure.
     */
    public ResultBase getDailyNote(String date) throws IOException, JSONException {
        LogCategory source = LogCategory.NETWORK;
        DataHandler handler = this.dataHandler;
        ResultBase outcome;
        String token = handler.getAuthToken();
        JSONObject json = new JSONObject();
        json.put("date", date);
        URLConnection urlConnection = new URL("https://api.example/api/consumer/get_food_waste_daily_note.php").openConnection();
        // The cast relies on the URL using the https scheme.
        HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
        connection.setRequestMethod("POST");
        // Read timeout is 10 s and connect timeout is 15 s. A timeout surfaces as
        // SocketTimeoutException and is logged with 3006.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("permanent-token", token);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
        // Chunk length 0 means the default chunk size, so the body is streamed without a
        // Content-Length header.
        connection.setChunkedStreamingMode(0);
        try {
            response:
            {
                // On a write failure the stream is closed and the exception goes to the handlers
                // below.
                try (BufferedOutputStream output = new BufferedOutputStream(connection.getOutputStream())) {
                    output.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    output.flush();
                }
                // Reading the status sends the request, so it must come after the output stream
                // is closed.
                int responseCode = connection.getResponseCode();
                // Only 2xx counts as success. 403 maps to ErrorResult(2); any other status is
                // logged and maps to ErrorResult(0).
                if (200 > responseCode || responseCode >= 300) {
                    if (responseCode == 403) {
                        ErrorLogger.log(handler.appContext, 3008, source, null, "getDailyNote 403 date=" + date, null, 40);
                        outcome = new ErrorResult(2);
                        // Leaving the block skips the body, but the finally block still
                        // disconnects.
                        break response;
                    }
                    logErrorResponse(this, connection, responseCode, "getDailyNote");
                    ErrorLogger.log(handler.appContext, 3002, source, null, "getDailyNote httpCode=" + responseCode + " date=" + date, null, 40);
                    outcome = new ErrorResult(0);
                    break response;
                }
                String body;
                try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream())) {
                    // The "\\A" delimiter returns the whole stream as one token. An empty stream
                    // gives "", which then fails JSON parsing and is logged as 2004.
                    Scanner scanner = new Scanner(input).useDelimiter("\\A");
                    body = scanner.hasNext() ? scanner.next() : "";
                }
                Log.d("FoodWasteDailyNoteRepo", "getDailyNote response: " + body);
                JSONObject resp;
                try {
                    resp = new JSONObject(body);
                } catch (Exception e) {
                    Log.e("FoodWasteDailyNoteRepo", "Invalid JSON from getDailyNote: " + e, e);
                    // Only the first 200 characters of the body are logged.
                    ErrorLogger.log(handler.appContext, 2004, source, null, "getDailyNote invalid JSON date=" + date + " body=" + body.substring(0, Math.min(200, body.length())), null, 40);
                    outcome = new ErrorResult(0);
                    break response;
                }
                // A missing "comment" field gives an empty string, not an error.
                outcome = new NoteComment(resp.optString("comment", ""));
            }
        } catch (FileNotFoundException e) {
            // Caught ahead of the general handler so it gets its own log line; both handlers map
            // to ErrorResult(1).
            Log.d("FoodWasteDailyNoteRepo", "getDailyNote FileNotFoundException: " + e);
            ErrorLogger.log(handler.appContext, 3001, source, null, "getDailyNote FileNotFoundException:" + e.getMessage() + " date=" + date, null, 40);
            outcome = new ErrorResult(1);
        } catch (Exception e) {
            Log.d("FoodWasteDailyNoteRepo", "getDailyNote failed: " + e);
            ErrorLogger.log(handler.appContext, e instanceof SocketTimeoutException ? 3006 : 3001, source, null, "getDailyNote failed:" + e.getClass().getSimpleName() + ":" + e.getMessage() + " date=" + date, null, 40);
            outcome = new ErrorResult(1);
        } finally {
            // Runs on every path, including early breaks and rethrown errors.
            connection.disconnect();
        }
        return outcome;
    }

    /**
     * set_food_waste_daily_note: NoteSuccess for any 2xx, else NoteResult 2 for HTTP 403, 0 for
     * another HTTP error, 1 for a transport failure.
     */
    public ResultBase setDailyNote(String date, String comment) throws IOException, JSONException {
        LogCategory category = LogCategory.NETWORK;
        DataHandler dataHandler = this.dataHandler;
        ResultBase result;
        // Failures from the token lookup, JSON building or opening the URL skip the inner
        // handlers and are thrown to the caller.
        String token = dataHandler.getAuthToken();
        JSONObject obj = new JSONObject();
        obj.put("date", date);
        obj.put("comment", comment);
        URLConnection connection = new URL("https://www.service.example/api/consumer/set_food_waste_daily_note.php").openConnection();
        HttpsURLConnection conn = (HttpsURLConnection) connection;
        conn.setRequestMethod("POST");
        // Times are in milliseconds: a 15 s connect limit and a 10 s read limit.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("permanent-token", token);
        conn.setRequestProperty("Connection", "close");
        conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
        conn.setChunkedStreamingMode(0);
        try {
            try (BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream())) {
                out.write(obj.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            // The request body must be fully written and closed before getResponseCode sends the
            // request.
            int code = conn.getResponseCode();
            // Any code outside 200 to 299 counts as failure. A 403 is logged as 3008 and gives
            // NoteResult(2) without logErrorResponse. Every other failing code is logged as 3002
            // and gives NoteResult(0).
            if (200 > code || code >= 300) {
                if (code == 403) {
                    ErrorLogger.log(dataHandler.appContext, 3008, category, null, "setDailyNote 403 date=" + date, null, 40);
                    result = new NoteResult(2);
                } else {
                    logErrorResponse(this, conn, code, "setDailyNote");
                    ErrorLogger.log(dataHandler.appContext, 3002, category, null, "setDailyNote httpCode=" + code + " date=" + date, null, 40);
                    result = new NoteResult(0);
                }
            } else {
                String responseText;
                try (BufferedInputStream stream = new BufferedInputStream(conn.getInputStream())) {
                    // An empty body yields no token, so the text falls back to "".
                    Scanner scanner = new Scanner(stream).useDelimiter("\\A");
                    responseText = scanner.hasNext() ? scanner.next() : "";
                } catch (Exception e22) {
                    Log.w("FoodWasteDailyNoteRepo", "Failed to read setDailyNote response body: " + e22);
                    responseText = "";
                }
                Log.d("FoodWasteDailyNoteRepo", "setDailyNote response: " + responseText);
                result = NoteSuccess.INSTANCE;
            }
        } catch (FileNotFoundException e) {
            Log.d("FoodWasteDailyNoteRepo", "setDailyNote FileNotFoundException: " + e);
            ErrorLogger.log(dataHandler.appContext, 3001, category, null, "setDailyNote FileNotFoundException:" + e.getMessage() + " date=" + date, null, 40);
            result = new NoteResult(1);
        } catch (Exception e) {
            Log.d("FoodWasteDailyNoteRepo", "setDailyNote failed: " + e);
            // Socket timeouts are logged as 3006 and all other exceptions as 3001. Both give
            // NoteResult(1).
            ErrorLogger.log(dataHandler.appContext, e instanceof SocketTimeoutException ? 3006 : 3001, category, null, "setDailyNote failed:" + e.getClass().getSimpleName() + ":" + e.getMessage() + " date=" + date, null, 40);
            result = new NoteResult(1);
        } finally {
            // Runs on every path, including after a NoteResult has already been chosen.
            conn.disconnect();
        }
        return result;
    }

    /**
     * set_diner_amount with today's date and the DataHandler's diner rows. In the result, errorType
     * 0 is a server answer and 1 no usable answer; code 4 is success and 2 failure.
     */
    public SetDinerResult postDinerAmounts() throws IOException {
        LogCategory network = LogCategory.NETWORK;
        DataHandler dataHandler = this.dataHandler;
        Log.v("SetDinerAmountRepo", "setAmounts()");
        JSONObject request = new JSONObject();
        try {
            request.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            JSONArray amounts = new JSONArray();
            List<DinerRow> rows = dataHandler.getDinerRows();
            int size = rows.size();
            int index = 0;
            while (index < size) {
                DinerRow row = rows.get(index);
                index++;
                JSONObject amount = new JSONObject();
                // The id field is sent only when dinerPerCategory is set; otherwise each entry
                // carries only adult.
                if (dataHandler.dinerPerCategory) {
                    amount.put("id", row.categoryId);
                }
                amount.put("adult", row.dinerCount);
                amounts.put(amount);
            }
            request.put("amounts", amounts);
        } catch (JSONException e) {
            Log.e("SetDinerAmountRepo", e.toString());
            ErrorLogger.log(dataHandler.appContext, 2004, network, null, "set_diner_amount request JSON build failed:" + e.getMessage(), null, 40);
            // A request that cannot be built is never sent. The method returns before any
            // connection is opened.
            return new SetDinerResult(1, 2, "Unable to contact server", false);
        }
        Log.i("SetDinerAmountRepo", "WWW set_diner_amount.php start");
        HttpsURLConnection connection = (HttpsURLConnection) new URL(
                "https://www.scales.example/api/consumer/set_diner_amount.php").openConnection();
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("permanent-token", dataHandler.getAuthToken());
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Connection", "close");
        connection.setChunkedStreamingMode(0);
        try {
            int defaultCode = 3001;
            SetDinerResult setResult;
            try {
                try (BufferedOutputStream stream = new BufferedOutputStream(connection.getOutputStream())) {
                    stream.write(request.toString().getBytes(StandardCharsets.UTF_8));
                    stream.flush();
                }
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    // 403 is reported as 3008 and other non-2xx codes as 3002. Both produce the
                    // same result (0, 2, "", false).
                    ErrorLogger.log(dataHandler.appContext, responseCode == 403 ? 3008 : 3002, network, null,
                            "set_diner_amount httpCode=" + responseCode, null, 40);
                    setResult = new SetDinerResult(0, 2, "", false);
                } else {
                    try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream())) {
                        Scanner scanner = new Scanner(input).useDelimiter("\\A");
                        String body = scanner.hasNext() ? scanner.next() : "";
                        // A blank body is accepted without parsing. A non-blank body that is not
                        // JSON is reported but still counts as success.
                        if (!body.isBlank()) {
                            Log.v("SetDinerAmountRepo", "200 OK response received with json: " + new JSONObject(body));
                        }
                    } catch (JSONException e) {
                        Log.e("SetDinerAmountRepo", "JSONException: " + e, e);
                        ErrorLogger.log(dataHandler.appContext, 2004, network, null,
                                "set_diner_amount invalid JSON body:" + e.getMessage(), null, 40);
                    }
                    // Any 2xx status counts as success, whatever the body held.
                    setResult = new SetDinerResult(0, 4, "", true);
                }
            } catch (FileNotFoundException e) {
                Log.d("SetDinerAmountRepo", "FileNotFoundException: " + e);
                ErrorLogger.log(dataHandler.appContext, 3001, network, null,
                        "set_diner_amount FileNotFoundException:" + e.getMessage(), null, 40);
                setResult = new SetDinerResult(1, 2, "Unable to contact server", false);
            } catch (Exception e) {
                Log.d("SetDinerAmountRepo", "Something went wrong: " + e);
                ErrorLogger.log(dataHandler.appContext, e instanceof SocketTimeoutException ? 3006 : defaultCode,
                        network, null,
                        "set_diner_amount failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 40);
                setResult = new SetDinerResult(1, 2, "Unable to contact server", false);
            }
            return setResult;
        } finally {
            connection.disconnect();
            Log.i("SetDinerAmountRepo", "WWW set_diner_amount.php stop");
        }
    }
}
