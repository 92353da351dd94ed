/*
 * Runs one of twelve small blocks chosen by caseId, each acting on a single captured object. The
 * blocks include closing a held image, creating a text classification session, setting up a window
 * controller picked by SDK level, posting an update-policy request over HTTPS, and starting a
 * camera graph with its surfaces. h is the entry point: it calls s to build a fresh instance bound
 * to the parent continuation, then runs u on that instance with e34.a. u casts captured to the
 * type its case expects, so caseId and the captured type must agree, as s keeps them. Any
 * throwable from u leaves through rethrow unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import com.beltetec.ioliving.ui.compose.login.LoginActivity;
import com.beltetec.ioliving.ui.compose.qr.QrActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/** Several suspend blocks merged into one class; {@code caseId} selects the block that runs. */
public final class FetchPolicyBlock extends ar3 implements yd1 {
    /**
     * Chooses the block that u runs: values 0 to 10 have their own cases, and any other value
     * falls to the default block, which s rebuilds with 11.
     */
    public final byte caseId;
    /**
     * Object the selected block acts on; u casts it to that case's type, so a mismatched value
     * fails with ClassCastException.
     */
    public final Object captured;

    /**
     * Both constructors store the same two fields and pass 2 with the continuation to the
     * superclass; only the parameter order differs.
     */
    public FetchPolicyBlock(Object captured, yi0 continuation, byte caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.captured = captured;
    }

    /**
     * Same effect as the other constructor; s uses this order for cases 1 and 10.
     */
    public FetchPolicyBlock(yi0 continuation, Object captured, byte caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.captured = captured;
    }

    /**
     * Runs the block for caseId. Every case first hands result to cl5.c and then works on
     * captured. Most cases return e34.a, while cases 2, 8 and 9 return a value of their own, and
     * cases 2 and 10 can return null.
     */
    @Override
    public final Object u(Object result) {
        // The outer catch sends everything through rethrow without wrapping, including checked
        // exceptions such as the IOException from case 9.
        try {
            byte caseId = this.caseId;
            e34 unit = e34.a;
            switch (caseId) {
                case 0: {
                    cl5.c(result);
                    i70 sentry = (i70) this.captured;
                    sentry.f(true);
                    return unit;
                }
                case 1: {
                    cl5.c(result);
                    vr0 imageReader = (vr0) this.captured;
                    c54 image = imageReader.c;
                    // The image is optional: when imageReader.c is null nothing is closed and the
                    // block still returns e34.a.
                    if (image != null) {
                        image.close();
                    }
                    return unit;
                }
                case 2: {
                    cl5.c(result);
                    cr2 setup = (cr2) this.captured;
                    Context context = setup.b;
                    rb3 widgetType = setup.c;
                    TextClassificationManager service = context.getSystemService(TextClassificationManager.class);
                    String widgetKind;
                    // Maps the widget type's ordinal to the kind string for the classification
                    // context: 0 gives edittext and 1 gives textview. Any other ordinal calls
                    // i11.j, and the block returns null with no session created.
                    switch (widgetType.ordinal()) {
                        case 0:
                            widgetKind = "edittext";
                            break;
                        case 1:
                            widgetKind = "textview";
                            break;
                        default:
                            i11.j();
                            return null;
                    }
                    TextClassifier session = service.createTextClassificationSession(new TextClassificationContext.Builder(context.getPackageName(), widgetKind).build());
                    // The session is stored on setup.f as well as returned, so the caller of h for
                    // case 2 receives the same object that setup keeps.
                    setup.f = session;
                    return session;
                }
                case 3: {
                    cl5.c(result);
                    o13 fragment = (o13) this.captured;
                    fragment.X = null;
                    return unit;
                }
                case 4: {
                    cl5.c(result);
                    Activity activity = (Activity) this.captured;
                    // Dereferences activity, so a null captured value fails here with
                    // NullPointerException before any window is touched.
                    activity.getClass();
                    Window window = activity.getWindow();
                    View view = activity.getWindow().getDecorView();
                    v13 listener = new v13(view);
                    int version = Build.VERSION.SDK_INT;
                    // Picks the controller by SDK level: 35 and above gets yf4, 30 to 34 gets wf4
                    // with flag 1, and lower levels get wf4 with flag 0. For example, SDK 33 takes
                    // the middle branch.
                    wf4 controller = version >= 35 
                            ? new yf4(window, listener, (byte) 1) 
                            : version >= 30 
                                    ? new wf4(window, listener, (byte) 1) 
                                    : new wf4(window, listener, (byte) 0);
                    
                    controller.e();
                    controller.a(3);
                    return unit;
                }
                case 5: {
                    cl5.c(result);
                    QrActivity qrActivity = (QrActivity) this.captured;
                    int flag = QrActivity.DEFAULT_FLAG;
                    qrActivity.bindCameraIfReady();
                    return unit;
                }
                case 6:
                    cl5.c(result);
                    ((LoginActivity) this.captured).onRegisterAppError2(0);
                    return unit;
                case 7: {
                    cl5.c(result);
                    ee3 builder = (ee3) this.captured;
                    // A null builder, or a builder whose chain f is null, is skipped silently;
                    // otherwise the chain receives the builder itself.
                    if (builder != null) {
                        ce3 chain = builder.f;
                        if (chain != null) {
                            chain.a(builder);
                        }
                    }
                    return unit;
                }
                case 8:
                    cl5.c(result);
                    // Returns the captured value itself as the block's result, and h passes it
                    // straight through for case 8.
                    return (ke3) this.captured;
                case 9: {
                    // Posts the installed version to the update-policy endpoint and parses the reply.
                    cl5.c(result);
                    // Splits the fixed version string on dots and reads each part by index with
                    // fb0.u, parsing it with zn3.m. A part that comes back null or fails to parse
                    // counts as 0, so 2.1.10 gives major 2, minor 1 and patch 10, while a two-part
                    // string would give patch 0.
                    List parts = sn3.B("2.1.10", new char[]{'.'});
                    String majorStr = (String) fb0.u(0, parts);
                    int major = 0;
                    if (majorStr != null) {
                        Integer parsed = zn3.m(majorStr);
                        if (parsed != null) {
                            major = parsed.intValue();
                        }
                    }
                    String minorStr = (String) fb0.u(1, parts);
                    int minor = 0;
                    if (minorStr != null) {
                        Integer parsed = zn3.m(minorStr);
                        if (parsed != null) {
                            minor = parsed.intValue();
                        }
                    }
                    String patchStr = (String) fb0.u(2, parts);
                    int patch = 0;
                    if (patchStr != null) {
                        Integer parsed = zn3.m(patchStr);
                        if (parsed != null) {
                            patch = parsed.intValue();
                        }
                    }
                    // The body repeats the version numbers at top level and inside
                    // installed_version, and the SDK level both as android_sdk and as android.sdk.
                    // The locale is the default locale's language tag, such as en-US.
                    JSONObject body = new JSONObject();
                    body.put("schema_version", 2);
                    body.put("package", "com.beltetec.ioliving.wastescale");
                    body.put("major", major);
                    body.put("minor", minor);
                    body.put("patch", patch);
                    body.put("internal", false);
                    int sdk = Build.VERSION.SDK_INT;
                    body.put("android_sdk", sdk);
                    JSONObject installed = new JSONObject();
                    installed.put("name", "2.1.10");
                    installed.put("code", 100);
                    installed.put("major", major);
                    installed.put("minor", minor);
                    installed.put("patch", patch);
                    body.put("installed_version", installed);
                    body.put("channel", "direct");
                    JSONObject androidInfo = new JSONObject();
                    androidInfo.put("sdk", sdk);
                    body.put("android", androidInfo);
                    body.put("locale", Locale.getDefault().toLanguageTag());
                    String payloadText = body.toString();
                    payloadText.getClass();
                    // The body is encoded once with y80.a, and its byte length is reused for
                    // fixed-length streaming, so the declared length matches exactly what is
                    // written.
                    byte[] payload = payloadText.getBytes(y80.a);
                    payload.getClass();
                    Log.i("UpdatePolicyClient", "Checking WasteScale update policy");
                    URL url = new URL("https://updates.example/api/consumer/check_version.php");
                    URLConnection connection = url.openConnection();
                    connection.getClass();
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    // Both timeouts are in milliseconds: reads give up after 10 seconds and
                    // connecting after 15.
                    https.setReadTimeout(10000);
                    https.setConnectTimeout(15000);
                    https.setDoOutput(true);
                    https.setRequestMethod("POST");
                    https.setRequestProperty("Content-Type", "application/json");
                    https.setRequestProperty("Accept", "application/json");
                    https.setRequestProperty("Connection", "close");
                    https.setUseCaches(false);
                    // Fixed-length mode must be set before getOutputStream. The output must then
                    // carry exactly payload.length bytes, or HttpURLConnection raises an
                    // IOException.
                    https.setFixedLengthStreamingMode(payload.length);
                    int status;
                    String responseText;
                    // Any failure while writing, fetching the status or reading the body
                    // disconnects before rethrowing; the success path disconnects only after the
                    // body is read.
                    try {
                        OutputStream stream = https.getOutputStream();
                        try {
                            stream.write(payload);
                        } catch (Throwable writeFailure) {
                            try {
                                throw writeFailure;
                            } finally {
                                vz5.a(stream, writeFailure);
                            }
                        }
                        stream.close();
                        status = https.getResponseCode();
                        // A 2xx status reads the normal input stream and any other status reads
                        // the error stream, which can be null. For example, a 404 reads the error
                        // stream.
                        InputStream inputStream = 200 <= status && status < 300 
                                ? https.getInputStream() 
                                : https.getErrorStream();
                        String responseBody = null;
                        // With no stream to read, the response text becomes the empty string
                        // rather than null.
                        if (inputStream != null) {
                            InputStreamReader streamReader = new InputStreamReader(inputStream, y80.a);
                            BufferedReader reader = new BufferedReader(streamReader, 8192);
                            String rawBody;
                            try {
                                rawBody = h06.b(reader);
                            } catch (Throwable readerFailure) {
                                try {
                                    throw readerFailure;
                                } finally {
                                    vz5.a(reader, readerFailure);
                                }
                            }
                            reader.close();
                            responseBody = sn3.E(rawBody).toString();
                        }
                        responseText = responseBody != null ? responseBody : "";
                    } catch (Throwable failure) {
                        https.disconnect();
                        throw failure;
                    }
                    https.disconnect();
                    PolicyFetchResult fetched;
                    // Only 2xx responses are parsed; status was assigned inside the try block and
                    // is tested again here.
                    if (200 <= status && status < 300) {
                        // When sn3.u accepts the text, an empty JSON object is used instead of
                        // parsing. Otherwise malformed text makes the JSONObject constructor throw
                        // JSONException.
                        JSONObject responseObject = sn3.u(responseText) 
                                ? new JSONObject() 
                                : new JSONObject(responseText);
                        // A 2xx body carrying error_code is still a failure. For example,
                        // error_code 7 with error_message Bad version gives IOException "Update
                        // policy API error 7: Bad version"; a missing message reads Unknown API
                        // error.
                        if (responseObject.has("error_code")) {
                            throw new IOException("Update policy API error " + responseObject.optInt("error_code") + ": " + responseObject.optString("error_message", "Unknown API error"));
                        }
                        // The result pairs the parsed policy with the text produced by the JSON
                        // object's toString, not the raw response text.
                        fetched = new PolicyFetchResult(PolicyParser.parse(responseObject), Objects.requireNonNull(responseObject.toString()));
                    } else {
                        // For a non-2xx status, the status and this message prefix go to i11.f,
                        // and the value assigned afterwards is null.
                        i11.f(status, "Update policy request failed with HTTP status ");
                        fetched = null;
                    }
                    return fetched;
                }
                case 10: {
                    cl5.c(result);
                    t44 camera = (t44) this.captured;
                    // If camera.h reports closed, setup stops here, and neither the graph nor the
                    // surfaces are touched.
                    if (camera.h.b()) {
                        if (f85.f(3, "CXCP")) {
                            Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.");
                        }
                        return unit;
                    }
                    k20 graph = ((t44) this.captured).a.a();
                    p54 holder = ((t44) this.captured).a;
                    holder.c.b = holder.a();
                    h40 controller = holder.b;
                    k20 nextGraph = holder.a();
                    // Under controller.a's lock, a controller that is not already CLOSED moves
                    // through CLOSING to CLOSED via c. It then receives the new graph in d with
                    // state CLOSED, so the new graph always starts from CLOSED.
                    synchronized (controller.a) {
                        if (f85.f(3, "CXCP")) {
                            Log.d("CXCP", "Camera graph updated from " + controller.d + " to " + nextGraph);
                        }
                        v20 state = controller.e;
                        v20 closed = v20.CLOSED;
                        if (state != closed) {
                            controller.c(v20.CLOSING, null);
                            controller.c(closed, null);
                        }
                        controller.d = nextGraph;
                        controller.e = closed;
                    }
                    // A graph whose q0 reports closed is not started: i11.h receives the message
                    // parts and the block returns null.
                    if (graph.q0.b()) {
                        i11.h("Cannot start ", graph, " after calling close()");
                        return null;
                    }
                    // The trace section spans the start notifications and runner.e. The emitter's
                    // d receives uh1.c first, then each listed callback gets uh1.c through its a
                    // field.
                    Trace.beginSection(graph + "#start");
                    Log.i("CXCP", "Starting " + graph);
                    ph1 emitter = graph.Y;
                    emitter.getClass();
                    Log.d("CXCP", emitter + " onGraphStarting");
                    emitter.d.g(uh1.c);
                    for (zh1 callback : (List<zh1>) emitter.c) {
                        callback.a.b(callback.a(), uh1.c);
                    }
                    hz runner = graph.g0;
                    // runner.e runs while holding runner.q, so it is serialized with other code
                    // locking that object.
                    synchronized (runner.q) {
                        runner.e();
                    }
                    Trace.endSection();
                    Map surfaceMap = (Map) ((t44) this.captured).a.f.getValue();
                    t44 state2 = (t44) this.captured;
                    ge3 key = (ge3) state2.j.getValue();
                    // An active ee3 exists only when the de3 from key.e reports c as true;
                    // otherwise the deferred-config search below is skipped.
                    ee3 active = ((de3) key.e.getValue()).c() ? (ee3) key.f.getValue() : null;
                    or0 deferredConfig = null;
                    if (active != null) {
                        List repeatConfigs = Collections.unmodifiableList(active.g.a);
                        repeatConfigs.getClass();
                        Iterable allConfigs = active.b();
                        allConfigs.getClass();
                        // Finds the first config from active.b() that is not in the repeating list
                        // g.a. For example, configs A, B and C with A and C repeating pick B, and
                        // only that config is passed to state2.a.b.
                        for (Object config : allConfigs) {
                            if (!repeatConfigs.contains((or0) config)) {
                                deferredConfig = (or0) config;
                                break;
                            }
                        }
                        if (deferredConfig != null) {
                            List configs = gb0.h(deferredConfig);
                            en3 binding = (en3) fb0.s(state2.a.b(configs));
                        }
                    }
                    if (f85.f(3, "CXCP")) {
                        Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager");
                    }
                    ge3 item = (ge3) ((t44) this.captured).j.getValue();
                    de3 engine = (de3) item.e.getValue();
                    // Surface setup needs engine.c to be true; otherwise only an error log is
                    // written and the block returns e34.a.
                    if (engine.c()) {
                        u54 manager = (u54) ((t44) this.captured).i.getValue();
                        manager.getClass();
                        ge3 state3 = (ge3) ((t44) this.captured).j.getValue();
                        state3.getClass();
                        surfaceMap.getClass();
                        at1 job;
                        // The checks under manager.e's lock allow setup once per manager, and each
                        // failure throws IllegalStateException. A set f means surfaces are already
                        // set up, a set i means the manager is stopped, and a set h fails the
                        // generic check.
                        synchronized (manager.e) {
                            if (manager.f != null) {
                                throw new IllegalStateException("Surfaces should only be set up once!");
                            }
                            if (manager.i != null) {
                                throw new IllegalStateException("Surfaces being setup after stopped!");
                            }
                            if (manager.h != null) {
                                throw new IllegalStateException("Check failed.");
                            }
                            List set = (List) state3.g.getValue();
                            set.getClass();
                            launch: {
                                try {
                                    // If d36.b throws nr0, a job built from sk with the fault is
                                    // launched through kx5.d. job then becomes d16.a(FALSE)
                                    // instead of a session, and manager.f stays unset.
                                    d36.b(set);
                                } catch (nr0 fault) {
                                    if (f85.f(5, "CXCP")) {
                                        Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed");
                                    }
                                    kx5.d(manager.a.a, null, null, new sk(state3, fault, null, (byte) 26), 3);
                                    job = d16.a(Boolean.FALSE);
                                    break launch;
                                }
                                // On success, a job from ge is launched through kx5.b, holding
                                // state3, the manager, the surface list, the surface map and the
                                // graph. It is given ay2 over the surface list through G and
                                // stored in manager.f, so any later setup on this manager throws.
                                rr0 session = kx5.b(manager.a.a, null, new ge(state3, manager, set, surfaceMap, graph, null), 3);
                                job = session;
                                job.G(new ay2(set, (byte) 23));
                                manager.f = session;
                            }
                        }
                        // G with j83.Z is applied outside the lock to whichever job was chosen,
                        // either the launched session or the d16.a result.
                        job.G(j83.Z);
                    } else if (f85.f(6, "CXCP")) {
                        Log.e("CXCP", "Unable to create capture session due to conflicting configurations");
                    }
                    return unit;
                }
                default: {
                    q3 bridge;
                    cl5.c(result);
                    // Default block for every caseId above 10: holder.g0 is cast to q3 and its a
                    // runs.
                    te2 holder = (te2) this.captured;
                    bridge = ((q3) holder.g0);
                    bridge.a();
                    return unit;
                }
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    /**
     * Builds a fresh instance with the same captured object and caseId, bound to parent, and
     * ignores scope. Each case casts captured to its type first, so a mismatch fails here; any
     * caseId over 10 is rebuilt as 11.
     */
    @Override
    public final yi0 s(yi0 parent, Object scope) {
        byte caseId = this.caseId;
        Object captured = this.captured;
        switch (caseId) {
            case 0:
                return new FetchPolicyBlock((i70) captured, parent, (byte) 0);
            case 1:
                return new FetchPolicyBlock(parent, (vr0) captured, (byte) 1);
            case 2:
                return new FetchPolicyBlock((cr2) captured, parent, (byte) 2);
            case 3:
                return new FetchPolicyBlock((o13) captured, parent, (byte) 3);
            case 4:
                return new FetchPolicyBlock((Activity) captured, parent, (byte) 4);
            case 5:
                return new FetchPolicyBlock((QrActivity) captured, parent, (byte) 5);
            case 6:
                return new FetchPolicyBlock((LoginActivity) captured, parent, (byte) 6);
            case 7:
                return new FetchPolicyBlock((ee3) captured, parent, (byte) 7);
            case 8:
                return new FetchPolicyBlock((ke3) captured, parent, (byte) 8);
            case 9:
                return new FetchPolicyBlock((UpdatePolicyClient) captured, parent, (byte) 9);
            case 10:
                return new FetchPolicyBlock(parent, (t44) captured, (byte) 10);
            default:
                return new FetchPolicyBlock((te2) captured, parent, (byte) 11);
        }
    }

    /**
     * Creates a fresh block through s and runs u on it with e34.a. Cases 2, 8 and 9 return u's
     * result, and the rest discard it and return e34.a. scope is cast to sk0, except e34 for case
     * 3 and ke3 for case 8, so another type fails with ClassCastException.
     */
    @Override
    public final Object h(Object scope, Object parent) {
        byte caseId = this.caseId;
        switch (caseId) {
            case 0:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 1:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 2:
                return ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
            case 3:
                ((FetchPolicyBlock) s((yi0) parent, (e34) scope)).u(e34.a);
                return e34.a;
            case 4:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 5:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 6:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 7:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            case 8:
                return ((FetchPolicyBlock) s((yi0) parent, (ke3) scope)).u(e34.a);
            case 9:
                return ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
            case 10:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
            default:
                ((FetchPolicyBlock) s((yi0) parent, (sk0) scope)).u(e34.a);
                return e34.a;
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    private static <T extends Throwable> RuntimeException rethrow(Throwable fault) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(fault).
        throw (T) fault;
    }
}
