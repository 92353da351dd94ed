package com.beltetec.ioliving.ui.compose.calibration;

import static com.beltetec.ioliving.TestHost.fieldText;
import static com.beltetec.ioliving.TestHost.node;
import static com.beltetec.ioliving.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.compose.ui.platform.InfiniteAnimationPolicy;
import androidx.compose.ui.platform.WindowRecomposerFactory;
import androidx.compose.ui.platform.WindowRecomposerPolicy;
import androidx.compose.ui.platform.WindowRecomposer_androidKt;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.TestHost;
import com.beltetec.ioliving.ui.compose.login.LoginActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;
import stubs.scale.ScaleStandIn;
import unnamed.DataHandler;
import unnamed.ScaleDevice;

/**
 * The calibration wizard against the stub backend and the scale stand-in. The real way in is the
 * weight screen's menu, covered by the weight screen's tests; these start the wizard directly with
 * the configuration loaded and the Bluetooth scale (TestHost.SCALE_ID) selected.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationWizardTest {
    /**
     * The endpoint the stub is told to fail; successful saves show up under scale_parameters in
     * the stub's state.
     */
    private static final String SET_SCALE_PARAMETERS = "/api/consumer/set_scale_parameters.php";
    private Application app;
    private StubBackend stub;
    private DataHandler dataHandler;
    private ScaleStandIn scale;

    @Before
    public void setUp() throws Exception {
        // The capture steps show an endless progress animation. Robolectric runs every frame that
        // is due while the main looper idles, advancing the clock each time, so an endless one
        // would carry the clock past the 10 s scan timeout; as in Compose's own test rule, such
        // animations are cancelled here.
        WindowRecomposerPolicy.INSTANCE.setFactory(
                view -> WindowRecomposer_androidKt.createLifecycleAwareWindowRecomposer(view, new NoEndlessAnimations(), null));
        // Gives the application the tests build activities and preferences on.
        app = TestHost.prepareDevice();
        TestHost.saveToken(app);
        stub = TestHost.backend();
        // The configuration as the login screen leaves it loaded.
        dataHandler = new DataHandler(app);
        // The wizard works on this shared instance, so the slope and tare it applies after a save
        // can be read back through scale().
        DataHandler.instance = dataHandler;
        dataHandler.setScaleDevices(TestHost.config().getJSONArray("scale_devices"));
        dataHandler.setDataRefreshTime();
        // Picks the scale and kilograms before any activity is built, because the wizard reads
        // both from preferences.
        select(TestHost.SCALE_ID);
        unit("1");
        scale = new ScaleStandIn(app, TestHost.SCALE_ID);
    }

    @After
    public void tearDown() {
        // Restores Compose's default lifecycle-aware factory, so later tests in the same process
        // animate normally.
        WindowRecomposerPolicy.INSTANCE.setFactory(WindowRecomposerFactory.Companion.getLifecycleAware());
    }

    @Test
    public void twoPointCalibrationIsSavedOnTheServerAndOnTheScale() throws Exception {
        ActivityController<CalibrationWizardActivity> controller = open();
        CalibrationWizardActivity wizard = controller.get();
        // A zero reading of 2000 raw units, which is 2.00 kg with the configured slope 1.0 and
        // tare 0.
        captureZero(2000);
        // Phase 3 shows the empty scale weighed with the old calibration: (2000 - 0) * 1.0 g.
        assertNotNull(findContaining("2.00 kg"));
        click("Next");
        setText(field(), "5");
        click("Next");
        // Phase 5 is the loaded capture, waiting for readings with the weight on.
        assertEquals(5, wizard.phase.getIntValue());
        scaleSends(7000, 10);

        // The save request runs on an IO thread, so the test polls until phase 6 instead of just
        // settling.
        waitFor(() -> wizard.phase.getIntValue() == 6);
        assertNotNull(node("Calibration complete"));
        // slope = 5 kg / (7000 - 2000) * 1000 g per raw unit; tare = the zero reading.
        JSONObject saved = scaleParameters().getJSONObject(String.valueOf(TestHost.SCALE_ID));
        assertEquals(1.0, saved.getDouble("slope"), 1e-9);
        assertEquals(2000.0, saved.getDouble("tare"), 1e-9);
        // The wizard also updates the shared handler's device, not only the server.
        ScaleDevice device = scale(TestHost.SCALE_ID);
        assertEquals(1.0, device.slope, 1e-9);
        assertEquals(2000.0, device.tare, 1e-9);
        // RESULT_OK is set once the save succeeds, before OK is pressed.
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // Only OK is left, and it closes the wizard.
        assertNull(node("Cancel"));
        click("OK");
        assertTrue(wizard.isFinishing());

        // A new start reloads the configuration, and the calibration reads the same: the empty
        // scale weighs 0.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(2000.0, scale(TestHost.SCALE_ID).tare, 1e-9);
        open();
        captureZero(2000);
        // With the saved tare 2000 and slope 1.0, a raw 2000 now weighs (2000 - 2000) * 1.0 = 0 g.
        assertNotNull(findContaining("0.00 kg"));
    }

    @Test
    public void poundsAreConvertedToKilograms() throws Exception {
        // Unit "2" makes the wizard take the entered weight in pounds.
        unit("2");
        open();
        captureZero(1000);
        click("Next");
        // Because 11.0231 lb is only about 5 kg, the slope check below allows a 1e-4 tolerance.
        setText(field(), "11.0231");
        click("Next");
        scaleSends(6000, 10);
        waitFor(() -> scaleParameters().has(String.valueOf(TestHost.SCALE_ID)));
        // 11.0231 lb = 5 kg over 5000 raw units.
        assertEquals(1.0, scaleParameters().getJSONObject(String.valueOf(TestHost.SCALE_ID)).getDouble("slope"), 1e-4);
    }

    @Test
    public void invalidAndNonPositiveWeightsAreClearedAndKeepTheStep() throws Exception {
        CalibrationWizardActivity wizard = open().get();
        captureZero(2000);
        click("Next");
        click("Next"); // blank: ignored
        assertEquals(4, wizard.phase.getIntValue());
        // Text that doesn't parse is cleared and the wizard stays on phase 4.
        setText(field(), "abc");
        click("Next");
        assertEquals(4, wizard.phase.getIntValue());
        assertEquals("", fieldText(field()));
        // A parsed weight that isn't positive is rejected the same way.
        setText(field(), "0");
        click("Next");
        assertEquals(4, wizard.phase.getIntValue());
        assertEquals("", fieldText(field()));
        // A comma decimal separator is accepted: "2,5" becomes 2.5.
        setText(field(), "2,5");
        click("Next");
        assertEquals(5, wizard.phase.getIntValue());
        assertEquals(2.5, wizard.userWeightInput.getDoubleValue(), 1e-9);
    }

    @Test
    public void tooSmallADifferenceShowsTheWeightLimitAndSavesNothing() throws Exception {
        CalibrationWizardActivity wizard = open().get();
        captureZero(2000);
        click("Next");
        setText(field(), "5");
        click("Next");
        // Loaded must exceed zero by more than 100 raw units.
        scaleSends(2100, 10);
        // Phase 8 is the failure reached from a loaded reading too close to zero: 2100 - 2000 =
        // 100 is not more than 100.
        assertEquals(8, wizard.phase.getIntValue());
        assertNotNull(node("Calibration failed"));
        assertFalse(scaleParameters().has(String.valueOf(TestHost.SCALE_ID)));
        // The device keeps its configured tare of 0, so nothing was applied locally either.
        assertEquals(0.0, scale(TestHost.SCALE_ID).tare, 0.0);
    }

    @Test
    public void aScaleThatSendsNothingFailsAfterTenSeconds() throws Exception {
        CalibrationWizardActivity wizard = open().get();
        click("Next");
        click("Next");
        assertEquals(2, wizard.phase.getIntValue());
        // Nine readings are one short of the ten a capture needs, so the scan never completes.
        scaleSends(2000, 9);
        // Advancing the main looper's clock by 10 s reaches the scan timeout; phase 7 is the
        // failure it leads to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(7, wizard.phase.getIntValue());
        assertNotNull(node("Calibration failed"));
    }

    @Test
    public void aRefusedSaveFailsAndKeepsTheOldCalibration() throws Exception {
        CalibrationWizardActivity wizard = open().get();
        captureZero(2000);
        click("Next");
        setText(field(), "5");
        click("Next");
        // The stub answers the next save with HTTP 500.
        stub.failNext(SET_SCALE_PARAMETERS, 500);
        scaleSends(7000, 10);
        waitFor(() -> wizard.phase.getIntValue() == 7);
        // The wizard is no longer busy after the failure, so Cancel would close it again.
        assertFalse(wizard.isBusy());
        assertFalse(scaleParameters().has(String.valueOf(TestHost.SCALE_ID)));
        ScaleDevice device = scale(TestHost.SCALE_ID);
        // Slope 1.0 and tare 0 are the values from the configuration, untouched by the refused
        // save.
        assertEquals(1.0, device.slope, 0.0);
        assertEquals(0.0, device.tare, 0.0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
    }

    @Test
    public void aManualDeviceCannotBeCalibrated() throws Exception {
        // With device 77 selected, two Nexts lead straight to failure phase 7 and no scan is
        // started.
        select(77);
        CalibrationWizardActivity wizard = open().get();
        click("Next");
        click("Next");
        assertEquals(7, wizard.phase.getIntValue());
        assertFalse(wizard.scanning);
    }

    @Test
    public void cancelIsIgnoredWhileSavingAndClosesOtherwise() throws Exception {
        CalibrationWizardActivity wizard = open().get();
        captureZero(2000);
        click("Next");
        setText(field(), "5");
        click("Next");
        // Holding the stub's lock keeps the save waiting for its answer.
        synchronized (stub) {
            scaleSends(7000, 10);
            assertTrue(wizard.isBusy());
            // Cancel is ignored while the save is outstanding: the activity does not finish.
            click("Cancel");
            assertFalse(wizard.isFinishing());
        }
        // Once the lock is released, the blocked save completes and the wizard reaches phase 6.
        waitFor(() -> wizard.phase.getIntValue() == 6);

        // On a fresh wizard at its intro, Cancel finishes the activity.
        CalibrationWizardActivity second = open().get();
        click("Cancel");
        assertTrue(second.isFinishing());
    }

    @Test
    public void theWizardKeepsItsStepAcrossRecreation() throws Exception {
        ActivityController<CalibrationWizardActivity> controller = open();
        captureZero(2000);
        click("Next");
        setText(field(), "5");
        // Recreated in phase 4 with "5" typed, the new instance must restore the phase, the field
        // text and the captured zero.
        recreate(controller);
        CalibrationWizardActivity wizard = controller.get();
        assertEquals(4, wizard.phase.getIntValue());
        assertEquals("5", fieldText(field()));
        assertEquals(2000.0, wizard.zeroWeight.getDoubleValue(), 0.0);

        // The restored zero and weight make the calibration.
        click("Next");
        scaleSends(7000, 10);
        waitFor(() -> wizard.phase.getIntValue() == 6);
        JSONObject saved = scaleParameters().getJSONObject(String.valueOf(TestHost.SCALE_ID));
        assertEquals(1.0, saved.getDouble("slope"), 1e-9);
        assertEquals(2000.0, saved.getDouble("tare"), 1e-9);
    }

    @Test
    public void aRecreationDuringTheZeroCaptureStartsItsAverageAgain() throws Exception {
        ActivityController<CalibrationWizardActivity> controller = open();
        click("Next");
        click("Next");
        // Four of the ten readings arrive before the recreation.
        scaleSends(2000, 4);
        recreate(controller);
        // A full ten readings are needed after recreation, since the average starts again.
        scaleSends(2000, 10);
        assertNotNull(node("Zero reading"));
        assertEquals(2000.0, controller.get().zeroWeight.getDoubleValue(), 0.0);
    }

    @Test
    public void aSaveRunningDuringRecreationIsRestoredAsFailed() throws Exception {
        ActivityController<CalibrationWizardActivity> controller = open();
        captureZero(2000);
        click("Next");
        setText(field(), "5");
        click("Next");
        synchronized (stub) {
            scaleSends(7000, 10);
            assertTrue(controller.get().isBusy());
            // Recreation happens while the first instance's save is blocked on the stub's lock.
            recreate(controller);
        }
        // The new instance cannot follow the old one's request, so it shows failure phase 7.
        assertEquals(7, controller.get().phase.getIntValue());
        assertNotNull(node("Calibration failed"));
        // The first instance's save still reaches the server.
        waitFor(() -> scaleParameters().has(String.valueOf(TestHost.SCALE_ID)));
    }

    // ---- helpers: the wizard, the scale, the stub's state and the Compose semantics tree ----

    private ActivityController<CalibrationWizardActivity> open() {
        // earlier wizards' windows stay attached; only the new one's (and its dialogs') count
        TestHost.hideWindows();
        // setup() carries the activity through create, start and resume; settle then lets Compose
        // finish composing.
        ActivityController<CalibrationWizardActivity> controller = Robolectric.buildActivity(CalibrationWizardActivity.class).setup();
        settle();
        return controller;
    }

    private static void recreate(ActivityController<CalibrationWizardActivity> controller) {
        TestHost.hideWindows();
        // The controller then refers to the new instance, which is why tests call controller.get()
        // again afterwards.
        controller.recreate();
        settle();
    }

    /** The display unit: "1" kilograms, "2" pounds. */
    private void unit(String value) {
        // commit() writes synchronously, so the value is in place before the next activity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_weight_unit", value).commit();
    }

    private void select(long deviceId) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_device", String.valueOf(deviceId)).commit();
    }

    /** From the intro to the shown zero reading: the empty scale sends ten readings of raw. */
    private void captureZero(int raw) {
        click("Next");
        click("Next");
        scaleSends(raw, 10);
        assertNotNull(node("Zero reading"));
    }

    /** The scale, with raw readings of raw (its raw unit is one gram), advertises count times. */
    private void scaleSends(int raw, int count) {
        // The raw unit is one gram, so 2000 raw units means a 2.0 kg load.
        scale.load(raw / 1000.0);
        for (int i = 0; i < count; i++) {
            // Each advertisement must be picked up exactly once, which fails fast if the wizard
            // isn't scanning.
            assertEquals("frames reach the wizard's scan", 1, scale.advertise());
            // Settling after every frame lets the wizard handle each reading before the next
            // arrives.
            settle();
        }
    }

    private ScaleDevice scale(long id) {
        // Reads the shared handler's in-memory list, which the wizard updates after a save.
        for (ScaleDevice device : dataHandler.scaleDevices) {
            if (device.deviceId == id) {
                return device;
            }
        }
        // A missing id fails the test here instead of returning null.
        throw new AssertionError("no scale " + id);
    }

    private JSONObject scaleParameters() throws Exception {
        // Saved parameters are kept per account code, then keyed by the device id as a string.
        return stub.state().getJSONObject("accounts").getJSONObject(TestHost.CODE).getJSONObject("scale_parameters");
    }

    private interface Check {
        /**
         * Allowed to throw, so conditions can read the stub's JSON state directly.
         */
        boolean holds() throws Exception;
    }

    /** Waits for work on the IO threads (real requests to the stub), running the main thread meanwhile. */
    private static void waitFor(Check condition) throws Exception {
        // A 15 s wall-clock limit, since the IO threads run in real time, not on Robolectric's
        // clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Sleeping lets the IO threads progress; idling then runs whatever they posted to the
            // main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more settle lets Compose redraw after the last change before the test asserts on
        // nodes.
        settle();
    }

    /**
     * Returns the first node whose text contains the fragment, for text that embeds a formatted
     * weight; returns null when none does.
     */
    private static SemanticsNode findContaining(String text) {
        for (SemanticsNode node : TestHost.nodes()) {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            if (texts != null) {
                for (AnnotatedString s : texts) {
                    if (s.getText().contains(text)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /** The weight field of phase 4. */
    private static SemanticsNode field() {
        List<SemanticsNode> fields = TestHost.fields();
        if (fields.isEmpty()) {
            throw new AssertionError("no text field");
        }
        // Assumes the first text field is the weight field; failing on none beats a confusing
        // index error.
        return fields.get(0);
    }

    private static void click(String text) {
        TestHost.click(text);
        // Every UI action is followed by settle, so recomposition and dialogs are in place before
        // the next lookup.
        settle();
    }

    private static void setText(SemanticsNode field, String text) {
        TestHost.setText(field, text);
        settle();
    }

    /** Cancels Compose's endless animations instead of running them. */
    private static final class NoEndlessAnimations extends AbstractCoroutineContextElement implements InfiniteAnimationPolicy {
        NoEndlessAnimations() {
            super(InfiniteAnimationPolicy.Key);
        }

        @Override
        public <R> Object onInfiniteOperation(Function1<? super Continuation<? super R>, ?> block, Continuation<? super R> continuation) {
            throw new CancellationException("endless animations are off in this test");
        }
    }
}
