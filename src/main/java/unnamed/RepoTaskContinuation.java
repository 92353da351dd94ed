/*
 * Holds many short asynchronous task bodies in one class, with stateIndex choosing the body that
 * create, invoke and invokeSuspend work on. invoke asks create for a fresh copy that carries the
 * completion and either the stored payload or the incoming value, then runs that copy's
 * invokeSuspend, which switches on the same index. The bodies cover event delivery, camera request
 * settings, camera listing, HTTPS calls that send or fetch JSON (version check, scale data, diner
 * amounts, weight sync) and handlers that turn a stored result or Failure into calls on a
 * listener, view state or activity. Each network body catches every Throwable and returns an
 * Outcome, so its caller gets either the result object or a Failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.beltetec.ioliving.ui.compose.calibration.CalibrationWizardActivity;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RepoTaskContinuation extends CoroutineTask implements TwoArgFunction {
    /**
     * Chooses the body. create copies it into the new task, except that its default branch gives
     * any unlisted index the value 27, which invokeSuspend's default body handles.
     */
    public final int stateIndex;
    /**
     * Input for the body. Branches 4, 5, 6, 9, 11, 12, 14, 16, 18, 19, 21 and 24 of create fill it
     * after construction with the value passed to create, which invoke supplies as its scope
     * argument. The other branches copy the stored payload. It is null until assigned, which is
     * why it is not final.
     */
    public Object payload;
    /**
     * The object the body acts on, cast per index: a repository, controller, activity, listener,
     * set or file. It is fixed at construction and copied unchanged by create.
     */
    public final Object captured;

    /**
     * Used by create only for indexes 22 and 23, which pass the completion first. It sets the same
     * three fields as the payload-first constructor.
     */
    public RepoTaskContinuation(TaskContinuation completion, Object payload, Object captured, int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.payload = payload;
        this.captured = captured;
    }

    /**
     * Leaves payload null. create assigns it right after construction from its value argument.
     */
    public RepoTaskContinuation(Object captured, TaskContinuation completion, int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.captured = captured;
    }

    /**
     * Used by the create branches that carry the existing payload over to the new copy.
     */
    public RepoTaskContinuation(Object payload, Object captured, TaskContinuation completion, int stateIndex) {
        super(2, completion);
        this.stateIndex = stateIndex;
        this.payload = payload;
        this.captured = captured;
    }

    // True when one of the requested keys is not present in the stored preferences.
    private final Object hasMissingKeys(Object result) {
        // Answers branch 21. As in every body below, any failure held in result is raised by
        // Checks.rethrowFailure before the payload is read.
        Checks.rethrowFailure(result);
        // payload is the value create received, read as a UseCaseSet whose map keys are
        // PreferenceKey objects. Only their names are compared.
        Iterable keys = (Iterable) ((UseCaseSet) payload).asMap().keySet();
        ArrayList names = new ArrayList<>(ArrayUtils.sizeOrDefault(keys, 10));
        for (PreferenceKey key : (Iterable<PreferenceKey>) keys) {
            names.add(key.name);
        }
        Set requested = (Set) this.captured;
        LinkedHashSet all = MigrationKeys.ALL;
        boolean missing = true;
        // Identity test: when captured is the MigrationKeys.ALL set itself, the answer is true
        // without comparing any names. Any other set starts from false and turns true at its first
        // name that is not stored.
        if (requested != all) {
            missing = false;
            Iterable requestedKeys = (Iterable) requested;
            // An empty requested collection leaves the result false. Example: requested {"a", "b"}
            // against stored names ["a"] stops at "b" and returns true; against ["a", "b", "c"]
            // the loop finishes and returns false.
            if (!(requestedKeys instanceof Collection) || !((Collection) requestedKeys).isEmpty()) {
                for (Object key : requestedKeys) {
                    if (!names.contains((String) key)) {
                        missing = true;
                        break;
                    }
                }
            }
        }
        // The Boolean is returned boxed as the task result, and invoke passes it on for this
        // index.
        return missing;
    }

    /**
     * Runs branch 22, with payload as a Set of keys and captured as a CaptureController. It
     * derives a mode from the keys' configuration, stores it in controller.modeSetting and
     * restarts the controller when the stored value changed.
     */
    private final Object applyZoomSetting(Object result) {
        Checks.rethrowFailure(result);
        // An empty key set leaves the controller untouched and returns at once.
        if (!((Set) this.payload).isEmpty()) {
            Set keys = (Set) this.payload;
            boolean changed = true;
            CameraConfigState state = new CameraConfigState((Collection) keys, true);
            // The config is read only when the builder reports itself valid. Otherwise config
            // stays null and the default mode applies.
            boolean valid = ((ConfigBuilder) state.builder.getValue()).isValid();
            CameraConfig config;
            if (valid) {
                config = (CameraConfig) state.config.getValue();
            } else {
                config = null;
            }
            // The mode falls back to 1 when there is no valid config, no settings, or
            // settings.mode is -1. Example: settings.mode 3 gives 3, and settings.mode -1 gives 1.
            int mode = 1;
            if (config != null) {
                CaptureSettings settings = config.settings;
                if (settings != null && settings.mode != -1) {
                    mode = settings.mode;
                }
            }
            CaptureController controller;
            // The compare and the write share controller.lock, so two callers setting the same
            // mode cannot both see a change. changed ends false when the stored mode already
            // equals the new one.
            synchronized (((CaptureController) this.captured).lock) {
                controller = (CaptureController) this.captured;
                if (controller.modeSetting != mode) {
                    controller.modeSetting = mode;
                } else {
                    changed = false;
                }
            }
            // restart is called only after the lock is released and only for a real change, so
            // setting the same mode again does not restart the controller.
            if (changed) {
                controller.restart();
            }
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Runs branch 23, with payload as the CaptureController and captured as the RequestToken of
     * this request. It builds auto-exposure, auto-focus and auto-white-balance values for the
     * camera, submits them on the controller's session and reports problems through
     * controller.fail.
     */
    private final Object startCapture(Object result) {
        Checks.rethrowFailure(result);
        CaptureController controller = (CaptureController) this.payload;
        // The token is compared with controller.requestId below. When they differ, the body
        // returns without submitting, so only the request matching the current id is sent.
        long token = ((RequestToken) captured).id;
        int one = 1;
        Integer autoMode = 1;
        CaptureSession session = controller.session;
        // With no session, the controller is told through fail with a CameraException and nothing
        // is submitted.
        if (session == null) {
            controller.fail(new CameraException(0, "Camera is not active."));
        } else {
            boolean current;
            synchronized (controller.lock) {
                current = token == controller.requestId;
            }
            if (current) {
                int flashMode;
                int modeSetting;
                boolean torchEnabled;
                Integer aeOverride;
                // The four settings are read in one locked block, so the exposure mode is computed
                // from values taken together rather than a mix of old and new ones.
                synchronized (controller.lock) {
                    flashMode = controller.flashMode;
                    modeSetting = controller.modeSetting;
                    torchEnabled = controller.torchEnabled;
                    aeOverride = controller.aeOverride;
                }
                // resolveAeMode combines flash mode, torch and the override into one mode.
                // aeModeFor then turns that mode into the CONTROL_AE_MODE value, using the
                // camera's info.
                int aeMode = controller.resolveAeMode(flashMode, torchEnabled, aeOverride);
                int afMode = 4;
                // These are the camera2 CONTROL_AF_MODE values: 3 is continuous video, 4
                // continuous picture, 1 auto and 0 off. Example: modeSetting 3 on a camera listing
                // 3 gives 3. On a camera lacking 3 but listing 4 it gives 4. modeSetting 1 on a
                // camera lacking 4 but listing 1 gives 1, and a camera listing neither gives 0.
                int wantedAfMode = modeSetting == 3 ? 3 : 4;
                KeyValue aeEntry = new KeyValue(CaptureRequest.CONTROL_AE_MODE,
                        CameraModes.aeModeFor(controller.camera.info, aeMode));
                CameraProperties properties = controller.camera.info;
                // Fall back to continuous-picture, then auto, then off.
                if (CameraModes.afModes(properties).contains(wantedAfMode)) {
                    afMode = wantedAfMode;
                } else if (!CameraModes.afModes(properties).contains(4)) {
                    afMode = CameraModes.afModes(properties).contains(autoMode) ? 1 : 0;
                }
                KeyValue afEntry = new KeyValue(CaptureRequest.CONTROL_AF_MODE, afMode);
                CameraProperties properties1 = controller.camera.info;
                // AWB is 1, the camera2 auto value, when the camera lists it among its AWB modes,
                // and 0, off, otherwise.
                int awbMode = !CameraModes.awbModes(properties1).contains(autoMode)
                        && !CameraModes.awbModes(properties1).contains(autoMode) ? 0 : one;
                KeyValue[] entries = new KeyValue[3];
                entries[0] = aeEntry;
                entries[1] = afEntry;
                entries[2] = new KeyValue(CaptureRequest.CONTROL_AWB_MODE, awbMode);
                // The three entries become the parameter map for a single submission at default
                // priority with standard options.
                Map parameters = MapUtil.mapOf(entries);
                try {
                    PendingResult pending = session.submit(parameters, RequestPriority.DEFAULT, SubmitOptions.STANDARD);
                    List listeners;
                    synchronized (controller.lock) {
                        // The listener list is copied while the lock is held, so the completion
                        // handler works on a snapshot that later listener changes do not touch.
                        listeners = CollectionUtil.copy(controller.listeners);
                    }
                    CaptureCompletionHandler handler = new CaptureCompletionHandler(0, listeners, controller);
                    ((TaskJob) pending).onCompletion(handler);
                } catch (Exception e) {
                    // Any exception from submit or from attaching the handler goes to
                    // controller.fail instead of being thrown from the task.
                    controller.fail(e);
                }
            }
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Runs branch 24, with captured as the ApiClient. It reads the rows that query 6 returns,
     * sends them as a JSON array over HTTPS and maps the response to SyncSuccess or SyncFailure,
     * wrapped in an Outcome.
     */
    private final Object syncWeights(Object result) {
        Checks.rethrowFailure(result);
        ApiClient client = (ApiClient) this.captured;
        // dataHandler supplies the auth token, the measurement DAO and the context used for every
        // error report in this method.
        DataHandler dataHandler = client.dataHandler;
        ErrorCategory network = ErrorCategory.NETWORK;
        Object outcome;
        try {
            // Anything thrown before the connection opens, such as from the token read or the
            // transaction, lands in the outer catch and becomes a Failure inside the Outcome.
            String token = dataHandler.getAuthToken();
            MeasurementDao dao = dataHandler.measurementDao;
            // Pending rows are read and marked by write query 3 in one transaction, so a row stored
            // or marked by another sync in between is not marked with them.
            List pending = dao.database.runInTransaction(() -> {
                List rows = (List) DbUtil.runBlocking(dao.database, true, false, new MeasurementQuery(6));
                DbUtil.runBlocking(dao.database, false, true, new MeasurementQuery(3));
                return rows;
            });
            // The logged count comes from a separate read, query 5, made after the transaction, so
            // it may differ from the size of the list being sent.
            Log.e("SyncWeightRepo", "row amount: "
                    + ((List) DbUtil.runBlocking(dao.database, true, false, new MeasurementQuery(5))).size());
            JSONArray array = new JSONArray();
            Iterator iterator = pending.iterator();
            while (iterator.hasNext()) {
                Measurement measurement = (Measurement) iterator.next();
                // Each row becomes one object with every field copied as stored. externalData is
                // added as a nested JSON object only when it is non-empty; otherwise the key is
                // left out.
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceUid", measurement.deviceUid);
                    object.put("category", measurement.category);
                    object.put("weight", measurement.weight);
                    object.put("personnel", measurement.personnel);
                    object.put("reason", measurement.reason);
                    object.put("timestamp", measurement.timestamp);
                    object.put("parentCategory", measurement.parentCategory);
                    object.put("parentName", measurement.parentName);
                    object.put("name", measurement.name);
                    object.put("price", measurement.price);
                    object.put("co2e", measurement.co2e);
                    object.put("external", measurement.external);
                    object.put("type", measurement.type);
                    String externalData = measurement.externalData;
                    if (externalData != null && externalData.length() != 0) {
                        object.put("externalData", new JSONObject(measurement.externalData));
                    }
                    // synced is set on the in-memory row only after all puts have succeeded.
                    measurement.synced = true;
                } catch (JSONException e) {
                    Log.w("SyncWeightRepo", "JSON error: " + e);
                    String externalData = measurement.externalData;
                    // A row whose JSON cannot be built is reported with code 2004 and its
                    // deviceUid, and the message says whether externalData was present. The partly
                    // filled object is still appended to the array below.
                    ErrorReporter.report(dataHandler.context, 2004, network, Long.valueOf(measurement.deviceUid),
                            "sync_weight measurement JSON build failed:" + e.getMessage() + ",hasExternalData="
                            + !(externalData == null || externalData.length() == 0));
                }
                array.put(object);
            }
            HttpsURLConnection connection = (HttpsURLConnection) new URL(
                    "https://www.scales.example/api/consumer/sync_weight_scale_v2.php").openConnection();
            // Timeouts are 10 s for reads and 15 s for connecting. Chunked streaming with length 0
            // uses the connection's default chunk size, so the body length need not be known in
            // advance.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // The stored token goes in the permanent-token header and the device language in
            // Accept-Language.
            connection.setRequestProperty("permanent-token", token);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            connection.setChunkedStreamingMode(0);
            // 3001 is the code reported for any failure that is not a socket timeout.
            int defaultCode = 3001;
            try {
                SyncResult syncResult;
                try {
                    // If writing throws, the output stream is closed through Closer and the
                    // original error is rethrown. On success it is closed normally before the
                    // response code is read.
                    BufferedOutputStream stream = new BufferedOutputStream(connection.getOutputStream());
                    try {
                        byte[] bytes = array.toString().getBytes(Encodings.DEFAULT);
                        stream.write(bytes);
                        stream.flush();
                    } catch (Throwable e) {
                        Closer.close(stream, e);
                        throw e;
                    }
                    stream.close();
                    // Reading the response code completes the exchange. The code then selects one
                    // of three paths: 2xx, 403, or anything else.
                    int responseCode = connection.getResponseCode();
                    Log.d("SyncWeightRepo", "Content length: " + connection.getContentLength());
                    String empty = "";
                    if (200 <= responseCode && responseCode < 300) {
                        BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                        try {
                            try {
                                // The \A delimiter makes Scanner return the whole body as one
                                // token. An empty stream yields an empty body.
                                Scanner scanner = new Scanner(input).useDelimiter("\\A");
                                String body = scanner.hasNext() ? scanner.next() : empty;
                                JSONObject object = new JSONObject(body);
                                // The value applySyncResponse returns for the parsed reply becomes
                                // the SyncSuccess data. A reply that is not a JSON object is
                                // reported with code 2004 and gives SyncFailure(0).
                                syncResult = new SyncSuccess(ApiClient.applySyncResponse(client, object));
                            } catch (JSONException e) {
                                Log.e("SyncWeightRepo", "JSONException: " + e, e);
                                ErrorReporter.report(dataHandler.context, 2004, network, null,
                                        "sync_weight invalid success JSON:" + e.getMessage());
                                syncResult = new SyncFailure(0);
                            }
                        } catch (Throwable e) {
                            try {
                                input.close();
                            } catch (Exception ignored) {
                            }
                            throw e;
                        }
                        try {
                            input.close();
                        } catch (Exception ignored) {
                        }
                    } else if (responseCode == 403) {
                        // A 403 is reported with code 3008 and gives SyncFailure(2). This keeps it
                        // apart from other HTTP failures, which give SyncFailure(0).
                        ErrorReporter.report(dataHandler.context, 3008, network, null, "sync_weight 403");
                        syncResult = new SyncFailure(2);
                    } else {
                        ErrorReporter.report(dataHandler.context, 3002, network, null,
                                "sync_weight httpCode=" + responseCode);
                        // The error body is only logged; any failure reading it is ignored.
                        try {
                            BufferedInputStream errorInput = new BufferedInputStream(connection.getInputStream());
                            try {
                                Scanner scanner = new Scanner(errorInput).useDelimiter("\\A");
                                String body = empty;
                                if (scanner.hasNext()) {
                                    body = scanner.next();
                                }
                                if (!TextUtil.isBlank(body)) {
                                    Log.e("SyncWeightRepo", new JSONObject(body).toString());
                                }
                            } catch (Throwable e) {
                                Closer.close(errorInput, e);
                                throw e;
                            }
                            errorInput.close();
                        } catch (Exception ignored) {
                        }
                        syncResult = new SyncFailure(0);
                    }
                } catch (FileNotFoundException e) {
                    Log.d("SyncWeightRepo", "FileNotFoundException: " + e);
                    ErrorReporter.report(dataHandler.context, 3001, network, null,
                            "sync_weight FileNotFoundException:" + e.getMessage());
                    syncResult = new SyncFailure(1);
                } catch (Exception e) {
                    Log.d("SyncWeightRepo", "Something went wrong: " + e);
                    ErrorReporter.report(dataHandler.context, e instanceof SocketTimeoutException ? 3006 : defaultCode,
                            network, null,
                            "sync_weight failed:" + e.getClass().getSimpleName() + ":" + e.getMessage());
                    syncResult = new SyncFailure(1);
                }
                outcome = syncResult;
            } finally {
                // disconnect runs on every path once the connection exists, including when an
                // error goes on to the outer catch.
                connection.disconnect();
            }
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        return new Outcome(outcome);
    }

    /**
     * Runs branch 25, with captured as the SyncListener and payload as a sync result or Failure. A
     * Failure gives onSyncError(1), a SyncSuccess passes its data to onSyncSuccess, and a
     * SyncFailure passes its code. Example: the SyncFailure(2) that syncWeights builds for a 403
     * reaches onSyncError(2).
     */
    private final Object applyDinerResult(Object result) {
        SyncListener listener = (SyncListener) this.captured;
        Checks.rethrowFailure(result);
        Object value = this.payload;
        if (!(value instanceof Failure)) {
            Checks.rethrowFailure(value);
            SyncResult syncResult = (SyncResult) value;
            if (syncResult instanceof SyncSuccess) {
                listener.onSyncSuccess(((SyncSuccess) syncResult).data);
            } else {
                if (!(syncResult instanceof SyncFailure)) {
                    // Any other SyncResult subtype goes to Unreachable.fail, and the body returns
                    // null.
                    Unreachable.fail();
                    return null;
                }
                listener.onSyncError(((SyncFailure) syncResult).code);
            }
        } else {
            listener.onSyncError(1);
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Runs branch 26. It forwards the state carried by the CameraStateEvent to the
     * CameraConfigState's onCameraState and returns the void result.
     */
    private final Object deliverCameraState(Object result) {
        Checks.rethrowFailure(result);
        CameraConfigState state = (CameraConfigState) this.payload;
        CameraStatus status = ((CameraStateEvent) captured).state;
        state.onCameraState(status);
        return VoidResult.INSTANCE;
    }

    /**
     * Runs branch 11, with captured as a RepoHolder whose owner is the DataHandler. It posts
     * today's date over HTTPS, expects a JSON array back and hands it to applyDinerAmounts. It
     * wraps a DinerAmountResult, or any Throwable as a Failure, in an Outcome.
     */
    private final Object fetchDinerAmount(Object result) {
        ErrorCategory network = ErrorCategory.NETWORK;
        Checks.rethrowFailure(result);
        RepoHolder holder = (RepoHolder) this.captured;
        DataHandler dataHandler = (DataHandler) holder.owner;
        Object outcome;
        try {
            JSONObject request = new JSONObject();
            try {
                // The date uses Locale.US so the yyyy-MM-dd digits stay ASCII on any device. A
                // failure here is only logged, and the request then goes out without a date.
                request.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            } catch (Exception e) {
                Log.e("GetDinerAmountRepo", e.toString());
            }
            Log.i("GetDinerAmountRepo", "WWW get_diner_amount.php start");
            HttpsURLConnection connection = (HttpsURLConnection) new URL(
                    "https://www.scales.example/api/consumer/get_diner_amount.php").openConnection();
            // Both timeouts are 60 s, longer than those of the sync and version calls.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Connection", "close");
            // The token is read while the connection is configured, so a failure in getAuthToken
            // becomes a Failure before anything is sent.
            connection.setRequestProperty("permanent-token", dataHandler.getAuthToken());
            connection.setChunkedStreamingMode(0);
            try {
                DinerAmountResult amountResult;
                try {
                    BufferedOutputStream stream = new BufferedOutputStream(connection.getOutputStream());
                    try {
                        byte[] bytes = request.toString().getBytes(Encodings.DEFAULT);
                        stream.write(bytes);
                        stream.flush();
                    } catch (Throwable e) {
                        Closer.close(stream, e);
                        throw e;
                    }
                    stream.close();
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // A non-2xx code is reported as 3002 and yields status 0 with an empty
                    // message, so the caller sees updated as false.
                    if (200 > responseCode || responseCode >= 300) {
                        ErrorReporter.report(dataHandler.context, 3002, network, null,
                                "get_diner_amount httpCode=" + responseCode);
                        amountResult = new DinerAmountResult(0, "", false);
                    } else {
                        BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                        Scanner scanner = new Scanner(input).useDelimiter("\\A");
                        String body;
                        if (scanner.hasNext()) {
                            body = scanner.next();
                        } else {
                            body = "";
                        }
                        JSONArray json = null;
                        // The body must be a JSON array. If parsing fails, the first 200
                        // characters at most are reported with code 2004, and the result is status
                        // 1 with the message "Invalid server response".
                        try {
                            json = new JSONArray(body);
                        } catch (Exception e) {
                            ErrorReporter.report(dataHandler.context, 2004, network, null,
                                    "get_diner_amount invalid JSON body=".concat(TextUtil.take(200, body)));
                        }
                        if (json == null) {
                            amountResult = new DinerAmountResult(1, "Invalid server response", false);
                        } else {
                            Log.v("GetDinerAmountRepo", "200 OK response received with json: " + json);
                            // applyDinerAmounts returns whether the holder's data changed, and
                            // that becomes the result's third field.
                            boolean updated = RepoHolder.applyDinerAmounts(holder, json);
                            amountResult = new DinerAmountResult(0, "", updated);
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.d("GetDinerAmountRepo", "FileNotFoundException: " + e);
                    ErrorReporter.report(dataHandler.context, 3001, network, null,
                            "get_diner_amount FileNotFoundException:" + e.getMessage());
                    amountResult = new DinerAmountResult(1, "Unable to contact server", false);
                } catch (SocketTimeoutException e) {
                    Log.d("GetDinerAmountRepo", "SocketTimeoutException: " + e);
                    ErrorReporter.report(dataHandler.context, 3006, network, null,
                            "get_diner_amount timeout:" + e.getMessage());
                    amountResult = new DinerAmountResult(1, "Unable to contact server", false);
                } catch (Exception e) {
                    Log.d("GetDinerAmountRepo", "Something went wrong: " + e);
                    ErrorReporter.report(dataHandler.context, 3001, network, null,
                            "get_diner_amount failed:" + e.getClass().getSimpleName() + ":" + e.getMessage());
                    amountResult = new DinerAmountResult(1, "Unable to contact server", false);
                }
                outcome = amountResult;
            } finally {
                // Once the connection is open, it is closed and the stop line logged on every
                // path, errors included.
                connection.disconnect();
                Log.i("GetDinerAmountRepo", "WWW get_diner_amount.php stop");
            }
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        return new Outcome(outcome);
    }

    /**
     * Runs branch 17, with captured as the LoginActivity and payload as a RegisterResponse or
     * Failure. Every path clears registerJob. A Failure or an unsuccessful response shows an error
     * on the UI thread. Success with a non-empty token stores it and any company name, then starts
     * the data use case. Success with an empty token runs LoginUiRunnable instead.
     */
    private final Object onRegisterResult(Object result) {
        LoginActivity activity = (LoginActivity) this.captured;
        Checks.rethrowFailure(result);
        Object value = this.payload;
        if (!(value instanceof Failure)) {
            Checks.rethrowFailure(value);
            RegisterResponse response = (RegisterResponse) value;
            if (response.success) {
                String authToken = response.authToken;
                String companyName = response.companyName;
                Log.v("LoginActivity", "onRegisterAppCompleted()");
                activity.registerJob = null;
                if (authToken.length() > 0) {
                    // The token is written twice. It goes under "authtoken" in the default
                    // preferences with apply, which writes in the background, and under
                    // "auth_token" through the DataHandler's editor with commit, which writes
                    // before returning.
                    SharedPreferences preferences = PrefsUtil.getDefault(activity.getBaseContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("authtoken", authToken);
                    editor.apply();
                    DataHandler dataHandler = activity.dataHandler;
                    // An uninitialized dataHandler is reported by name. throw null then raises a
                    // NullPointerException, ending the task with that error.
                    if (dataHandler == null) {
                        Uninitialized.report("dataHandler");
                        throw null;
                    }
                    Log.v("DataHandler", "setAuthToken()");
                    SharedPreferences.Editor prefsEditor = dataHandler.prefsEditor;
                    prefsEditor.putString("auth_token", authToken);
                    prefsEditor.commit();
                    // An empty company name leaves any stored one unchanged.
                    if (companyName.length() > 0) {
                        DataHandler dataHandler2 = activity.dataHandler;
                        if (dataHandler2 == null) {
                            Uninitialized.report("dataHandler");
                            throw null;
                        }
                        Log.v("DataHandler", "setCompanyName()");
                        SharedPreferences.Editor prefsEditor2 = dataHandler2.prefsEditor;
                        prefsEditor2.putString("company_name", companyName);
                        prefsEditor2.commit();
                    }
                    GetDataUseCase getDataUseCase = activity.getDataUseCase;
                    if (getDataUseCase == null) {
                        Uninitialized.report("getDataUseCase");
                        throw null;
                    }
                    // The data fetch is launched as a separate task in a new root scope, using
                    // index 26 of TaskBlock with the use case and the activity.
                    Coroutines.launch(ScopeFactory.create(ContextElements.ROOT), null, null,
                            new TaskBlock(getDataUseCase, activity, null, 26), 3);
                } else {
                    // A successful response with an empty token skips all storage and runs
                    // LoginUiRunnable on the UI thread.
                    activity.runOnUiThread(new LoginUiRunnable(activity, 0));
                }
            } else {
                int errorNo = response.errorNo;
                Log.v("LoginActivity", "onRegisterAppError()");
                activity.registerJob = null;
                // The server's error number is passed to the UI. A Failure, below, passes 0
                // instead.
                activity.runOnUiThread(new LoginErrorRunnable(activity, errorNo, 0));
            }
        } else {
            Log.v("LoginActivity", "onRegisterAppError()");
            activity.registerJob = null;
            activity.runOnUiThread(new LoginErrorRunnable(activity, 0, 0));
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Runs branch 19, with captured as the ApiClient. It posts today's date and one entry per
     * diner row and maps the outcome to a SetDinerResult wrapped in an Outcome. A Throwable that
     * escapes the inner handlers becomes a Failure.
     */
    private final Object postDinerAmounts(Object result) {
        ErrorCategory network = ErrorCategory.NETWORK;
        Checks.rethrowFailure(result);
        DataHandler dataHandler = ((ApiClient) captured).dataHandler;
        Object outcome;
        try {
            Log.v("SetDinerAmountRepo", "setAmounts()");
            JSONObject request = new JSONObject();
            try {
                request.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                JSONArray amounts = new JSONArray();
                ArrayList rows = dataHandler.getDinerRows();
                int size = rows.size();
                int index = 0;
                while (index < size) {
                    DinerRow row = (DinerRow) rows.get(index);
                    index++;
                    JSONObject amount = new JSONObject();
                    // The id key is sent only when useDinerIds is set. Example: two rows with
                    // useDinerIds false produce amounts [{"adult": a1}, {"adult": a2}]; with it
                    // set, each entry also carries "id".
                    if (dataHandler.useDinerIds) {
                        amount.put("id", row.id);
                    }
                    amount.put("adult", row.adult);
                    amounts.put(amount);
                }
                request.put("amounts", amounts);
            } catch (JSONException e) {
                Log.e("SetDinerAmountRepo", e.toString());
                ErrorReporter.report(dataHandler.context, 2004, network, null,
                        "set_diner_amount request JSON build failed:" + e.getMessage());
                return new Outcome(new SetDinerResult(1, 2, "Unable to contact server", false));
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
                    BufferedOutputStream stream = new BufferedOutputStream(connection.getOutputStream());
                    try {
                        byte[] bytes = request.toString().getBytes(Encodings.DEFAULT);
                        stream.write(bytes);
                        stream.flush();
                    } catch (Throwable e) {
                        Closer.close(stream, e);
                        throw e;
                    }
                    stream.close();
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // A 403 is reported as 3008 and other non-2xx codes as 3002. Both give
                    // SetDinerResult(0, 2, "", false).
                    if (200 > responseCode || responseCode >= 300) {
                        ErrorReporter.report(dataHandler.context, responseCode == 403 ? 3008 : 3002, network, null,
                                "set_diner_amount httpCode=" + responseCode);
                        setResult = new SetDinerResult(0, 2, "", false);
                    } else {
                        BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                        try {
                            try {
                                Scanner scanner = new Scanner(input).useDelimiter("\\A");
                                String body;
                                if (scanner.hasNext()) {
                                    body = scanner.next();
                                } else {
                                    body = "";
                                }
                                // A 2xx body is only logged. Invalid JSON is reported as 2004, but
                                // the result is still SetDinerResult(0, 4, "", true), so the
                                // response code alone decides success.
                                if (!TextUtil.isBlank(body)) {
                                    Log.v("SetDinerAmountRepo",
                                            "200 OK response received with json: " + new JSONObject(body));
                                }
                            } catch (JSONException e) {
                                Log.e("SetDinerAmountRepo", "JSONException: " + e, e);
                                ErrorReporter.report(dataHandler.context, 2004, network, null,
                                        "set_diner_amount invalid JSON body:" + e.getMessage());
                            }
                        } catch (Throwable e) {
                            Closer.close(input, e);
                            throw e;
                        }
                        input.close();
                        setResult = new SetDinerResult(0, 4, "", true);
                    }
                } catch (FileNotFoundException e) {
                    Log.d("SetDinerAmountRepo", "FileNotFoundException: " + e);
                    ErrorReporter.report(dataHandler.context, 3001, network, null,
                            "set_diner_amount FileNotFoundException:" + e.getMessage());
                    setResult = new SetDinerResult(1, 2, "Unable to contact server", false);
                } catch (Exception e) {
                    Log.d("SetDinerAmountRepo", "Something went wrong: " + e);
                    ErrorReporter.report(dataHandler.context, e instanceof SocketTimeoutException ? 3006 : defaultCode,
                            network, null,
                            "set_diner_amount failed:" + e.getClass().getSimpleName() + ":" + e.getMessage());
                    setResult = new SetDinerResult(1, 2, "Unable to contact server", false);
                }
                outcome = setResult;
            } finally {
                connection.disconnect();
                Log.i("SetDinerAmountRepo", "WWW set_diner_amount.php stop");
            }
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        return new Outcome(outcome);
    }

    /**
     * Runs branch 20. It tells the CalibrationWizardActivity whether the sync succeeded, passing
     * false for a Failure and the result's success flag otherwise.
     */
    private final Object onCalibrationResult(Object result) {
        Checks.rethrowFailure(result);
        Object value = this.payload;
        boolean failed = value instanceof Failure;
        CalibrationWizardActivity activity = (CalibrationWizardActivity) this.captured;
        if (!failed) {
            Checks.rethrowFailure(value);
            activity.onSyncCompleted(((CalibrationSyncResult) value).success);
        } else {
            activity.onSyncCompleted(false);
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Starts the body for this index. create makes a fresh copy with scope as its value, and that
     * copy runs invokeSuspend with the void result as input. Indexes 3, 4, 5, 6, 9, 11, 13, 18,
     * 19, 21 and 24 return the body's own value; the rest discard it and return the void result.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        int stateIndex = this.stateIndex;
        VoidResult done = VoidResult.INSTANCE;
        switch (stateIndex) {
            case 0:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 1:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 2:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 3:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 4:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 5:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 6:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 7:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 8:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 9:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 10:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 11:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 12:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 13:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 14:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                throw null;
            case 15:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 16:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 17:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 18:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 19:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 20:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 21:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 22:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 23:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 24:
                return ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
            case 25:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            case 26:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
            default:
                ((RepoTaskContinuation) create((TaskContinuation) completion, scope)).invokeSuspend(done);
                return done;
        }
    }

    /**
     * Copies this task for a new run, keeping stateIndex and captured. Branches that need the
     * caller's value, such as 9, build the copy with the payload-less constructor and set payload
     * to value. The others carry this.payload across. Any index not listed maps to 27, with a
     * WeightActivity payload and a File captured.
     */
    @Override
    public final TaskContinuation create(TaskContinuation completion, Object value) {
        int stateIndex = this.stateIndex;
        Object captured = this.captured;
        switch (stateIndex) {
            case 0:
                return new RepoTaskContinuation((EventObserver) this.payload, (Event) captured, completion, 0);
            case 1:
                return new RepoTaskContinuation((EventBus) this.payload, (Event) captured, completion, 1);
            case 2:
                return new RepoTaskContinuation((PendingWork) this.payload, (Signal) captured, completion, 2);
            case 3:
                return new RepoTaskContinuation((StringLookup) this.payload, (String) captured, completion, 3);
            case 4: {
                RepoTaskContinuation task = new RepoTaskContinuation((RepoHolder) captured, completion, 4);
                task.payload = value;
                return task;
            }
            case 5: {
                RepoTaskContinuation task = new RepoTaskContinuation((JobSlot) captured, completion, 5);
                task.payload = value;
                return task;
            }
            case 6: {
                RepoTaskContinuation task = new RepoTaskContinuation((LevelState) captured, completion, 6);
                task.payload = value;
                return task;
            }
            case 7:
                return new RepoTaskContinuation(this.payload, (InputState) captured, completion, 7);
            case 8:
                return new RepoTaskContinuation(this.payload, (ValueBundle) captured, completion, 8);
            case 9: {
                RepoTaskContinuation task = new RepoTaskContinuation((WasteScaleRepository) captured, completion, 9);
                task.payload = value;
                return task;
            }
            case 10:
                return new RepoTaskContinuation(this.payload, (ScaleDataCallback) captured, completion, 10);
            case 11: {
                RepoTaskContinuation task = new RepoTaskContinuation((RepoHolder) captured, completion, 11);
                task.payload = value;
                return task;
            }
            case 12: {
                RepoTaskContinuation task = new RepoTaskContinuation((LifecycleBinding) captured, completion, 12);
                task.payload = value;
                return task;
            }
            case 13:
                return new RepoTaskContinuation((StreamRequest) this.payload, (List) captured, completion, 13);
            case 14: {
                RepoTaskContinuation task = new RepoTaskContinuation((PendingAction) captured, completion, 14);
                task.payload = value;
                return task;
            }
            case 15:
                return new RepoTaskContinuation((CameraListSource) this.payload, (CameraListCallback) captured,
                        completion, 15);
            case 16: {
                RepoTaskContinuation task = new RepoTaskContinuation((ValueBundle) captured, completion, 16);
                task.payload = value;
                return task;
            }
            case 17:
                return new RepoTaskContinuation(this.payload, (LoginActivity) captured, completion, 17);
            case 18: {
                RepoTaskContinuation task = new RepoTaskContinuation((TwoArgFunction) captured, completion, 18);
                task.payload = value;
                return task;
            }
            case 19: {
                RepoTaskContinuation task = new RepoTaskContinuation((ApiClient) captured, completion, 19);
                task.payload = value;
                return task;
            }
            case 20:
                return new RepoTaskContinuation(this.payload, (CalibrationWizardActivity) captured, completion, 20);
            case 21: {
                RepoTaskContinuation task = new RepoTaskContinuation((Set) captured, completion, 21);
                task.payload = value;
                return task;
            }
            case 22:
                return new RepoTaskContinuation(completion, (Set) this.payload, (CaptureController) captured, 22);
            case 23:
                return new RepoTaskContinuation(completion, (CaptureController) this.payload, (RequestToken) captured,
                        23);
            case 24: {
                RepoTaskContinuation task = new RepoTaskContinuation((ApiClient) captured, completion, 24);
                task.payload = value;
                return task;
            }
            case 25:
                return new RepoTaskContinuation(this.payload, (SyncListener) captured, completion, 25);
            case 26:
                return new RepoTaskContinuation((CameraConfigState) this.payload, (CameraStateEvent) captured,
                        completion, 26);
            default:
                return new RepoTaskContinuation((WeightActivity) this.payload, (File) captured, completion, 27);
        }
    }

    /**
     * Runs the body for stateIndex, with result as the outcome of the previous step. Every body
     * hands result to Checks.rethrowFailure before its own work. Short bodies are written inline,
     * and longer ones call the private methods above and return their values unchanged.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        int stateIndex = this.stateIndex;
        ErrorCategory network = ErrorCategory.NETWORK;
        VoidResult done = VoidResult.INSTANCE;
        Object captured = this.captured;
        switch (stateIndex) {
            case 0:
                // Index 0 passes the event's payload to a single observer. Index 1, below, passes
                // it to every listener of a bus in iteration order.
                Checks.rethrowFailure(result);
                ((EventObserver) this.payload).onEvent(((Event) captured).payload);
                return done;
            case 1: {
                Checks.rethrowFailure(result);
                Iterator iterator = ((EventBus) this.payload).listeners.iterator();
                while (iterator.hasNext()) {
                    ((EventListener) iterator.next()).onEvent(((Event) captured).payload);
                }
                return done;
            }
            case 2: {
                // Both objects may be null. Pending work is cancelled when present, then the
                // signal is completed with null when present, in that order.
                Checks.rethrowFailure(result);
                PendingWork work = (PendingWork) this.payload;
                if (work != null) {
                    work.cancel();
                }
                Signal signal = (Signal) captured;
                if (signal != null) {
                    signal.complete(null);
                }
                return done;
            }
            case 3:
                Checks.rethrowFailure(result);
                // Returns whatever the lookup loads for the captured string as the task result.
                return ((StringLookup) this.payload).load((String) captured);
            case 4: {
                Checks.rethrowFailure(result);
                // For the version check, the owner is the WeightActivity, whose application
                // context is used for error reports. The request carries the app's major and minor
                // numbers, the patch only when it is non-null, internal false and the SDK level.
                RepoHolder holder = (RepoHolder) captured;
                Context context = (WeightActivity) holder.owner;
                Object outcome;
                try {
                    Trio version = RepoHolder.parseAppVersion(holder);
                    int major = ((Number) version.first).intValue();
                    int minor = ((Number) version.second).intValue();
                    Integer patch = (Integer) version.third;
                    JSONObject request = new JSONObject();
                    request.put("package", "com.example.wastescale");
                    request.put("major", major);
                    request.put("minor", minor);
                    if (patch != null) {
                        request.put("patch", patch.intValue());
                    }
                    request.put("internal", false);
                    request.put("android_sdk", Build.VERSION.SDK_INT);
                    Log.i("VersionRepository", "WWW check_version.php start");
                    Log.v("VersionRepository", "Request JSON: " + request);
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(
                            "https://www.scales.example/api/consumer/check_version.php").openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(15000);
                    connection.setDoOutput(true);
                    // Unlike the other calls, this one sets POST explicitly. Timeouts are 10 s for
                    // reads and 15 s for connecting.
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Connection", "close");
                    connection.setChunkedStreamingMode(0);
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        byte[] bytes = request.toString().getBytes(Encodings.DEFAULT);
                        outputStream.write(bytes);
                        outputStream.flush();
                    } catch (Throwable e) {
                        Closer.close(outputStream, e);
                        throw e;
                    }
                    outputStream.close();
                    int responseCode = connection.getResponseCode();
                    Log.d("VersionRepository", "Content length: " + connection.getContentLength());
                    VersionInfo info;
                    // A non-2xx code closes the connection and gives a VersionInfo holding only
                    // the code, with 95 as its last argument.
                    if (200 > responseCode || responseCode >= 300) {
                        ErrorReporter.report(context.getApplicationContext(), 3002, network, null,
                                "check_version httpCode=" + responseCode);
                        connection.disconnect();
                        info = new VersionInfo(null, null, null, null, null, responseCode, 95);
                    } else {
                        String body;
                        try {
                            // The body is read whole and trimmed. A read failure disconnects
                            // before rethrowing, and on success the connection is closed before
                            // parsing, so every path here ends disconnected.
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(connection.getInputStream(), Encodings.DEFAULT), 8192);
                            String text;
                            try {
                                text = Streams.readText(reader);
                            } catch (Throwable e) {
                                Closer.close(reader, e);
                                throw e;
                            }
                            reader.close();
                            body = TextUtil.trim(text).toString();
                        } catch (Throwable e) {
                            connection.disconnect();
                            throw e;
                        }
                        connection.disconnect();
                        JSONObject response = null;
                        try {
                            response = new JSONObject(body);
                        } catch (Throwable e) {
                            Log.e("VersionRepository", "JSONException: " + e);
                            ErrorReporter.report(context.getApplicationContext(), 2004, network, null,
                                    "check_version parse failed httpCode=" + responseCode + " body="
                                    + TextUtil.take(200, body));
                        }
                        // An unparsable body gives 31. A reply with major, minor and date gives 64
                        // with those values plus the optional patch, and date and url default to
                        // empty strings. A reply missing any of the three gives 95.
                        if (response == null) {
                            info = new VersionInfo(null, null, null, null, null, responseCode, 31);
                        } else if (response.has("major") && (response.has("minor") && response.has("date"))) {
                            Integer latestMajor = Integer.valueOf(response.optInt("major"));
                            Integer latestMinor = Integer.valueOf(response.optInt("minor"));
                            Integer latestPatch;
                            if (response.has("patch")) {
                                latestPatch = Integer.valueOf(response.optInt("patch"));
                            } else {
                                latestPatch = null;
                            }
                            String date = response.optString("date", "");
                            String url = response.optString("url", "");
                            info = new VersionInfo(latestMajor, latestMinor, latestPatch, date, url, responseCode, 64);
                        } else {
                            info = new VersionInfo(null, null, null, null, null, responseCode, 95);
                        }
                    }
                    outcome = info;
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                // Errors are reported once, here. SocketTimeoutException, itself an IOException,
                // is tested first and gives 3006. Any other IOException, UnknownHostException
                // included, gives 3001. IllegalArgumentException gives 9002 under the APP
                // category, and anything else gives 3002. Example: a host name that cannot be
                // resolved raises UnknownHostException and reports 3001 under NETWORK.
                Throwable error = Outcome.errorOf(outcome);
                if (error != null) {
                    int code = error instanceof SocketTimeoutException ? 3006
                            : !(error instanceof UnknownHostException) && !(error instanceof IOException)
                            ? error instanceof IllegalArgumentException ? 9002 : 3002 : 3001;
                    ErrorReporter.report(context.getApplicationContext(), code,
                            error instanceof IllegalArgumentException ? ErrorCategory.APP : network, null,
                            StringJoin.concat("checkVersion failed:", error.getClass().getSimpleName(), ":",
                                    error.getMessage()));
                }
                return new Outcome(outcome);
            }
            case 5: {
                Checks.rethrowFailure(result);
                TaskScope scope = (TaskScope) this.payload;
                JobSlot slot = (JobSlot) captured;
                // The slot's previous handle is taken and cleared in one atomic step. It is then
                // passed to the newly launched block, index 17 of TaskBlock, so the new block is
                // given the handle that was in the slot.
                TaskHandle previous = (TaskHandle) slot.current.getAndSet(null);
                AtomicReference current = slot.current;
                LaunchedTask task = Coroutines.launch(scope, null, null, new TaskBlock(previous, slot, null, 17), 3);
                // Store the new task unless another one was registered in the meantime.
                while (true) {
                    if (current.compareAndSet(null, task)) {
                        return true;
                    }
                    // The loop repeats only when the compare fails yet the slot reads empty again.
                    // A non-null slot means another task was stored first, so this one is not
                    // stored and the result is false.
                    if (current.get() != null) {
                        return false;
                    }
                }
            }
            case 6: {
                Checks.rethrowFailure(result);
                // True only for an ActiveLevel whose level is at most the captured level. Example:
                // ActiveLevel 2 against 3 is true, ActiveLevel 4 against 3 is false, and any other
                // state type is false.
                LevelState state = (LevelState) this.payload;
                return state instanceof ActiveLevel && state.level <= ((LevelState) captured).level;
            }
            case 7: {
                // Every outcome ends with loading set to false. A LookupFound shows its value,
                // while LookupEmpty and a Failure both clear the text to an empty string.
                InputState state = (InputState) captured;
                MutableValue loading = (MutableValue) state.loading;
                MutableValue text = (MutableValue) state.text;
                Checks.rethrowFailure(result);
                Object value = this.payload;
                if (!(value instanceof Failure)) {
                    Checks.rethrowFailure(value);
                    LookupResult lookup = (LookupResult) value;
                    if (lookup instanceof LookupFound) {
                        text.setValue(((LookupFound) lookup).value);
                        loading.setValue(Boolean.FALSE);
                    } else if (lookup instanceof LookupEmpty) {
                        text.setValue("");
                        loading.setValue(Boolean.FALSE);
                    } else {
                        Unreachable.fail();
                        return null;
                    }
                } else {
                    text.setValue("");
                    loading.setValue(Boolean.FALSE);
                }
                return done;
            }
            case 8: {
                // The bundle's slots are used by position: first is the Context, second the toast
                // text, and third and fourth are flags cleared on success. An ActionError shows
                // its own code, and a Failure shows code 1.
                ValueBundle bundle = (ValueBundle) captured;
                Checks.rethrowFailure(result);
                Object value = this.payload;
                if (!(value instanceof Failure)) {
                    Checks.rethrowFailure(value);
                    ActionResult actionResult = (ActionResult) value;
                    if (actionResult instanceof ActionDone) {
                        MutableValue inProgress = (MutableValue) bundle.third;
                        Boolean off = Boolean.FALSE;
                        inProgress.setValue(off);
                        ((MutableValue) bundle.fourth).setValue(off);
                        Toast.makeText((Context) bundle.first, (String) bundle.second, Toast.LENGTH_SHORT).show();
                    } else if (actionResult instanceof ActionError) {
                        bundle.showError(((ActionError) actionResult).code);
                    } else {
                        Unreachable.fail();
                        return null;
                    }
                } else {
                    bundle.showError(1);
                }
                return done;
            }
            case 9: {
                Checks.rethrowFailure(result);
                // Fetches scale data as a GET, since no output is enabled, with a 20 s connect and
                // 40 s read timeout. Status 2 is used for a 403. Status 1 covers any other HTTP
                // error, an unparsable body, a timeout or any exception. Status 0 marks a parsed
                // body, with the changed flag taken from applyScaleData.
                WasteScaleRepository repository = (WasteScaleRepository) captured;
                DataHandler dataHandler = repository.dataHandler;
                Object outcome;
                try {
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(
                            "https://www.scales.example/api/consumer/get_waste_scale.php").openConnection();
                    connection.setReadTimeout(40000);
                    connection.setConnectTimeout(20000);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Accept", "application/json");
                    String token = dataHandler.getAuthToken();
                    Context context = dataHandler.context;
                    connection.setRequestProperty("permanent-token", token);
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
                    connection.setChunkedStreamingMode(0);
                    try {
                        ScaleFetchResult fetchResult;
                        try {
                            connection.connect();
                            int responseCode = connection.getResponseCode();
                            if (200 > responseCode || responseCode >= 300) {
                                if (responseCode == 403) {
                                    ErrorReporter.report(context, 3008, network, null, "get_waste_scale 403");
                                    fetchResult = new ScaleFetchResult(2, false);
                                } else {
                                    ErrorReporter.report(context, 3002, network, null,
                                            "get_waste_scale httpCode=" + responseCode);
                                    fetchResult = new ScaleFetchResult(1, false);
                                }
                            } else {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(
                                        new BufferedInputStream(connection.getInputStream()), Encodings.DEFAULT), 8192);
                                String body;
                                try {
                                    body = Streams.readText(reader);
                                } catch (Throwable e) {
                                    Closer.close(reader, e);
                                    throw e;
                                }
                                reader.close();
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(body);
                                } catch (Exception e) {
                                    ErrorReporter.report(dataHandler.context, 2004, network, null,
                                            "get_waste_scale invalid JSON body=".concat(TextUtil.take(200, body)));
                                }
                                if (json == null) {
                                    fetchResult = new ScaleFetchResult(1, false);
                                } else {
                                    boolean changed = WasteScaleRepository.applyScaleData(repository, json);
                                    fetchResult = new ScaleFetchResult(0, changed);
                                }
                            }
                        } catch (SocketTimeoutException e) {
                            Log.w("GetDataRepository", "Socket timeout: " + e);
                            ErrorReporter.report(dataHandler.context, 3006, network, null,
                                    "get_waste_scale timeout:" + e.getMessage());
                            fetchResult = new ScaleFetchResult(1, false);
                        } catch (Exception e) {
                            Log.e("GetDataRepository", "fetchAndApply failed", e);
                            ErrorReporter.report(dataHandler.context, 3001, network, null,
                                    "get_waste_scale failed:" + e.getClass().getSimpleName() + ":" + e.getMessage());
                            fetchResult = new ScaleFetchResult(1, false);
                        }
                        outcome = fetchResult;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                return new Outcome(outcome);
            }
            case 10: {
                // A changed result calls only onDataChanged and never onResult. An unchanged one
                // reports its status, and a Failure reports 1. Example: ScaleFetchResult(0, true)
                // gives onDataChanged, and ScaleFetchResult(2, false) gives onResult(2).
                ScaleDataCallback callback = (ScaleDataCallback) captured;
                Checks.rethrowFailure(result);
                Object value = this.payload;
                if (!(value instanceof Failure)) {
                    Checks.rethrowFailure(value);
                    ScaleFetchResult fetchResult = (ScaleFetchResult) value;
                    if (!fetchResult.changed) {
                        callback.onResult(fetchResult.status);
                    } else {
                        callback.onDataChanged();
                    }
                } else {
                    callback.onResult(1);
                }
                return done;
            }
            case 11:
                return fetchDinerAmount(result);
            case 12: {
                Checks.rethrowFailure(result);
                // The observer is added only when the lifecycle state is INITIALIZED or later in
                // the enum order. Earlier states cancel the job in the task scope's context
                // instead.
                TaskScope scope = (TaskScope) this.payload;
                LifecycleBinding binding = (LifecycleBinding) captured;
                LifecycleHolder lifecycle = binding.lifecycle;
                if (lifecycle.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycle.addObserver(binding);
                } else {
                    JobCancel.cancel(scope.context(), null);
                }
                return done;
            }
            case 13: {
                // Every stream's options go into one builder. The result is true when the upper
                // bound of the built frame-rate range exceeds 30. Example: an upper bound of 60
                // gives true, and 30 gives false.
                Checks.rethrowFailure(result);
                Iterable streams = (List) captured;
                ConfigBuilder builder = new ConfigBuilder();
                for (StreamSpec spec : (Iterable<StreamSpec>) streams) {
                    builder.add(spec.options);
                }
                return ((Number) builder.build().settings.frameRateRange().getUpper()).intValue() > 30;
            }
            case 14:
                Checks.rethrowFailure(result);
                throw null;
            case 15: {
                // Builds a handle for each camera id the system lists. An id that
                // CameraHandles.create rejects with IllegalArgumentException is logged and skipped
                // rather than failing the whole list. On success the list is published with a null
                // error before onSuccess. If listing fails, for example with a
                // CameraAccessException from getCameraIdList, a null list and the error are
                // published before onFailure.
                CameraListCallback callback = (CameraListCallback) captured;
                CameraListSource source = (CameraListSource) this.payload;
                Checks.rethrowFailure(result);
                try {
                    String[] cameraIdList = ((CameraManager) source.cameraManager).getCameraIdList();
                    ArrayList list = new ArrayList<>();
                    for (String cameraId : cameraIdList) {
                        CameraHandle handle;
                        try {
                            handle = CameraHandles.create(cameraId, null, null);
                        } catch (IllegalArgumentException e) {
                            Log.w("PipePresenceSrc", "Could not create CameraIdentifier for system ID: " + cameraId, e);
                            handle = null;
                        }
                        if (handle != null) {
                            list.add(handle);
                        }
                    }
                    Log.d("PipePresenceSrc", "[FetchData] Refreshed camera list from hardware: " + list);
                    source.publish(list, null);
                    callback.onSuccess(list);
                    return done;
                } catch (Exception e) {
                    Log.e("PipePresenceSrc", "[FetchData] Failed to refresh camera list from hardware.", e);
                    source.publish(null, e);
                    callback.onFailure(e);
                    return done;
                }
            }
            case 16: {
                Checks.rethrowFailure(result);
                // The item passed to create is queued first, so the processor always sees at least
                // that item, followed by every value already waiting in the channel.
                Object item = this.payload;
                ValueBundle bundle = (ValueBundle) captured;
                ItemQueue queue = (ItemQueue) bundle.sixth;
                queue.addLast(item);
                // Drain everything already waiting in the channel into the queue.
                ItemChannel channel = (ItemChannel) bundle.fifth;
                for (Object next = channel.poll(); !(next instanceof ChannelNoValue); next = channel.poll()) {
                    // Each polled value passes through ChannelResults.check before being queued.
                    // Polling stops at the first ChannelNoValue.
                    ChannelResults.check(next);
                    queue.addLast(next);
                }
                Log.d("CXCP", "PruningProcessingQueue: Pruning " + queue);
                ((QueueProcessor) bundle.first).process(queue);
                return done;
            }
            case 17:
                return onRegisterResult(result);
            case 18: {
                Checks.rethrowFailure(result);
                ContextElement element = ((TaskScope) this.payload).context().get(ContextKeys.LOOP);
                EventLoop loop = (EventLoop) element;
                CompletableResult completable = new CompletableResult();
                TwoArgFunction block = (TwoArgFunction) captured;
                LoopBlock starter = new LoopBlock(completable, block, null, 23);
                Coroutines.start(GlobalTaskScope.INSTANCE, loop, StartMode.UNDISPATCHED, starter);
                // If the block has already completed by the time the loop is checked, the loop is
                // skipped and getResult returns at once. Otherwise runOn runs a JoinBlock on the
                // loop and its value is returned. An InterruptedException sends control back to
                // test completion again.
                while (!completable.isCompleted()) {
                    try {
                        // Coroutines.runOn can throw InterruptedException without declaring it.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        return Coroutines.runOn(loop, new JoinBlock(completable, null, 1));
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
                return completable.getResult();
            }
            case 19:
                return postDinerAmounts(result);
            case 20:
                return onCalibrationResult(result);
            case 21:
                return hasMissingKeys(result);
            case 22:
                return applyZoomSetting(result);
            case 23:
                return startCapture(result);
            case 24:
                return syncWeights(result);
            case 25:
                return applyDinerResult(result);
            case 26:
                return deliverCameraState(result);
            default: {
                Checks.rethrowFailure(result);
                // Sets the installer status text and shows the progress indicator, then passes the
                // captured file to launchInstaller.
                WeightActivity activity = (WeightActivity) this.payload;
                String string = activity.getString(R.string.text_starting_installer);
                activity.installerStatus.setValue(string);
                activity.showInstallerProgress(true);
                activity.launchInstaller((File) captured);
                return done;
            }
        }
    }
}
