package com.beltetec.ioliving;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.RecomposerInfo;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.room.MultiInstanceInvalidationService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.ContinuationInterceptor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.StubBackend;
import unnamed.DataHandler;
import unnamed.ErrorLogger;

/** What the tests share: the stub backend on this machine, its seed account and the host's settings. */
public final class TestHost {
    public static final String CODE = "KITCHEN-42";
    public static final String COMPANY = "Test Kitchen";
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /** The scale's MAC 01:02:03:04:05:06 as a number, as the backend sends it. */
    public static final long SCALE_ID = 0x010203040506L;
    private static StubBackend backend;
    /** Windows left out of roots(), see hideWindows(). */
    private static final Set<View> hidden = new HashSet<>();

    private TestHost() {
    }

    /** The stub backend, started once per test JVM on port 443, where the app's URLs point. */
    public static synchronized StubBackend backend() throws Exception {
        if (backend == null || System.getProperties().get("stub.backend.owner") != TestHost.class) {
            // Robolectric loads this class anew for each sandbox; the stub of an earlier sandbox
            // still holds the port, so it is stopped through a JDK type that all sandboxes share
            // (and a sandbox whose stub was stopped by another one starts a new one)
            Object previous = System.getProperties().get("stub.backend.stop");
            if (previous instanceof Runnable) ((Runnable) previous).run();
            StubBackend stub = new StubBackend(443, new File(System.getProperty("stub.keystore")), "changeit".toCharArray());
            stub.start();
            System.getProperties().put("stub.backend.stop", (Runnable) stub::stop);
            System.getProperties().put("stub.backend.owner", TestHost.class);
            backend = stub;
        }
        return backend;
    }

    /** A fresh account under CODE with the configuration of {@link #config()}. */
    public static StubBackend freshAccount() throws Exception {
        StubBackend stub = backend();
        stub.addAccount(CODE, COMPANY, config());
        return stub;
    }

    /** A kitchen's configuration as get_waste_scale serves it. */
    public static JSONObject config() throws Exception {
        return new JSONObject()
                .put("scale_devices", new JSONArray()
                        .put(new JSONObject().put("id", SCALE_ID).put("nickname", "Kitchen scale").put("manual", false)
                                .put("slope", 1.0).put("tare", 0.0).put("max_weight", 50000))
                        .put(new JSONObject().put("id", 77).put("nickname", "Manual entry").put("manual", true)))
                .put("food_waste_categories", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("name", "Lunch").put("subcategories", new JSONArray()
                                .put(new JSONObject().put("id", 11).put("name", "Soup").put("price", 2.5).put("co2_impact", 0.4))
                                .put(new JSONObject().put("id", 12).put("name", "Salad").put("price", 3.0).put("co2_impact", 0.2))))
                        .put(new JSONObject().put("id", 2).put("name", "Bread").put("subcategories", new JSONArray()
                                .put(new JSONObject().put("id", 21).put("name", "Rye bread").put("price", 1.5).put("co2_impact", 0.3)))))
                .put("containers", new JSONArray()
                        .put(new JSONObject().put("id", 5).put("name", "Gastro 1/1").put("weight", 1200).put("category", 3))
                        .put(new JSONObject().put("id", 6).put("name", "Bucket").put("weight", 800)))
                .put("container_categories", new JSONArray().put(new JSONObject().put("id", 3).put("name", "Steel")))
                .put("reasons", new JSONArray().put(new JSONObject().put("id", 1).put("reason", "Overcooked")))
                .put("members", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Cook")))
                .put("settings", new JSONObject().put("diner_per_category", false).put("food_production_in_use", true)
                        .put("food_waste_reason", true));
    }

    /** The tablet as the app expects it: an ANDROID_ID, Bluetooth on with a name, permissions granted. */
    public static Application prepareDevice() {
        DataHandler.instance = null;
        hidden.clear();
        // What outlives a test in the sandbox: the error log's cache of its preferences,
        // FileProvider's resolved roots (each test has a new cache dir) and Compose's main
        // dispatcher, which keeps the Choreographer and Handler of the first test (robolectric#9043)
        ReflectionHelpers.setStaticField(ErrorLogger.class, "pending", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        AndroidUiDispatcher dispatcher = (AndroidUiDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance());
        ReflectionHelpers.setField(dispatcher.getFrameClock(), "choreographer", Choreographer.getInstance());
        ReflectionHelpers.setField(dispatcher, "handler", new Handler(Looper.getMainLooper()));
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false);
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false);
        // and the compositions of earlier tests' activities, which Robolectric leaves alive, stop
        for (RecomposerInfo info : Recomposer.Companion.getRunningRecomposers().getValue()) {
            ((Recomposer) ReflectionHelpers.getField(info, "this$0")).cancel();
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("Scale Tablet");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Room's multi-instance invalidation binds its own service; let the host bind the real one
        MultiInstanceInvalidationService service = Robolectric.setupService(MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiInstanceInvalidationService.class), service.onBind(new Intent()));
        return app;
    }

    /** A token from the stub saved where the app keeps it, so the app starts with a saved-token login. */
    public static String saveToken(Context context) throws Exception {
        String token = freshAccount().issueToken(CODE, Long.parseUnsignedLong(ANDROID_ID, 16));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("authtoken", token).commit();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
        return token;
    }

    /**
     * What the platform's archive parser reports for the downloaded update: this package at
     * version 101, signed by signer. Returns where the app downloads the APK.
     */
    public static File updateArchive(Application app, byte[] signer) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.setLongVersionCode(101);
        archive.signatures = new Signature[] {new Signature(signer)};
        File apk = new File(new File(app.getCacheDir(), "apk"), "wastescale-update.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        return apk;
    }

    /**
     * Runs what is due on the main looper, without moving the clock, giving background work
     * (network, database) time, until done() or the given seconds have passed.
     */
    public static void idleUntil(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Moves the main looper 100 ms on, frames included, and lays out the Compose roots (lazy lists compose their items while measuring). */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (ViewRootForTest root : roots()) root.measureAndLayoutForTest();
        }
    }

    /** Settles until condition holds, for at most the given seconds; IO coroutines post back to the main looper meanwhile. */
    public static void waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a moment, for work that has nothing to wait on. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The Compose roots of every window, topmost first, so a dialog's nodes come before the screen's behind it. */
    public static List<ViewRootForTest> roots() {
        List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        Collections.reverse(windows);
        List<ViewRootForTest> out = new ArrayList<>();
        for (View window : windows) {
            if (!hidden.contains(window)) collectRoots(window, out);
        }
        return out;
    }

    private static void collectRoots(View view, List<ViewRootForTest> out) {
        if (view instanceof ViewRootForTest) out.add((ViewRootForTest) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectRoots(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Leaves the windows open now out of roots() until prepareDevice(), as Robolectric keeps a replaced activity's window. */
    public static void hideWindows() {
        hidden.addAll(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** Every node of the roots' unmerged semantics trees, in document order within a root. */
    public static List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        for (ViewRootForTest root : roots()) walk(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) walk(child, out);
    }

    /** The first node showing exactly this text (or with this content description), or null. */
    public static SemanticsNode node(String text) {
        for (SemanticsNode node : nodes()) {
            if (shows(node, text)) return node;
        }
        return null;
    }

    /** Whether a node shows exactly this text (or has this content description). */
    public static boolean shown(String text) {
        return node(text) != null;
    }

    private static boolean shows(SemanticsNode node, String text) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        List<String> descriptions = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (texts != null) for (AnnotatedString t : texts) if (t.getText().equals(text)) return true;
        return descriptions != null && descriptions.contains(text);
    }

    /** The texts on screen, for failure messages. */
    public static String texts() {
        StringBuilder out = new StringBuilder();
        for (SemanticsNode node : nodes()) {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            if (texts != null) out.append(texts).append(' ');
        }
        return out.toString();
    }

    /** Clicks the first node showing this text that is clickable or inside something clickable; the caller settles. */
    public static void click(String text) {
        for (SemanticsNode node : nodes()) {
            if (shows(node, text) && clickable(node) != null) {
                click(node);
                return;
            }
        }
        throw new AssertionError("nothing to click shows \"" + text + "\"");
    }

    /** Clicks this node, or its nearest ancestor with a click action, through OnClick as a tap would. */
    public static void click(SemanticsNode node) {
        SemanticsNode target = clickable(node);
        if (target == null) throw new AssertionError("nothing clickable around " + node);
        // a tap on a disabled control does nothing
        if (target.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())) throw new AssertionError("disabled: " + node);
        SemanticsConfigurationKt.getOrNull(target.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    /** Whether the control showing this text can be tapped. */
    public static boolean enabled(String text) {
        SemanticsNode target = clickable(node(text));
        return target != null && !target.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled());
    }

    private static SemanticsNode clickable(SemanticsNode node) {
        while (node != null && SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) == null) {
            node = node.getParent();
        }
        return node;
    }

    /** The editable text fields (nodes with a SetText action), in the order of nodes(). */
    public static List<SemanticsNode> fields() {
        List<SemanticsNode> out = new ArrayList<>();
        for (SemanticsNode node : nodes()) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) out.add(node);
        }
        return out;
    }

    /** The text in this field. */
    public static String fieldText(SemanticsNode field) {
        return field.getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText();
    }

    /** Replaces the field's text through its SetText action, as typing would; the caller settles. */
    public static void setText(SemanticsNode field, String text) {
        field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
    }
}
