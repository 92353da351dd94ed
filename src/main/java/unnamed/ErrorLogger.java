/*
 * The app's error log. Each report goes to logcat and into a pending list that is kept in the
 * "error_manager" preferences under "errors", so the reports survive a restart until the status
 * report (mobile_app_status) has delivered them. A report repeated with the same code, category,
 * device and key only raises the count of the pending entry.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ErrorLogger {
    public static final ErrorLogger INSTANCE = new ErrorLogger();
    public static final Object LOCK = new Object();
    private static final String TAG = "ErrorLogger";
    /** Pending reports by their identity key, oldest first; null until read from preferences. */
    private static LinkedHashMap<String, JSONObject> pending;

    private ErrorLogger() {
    }

    /**
     * The last argument is the default-argument mask of the original Kotlin signature and carries
     * no data.
     */
    public static void report(Context context, int code, LogCategory category, Long deviceId, String message, String key, int mask) {
        Log.e(TAG, code + " " + category + (deviceId != null ? " device=" + deviceId : "") + " " + message);
        if (context == null) {
            return;
        }
        String id = code + "|" + category + "|" + deviceId + "|" + (key != null ? key : message);
        synchronized (LOCK) {
            LinkedHashMap<String, JSONObject> map = load(context);
            try {
                JSONObject entry = map.get(id);
                if (entry == null) {
                    entry = new JSONObject();
                    entry.put("code", code);
                    entry.put("category", category.name());
                    if (deviceId != null) entry.put("device", deviceId.longValue());
                    entry.put("message", message);
                    entry.put("count", 0);
                    map.put(id, entry);
                } else {
                    entry = new JSONObject(entry.toString());
                    map.put(id, entry);
                }
                entry.put("count", entry.getInt("count") + 1);
                entry.put("time", System.currentTimeMillis() / 1000L);
            } catch (Exception e) {
                Log.e(TAG, "report failed: " + e);
            }
            save(context, map);
        }
    }

    public static void log(Context context, int code, LogCategory category, Long deviceId, String message, String key, int mask) {
        report(context, code, category, deviceId, message, key, mask);
    }

    /** The reports not yet delivered, oldest first. */
    public static List<JSONObject> pendingErrors(Context context) {
        synchronized (LOCK) {
            return new ArrayList<>(load(context).values());
        }
    }

    public static JSONArray toJsonArray(List<JSONObject> errors) {
        JSONArray array = new JSONArray();
        for (JSONObject error : errors) {
            array.put(error);
        }
        return array;
    }

    /** Drops the delivered reports; one reported again meanwhile stays with its new count. */
    public static void markSent(Context context, List<JSONObject> sent) {
        synchronized (LOCK) {
            LinkedHashMap<String, JSONObject> map = load(context);
            map.values().removeIf(entry -> sent.contains(entry));
            save(context, map);
        }
    }

    private static LinkedHashMap<String, JSONObject> load(Context context) {
        if (pending == null) {
            pending = new LinkedHashMap<>();
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("error_manager", Context.MODE_PRIVATE);
            try {
                JSONArray stored = new JSONArray(prefs.getString("errors", "[]"));
                for (int i = 0; i < stored.length(); i++) {
                    JSONObject entry = stored.getJSONObject(i);
                    pending.put(entry.optString("id"), entry);
                }
            } catch (Exception e) {
                Log.e(TAG, "stored errors unreadable: " + e);
            }
        }
        return pending;
    }

    private static void save(Context context, LinkedHashMap<String, JSONObject> map) {
        JSONArray array = new JSONArray();
        try {
            for (var item : map.entrySet()) {
                array.put(new JSONObject(item.getValue().toString()).put("id", item.getKey()));
            }
        } catch (Exception e) {
            Log.e(TAG, "errors not saved: " + e);
        }
        context.getApplicationContext().getSharedPreferences("error_manager", Context.MODE_PRIVATE)
                .edit().putString("errors", array.toString()).apply();
    }
}
