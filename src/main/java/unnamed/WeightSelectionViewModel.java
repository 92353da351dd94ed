/*
 * Keeps the weighing screen's UI state in one Compose snapshot state and changes it through
 * dispatch, which turns each WeightEvent into a copy of the current state with one part replaced.
 * Each dispatched copy then goes through reduce, which rebuilds the bottom bar from the settings
 * field and the current screen before the state is written. A separate SelectionState tracks the
 * selection step: reset picks a starting step, and updateStage maps the step to a screen and
 * dispatches ChangeScreen only when the screen differs.
 */
package unnamed;

import android.util.Log;
import androidx.compose.runtime.SnapshotStateKt;

public final class WeightSelectionViewModel extends BaseViewModel {
    /**
     * structuralEqualityPolicy treats a write of an equal state as no change, so observers are not
     * notified.
     */
    public final MutableValue state = SnapshotStateKt.mutableStateOf(new WeightUiState(
            true, new BottomBarState("", false, 1, 0, false, false, true, false, false, "", "", 0.0d),
            new ErrorPanel("", false, false, false, false),
            new OverlayFlags(false, false),
            new NoticeState("", false),
            new PromptState("", true),
            WeightScreen.NONE, NoDialog.INSTANCE, ""), SnapshotStateKt.structuralEqualityPolicy());

    public final SelectionState selectionState;
    /**
     * reduce reads this on every dispatch; replacing it changes the visible bottom bar only when
     * the next event is dispatched.
     */
    public WeightSettings settings = new WeightSettings(false, false, false, false, false, false, false, 1, 0, false, ScaleStatus.WAITING, 0.0d, 0.0d);

    /**
     * The constructor sets the step directly and does not dispatch, so the screen stays NONE until
     * reset or updateStage runs.
     */
    public WeightSelectionViewModel() {
        SelectionState ctx = new SelectionState();
        ctx.step = SelectionStep.CONTAINER_CATEGORIES;
        ctx.containerSelection = true;
        ctx.hasCategories = true;
        this.selectionState = ctx;
    }

    public final WeightUiState getState() { return (WeightUiState) state.getValue(); }

    public final void dispatch(WeightEvent event) {
        WeightUiState current = getState();
        WeightUiState updated;
        // Events are matched by type; an unmatched type calls UnexpectedBranch.fail and returns
        // without writing state.
        switch (event) {
            case ShowDialog e -> updated = WeightUiState.copy(current, false, null, null, null, null, null, null, e.dialog, null, 767);
            case DismissDialog ignored -> updated = WeightUiState.copy(current, false, null, null, null, null, null, null, NoDialog.INSTANCE, null, 767);
            case SetSecondaryOverlay e -> updated = WeightUiState.copy(current, false, null, null, new OverlayFlags(current.overlay.primary, e.visible), null, null, null, null, null, 1007);
            case SetPrimaryOverlay e -> updated = WeightUiState.copy(current, false, null, null, new OverlayFlags(e.visible, current.overlay.secondary), null, null, null, null, null, 1007);
            case ShowError e -> updated = WeightUiState.copy(current, false, null, new ErrorPanel(e.message, true, e.dismissible, e.showPrimary, e.showSecondary), null, null, null, null, null, null, 1015);
            case ClearError ignored -> updated = WeightUiState.copy(current, false, null, new ErrorPanel("", false, false, false, false), null, null, null, null, null, null, 1015);
            // Keeps the panel's message, visibility and dismissible flag, replacing only the two
            // action flags.
            case UpdateErrorActions e -> { ErrorPanel ne = new ErrorPanel(current.errorPanel.message, current.errorPanel.visible, current.errorPanel.dismissible, e.showPrimary, e.showSecondary);
                updated = WeightUiState.copy(current, false, null, ne, null, null, null, null, null, null, 1015); }
            case ChangeScreen e -> updated = WeightUiState.copy(current, false, null, null, null, null, null, e.screen, null, null, 895);
            case ShowNotice e -> updated = WeightUiState.copy(current, false, null, null, null, new NoticeState(e.message, true), null, null, null, null, 991);
            case HideNotice ignored -> updated = WeightUiState.copy(current, false, null, null, null, new NoticeState("", false), null, null, null, null, 991);
            case SetLoading e -> updated = WeightUiState.copy(current, e.loading, null, null, null, null, null, null, null, null, 1021);
            case UpdateBottomBar e -> { BottomBarState bv = current.bottom;
                // Each event field replaces the bar's value only when it is non-null, so an event
                // that sets only the weight keeps battery, sync, rfid, group and max weight.
                String batt = e.battery != null ? e.battery : bv.battery;
                int weight = e.weight != null ? e.weight : bv.weight;
                boolean sync = e.syncEnabled != null ? e.syncEnabled : bv.syncEnabled;
                String rfid = e.rfid != null ? e.rfid : bv.rfid;
                String grp = e.group != null ? e.group : bv.group;
                double maxW = e.maxWeight != null ? e.maxWeight : bv.maxWeight;
                BottomBarState nb = BottomBarState.copy(bv, batt, bv.countVisible, bv.count, weight, bv.taraVisible, bv.acceptEnabled, false, false, sync, rfid, grp, maxW, 192);
                updated = WeightUiState.copy(current, false, nb, null, null, null, null, null, null, null, 1019); }
            case ShowPrompt e -> updated = WeightUiState.copy(current, false, null, null, null, null, new PromptState(e.message, true), null, null, null, 959);
            case HidePrompt ignored -> updated = WeightUiState.copy(current, false, null, null, null, null, new PromptState("", false), null, null, null, 959);
            case SetScreenKey e -> updated = WeightUiState.copy(current, false, null, null, null, null, null, null, null, e.key, 511);
            default -> {
                UnexpectedBranch.fail();
                return;
            }
        }
        // Each event, whatever part it changed, also passes through reduce, so the
        // settings-derived bottom-bar flags are rebuilt on every state write.
        WeightUiState reduced = reduce(updated);
        state.setValue(reduced);
    }

    public final WeightUiState reduce(WeightUiState current) {
        BottomBarState cur = current.bottom;
        WeightScreen st_ = current.screen;
        boolean capEn = this.settings.captureEnabled;
        boolean utoOff = this.settings.autoOff;
        boolean apiAv = this.settings.apiAvailable;
        boolean api = this.settings.apiEnabled;
        boolean locOk = this.settings.locationOk;
        boolean locReq = this.settings.locationRequired;
        boolean allCat = this.settings.allCategories;
        int batt = this.settings.batchSize;
        boolean tara = this.settings.taraActive;
        ScaleStatus wc = this.settings.scaleStatus;
        double taraF = this.settings.weightDelta;
        double startW = this.settings.startThreshold;
        // cn is true on the two category screens; cfg, which shows the count with batchSize,
        // additionally needs allCategories, locationOk and locationRequired.
        boolean cn = st_ == WeightScreen.CATEGORIES || st_ == WeightScreen.SUB_CATEGORIES;
        boolean cfg = allCat && locOk && locReq && cn;
        // Screens are matched by declaration order
        switch (st_.ordinal()) {
            // Ordinals 0, 1 and 6 clear tara; 2 keeps settings.taraActive; 3 sets it only with
            // autoOff and api off and capture on; 4 also sets it whenever location is ok; 5 always
            // sets it.
            case 0, 1, 6 -> tara = false;
            case 2 -> { }
            case 3 -> tara = !utoOff && !api && capEn;
            case 4 -> tara = locOk || !utoOff && !api && capEn;
            case 5 -> tara = true;
            default -> {
                UnexpectedBranch.fail();
                return null;
            }
        }
        // Accept needs WEIGHT_INCREASE and a delta whose magnitude reaches the threshold: a delta
        // of -3.0 with threshold 2.5 qualifies, 2.0 does not.
        boolean cfg2 = wc == ScaleStatus.WEIGHT_INCREASE && Math.abs(taraF) >= startW;
        // On category screens this depends only on autoOff being true and apiAvailable false; on
        // other screens it is just the opposite of tara.
        boolean showCa = cn ? utoOff && !apiAv : !tara;
        boolean enAc = showCa && cfg2;
        boolean enTara = showCa && (wc == ScaleStatus.WEIGHT_INCREASE || wc == ScaleStatus.CALIBRATED);
        boolean hideNf = st_ == WeightScreen.CONTAINER_CATEGORIES || st_ == WeightScreen.CONTAINERS;
        // The flag passed after apiAv needs the API available, a screen other than the two
        // container screens, and a scale status other than WAITING or SYNCING.
        boolean inProc = wc == ScaleStatus.WAITING || wc == ScaleStatus.SYNCING;
        // The count passed is batchSize only when cfg holds, otherwise 1.
        BottomBarState newBot = BottomBarState.copy(cur, null, cfg, cfg ? batt : 1, 0, tara, enAc, enTara, apiAv, apiAv && !hideNf && !inProc, null, null, 0.0d, 3593);
        // Only the bottom bar is replaced; the screen and other parts come from the event's copy.
        return WeightUiState.copy(current, false, newBot, null, null, null, null, null, null, null, 1019);
    }

    public final void reset(boolean hasCat, boolean hasSubCat, boolean reset) {
        SelectionState ctx = this.selectionState;
        ctx.productionChoice = hasCat;
        ctx.containerSelection = hasSubCat;
        ctx.hasCategories = reset;
        // With hasSubCat, reset chooses CONTAINER_CATEGORIES or CONTAINERS; otherwise hasCat
        // chooses PRODUCTION_CHOICE or CATEGORIES, so reset(true, false, x) starts at
        // PRODUCTION_CHOICE.
        SelectionStep initial = hasSubCat ? (reset ? SelectionStep.CONTAINER_CATEGORIES : SelectionStep.CONTAINERS)
                : hasCat ? SelectionStep.PRODUCTION_CHOICE : SelectionStep.CATEGORIES;
        ctx.step = initial;
        Log.d("WeightSelectionController", "reset: state=" + initial + " csel=" + hasSubCat + " hasCat=" + reset);
        updateStage();
    }

    public final void updateStage() {
        WeightScreen stage;
        // Steps are matched by declaration order
        switch (((SelectionStep) this.selectionState.step).ordinal()) {
            case 0 -> stage = WeightScreen.CONTAINER_CATEGORIES;
            case 1 -> stage = WeightScreen.CONTAINERS;
            case 2 -> stage = WeightScreen.PRODUCTION_CHOICE;
            case 3 -> stage = WeightScreen.CATEGORIES;
            case 4 -> stage = WeightScreen.SUB_CATEGORIES;
            // No step maps to NONE, so the first updateStage call always moves the screen away
            // from its initial NONE.
            case 5 -> stage = WeightScreen.COMPLETED;
            default -> {
                UnexpectedBranch.fail();
                return;
            }
        }
        // Dispatching only on a real change avoids running reduce and writing state when the step
        // already matches the screen.
        if (getState().screen != stage) {
            dispatch(new ChangeScreen(stage));
        }
    }
}
