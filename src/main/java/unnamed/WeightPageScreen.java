/*
 * Builds the weight page from a WeightUiState and the WeightActivity it both reads and calls back
 * into. g first picks which screen body to show and works out a set of visibility flags from
 * uiState.status and activity fields, so every later section reads the same decisions. It then
 * emits nested layout nodes in a set order: the selected body, a blocking-error panel, a
 * searching-for-scale column, a primary action body, a non-blocking error banner, a loading
 * overlay, the dialog for dialogState, and a downloading-update alert. Callbacks are kept between
 * calls through composer.M and h0, and are rebuilt only when composer.i(activity) is true or the
 * kept value equals cf0.a.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class WeightPageScreen implements md1 {
    /**
     * Supplies status, screen, containerData, summary, summaryOption, loadingState and
     * dialogState; g only reads it.
     */
    public final WeightUiState uiState;
    /**
     * Read for flags such as showSummary, measureState, measuredWeight and pendingMeasurement, and
     * also called to render several sections and bound into the click callbacks.
     */
    public final WeightActivity activity;
    /**
     * When true, the searching column is drawn and showPrimaryBody is forced false.
     */
    public final boolean showSearching;
    /**
     * Passed as both the top and the fourth padding value of the inner box; the top gets 124 more
     * with the offline error, and the banner uses it as its top unless measureState is 2.
     */
    public final float topPadding;
    /**
     * Used on both horizontal sides of the inner padded box and of the error banner.
     */
    public final float horizontalPadding;

    public WeightPageScreen(WeightUiState uiState, WeightActivity activity, boolean showSearching, float topPadding, float horizontalPadding) {
        this.uiState = uiState;
        this.activity = activity;
        this.showSearching = showSearching;
        this.topPadding = topPadding;
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * Casts its three arguments to a box scope, a composer and an int. It returns v04.a on both
     * the drawn path and the path that calls composer.S(); the only other exit is the switch's
     * default case, which calls y11.k() and returns null.
     */
    @Override
    public final Object g(Object obj, Object obj2, Object obj3) {
        om2 boxScope = (om2) obj;
        re1 composer = (re1) obj2;
        int param = (Integer) obj3;
        int dirty = param;
        // When param has neither of the bits in 6 set, dirty gains 4 if composer.g(boxScope) is
        // true and 2 otherwise; for example, param 0 with g false gives dirty 2.
        if ((param & 6) == 0) {
            dirty |= composer.g(boxScope) ? 4 : 2;
        }
        // Everything up to the closing else runs only when composer.P returns true. With dirty 2,
        // (2 & 19) is 2 and not 18, so the second argument passed is true.
        if (composer.P(dirty & 1, (dirty & 19) != 18)) {
            // The outer box's modifier starts from sg3.b(1.0f) and boxScope and is then passed
            // through xe2.b with fb0.b and ea5.a; the inner padded box below starts again from
            // sg3.b(1.0f) rather than from this one.
            sa2 contentModifier = xe2.b(h85.e(sg3.b(1.0f), boxScope), fb0.b, ea5.a);
            s72 measurePolicy = gv.d(ja0.Y, false);
            int keyHash = Long.hashCode(composer.T);
            zo2 compositionMap = composer.m();
            sa2 contentModifier2 = bz5.f(composer, contentModifier);
            we0.j.getClass();
            pf0 then = ve0.b;
            // The same emit sequence recurs for every box and column in this method: a0, then
            // l(then) when composer.S is set or k0 otherwise, then wy5 calls that store the
            // measure policy, composition map, key hash and modifier under the ve0 keys. Each such
            // sequence is later balanced by its own q(true).
            composer.a0();
            if (composer.S) {
                composer.l(then);
            } else {
                composer.k0();
            }
            wy5.b(ve0.e, composer, measurePolicy);
            wy5.b(ve0.d, composer, compositionMap);
            final Integer integer = Integer.valueOf(keyHash);
            wy5.b(ve0.f, composer, integer);
            wy5.a(composer, ve0.g);
            wy5.b(ve0.c, composer, contentModifier2);
            // weightUiState and uiState are the same object, and statusState, systemStatusState
            // and later containerState2 all refer to uiState.status, so the different names do not
            // carry different values.
            WeightUiState weightUiState = this.uiState;
            ContainerState containerState = weightUiState.status;
            WeightUiState uiState = this.uiState;
            boolean hasFatalError = false;
            ScreenKind selectedScreen;
            ContainerState statusState = containerState;
            ContainerState systemStatusState = uiState.status;
            // A status error counts as fatal only when gr1.b matches its message against the
            // no-production-categories string.
            if (statusState.hasError && gr1.b(statusState.message, this.activity.getString(R.string.error_no_production_categories))) {
                hasFatalError = true;
            }
            // A summary view, a negative-weight error or a fatal error forces ScreenKind.NONE,
            // which hides every screen body and is also the only screen on which showPrimaryBody
            // can be true.
            if (this.activity.showSummary || this.activity.negativeWeightError || hasFatalError) {
                selectedScreen = ScreenKind.NONE;
            } else {
                selectedScreen = this.uiState.screen;
            }
            // Requires all four conditions: measureState 2, a status error, a message matching the
            // backend-offline string, and any screen except PRODUCTION_CHOICE. Only this flag
            // moves the padded content down.
            boolean hasInitialLoadingError = this.activity.measureState == 2 && systemStatusState.hasError && gr1.b(systemStatusState.message, this.activity.getString(R.string.error_backend_offline)) && selectedScreen != ScreenKind.PRODUCTION_CHOICE;
            // An error counts only when hasError is set and ll3.t(message) is false. The blocking
            // flag then splits it: a blocking error shows only the centered panel, while a
            // non-blocking one shows the banner unless the screen is PRODUCTION_CHOICE.
            boolean hasAnyError = systemStatusState.hasError && !ll3.t(systemStatusState.message);
            boolean showErrorPanelOnly = hasAnyError && systemStatusState.blocking;
            boolean showBusyBanner = hasAnyError && !systemStatusState.blocking && selectedScreen != ScreenKind.PRODUCTION_CHOICE;
            // A pending measurement or the COMPLETED screen sets this flag, and its only use is to
            // keep the primary body hidden.
            boolean showScaleOverlay = this.activity.pendingMeasurement != null || selectedScreen == ScreenKind.COMPLETED;
            // Example: showSummary is true, there is no error, nothing is being searched or
            // measured, and primaryActionVisible is true, so the screen becomes NONE and this flag
            // is true. With both action flags false it stays false even on NONE.
            boolean showPrimaryBody = selectedScreen == ScreenKind.NONE && !showErrorPanelOnly && !this.showSearching && !showScaleOverlay && (systemStatusState.primaryActionVisible || systemStatusState.secondaryActionVisible);
            ContainerState containerState2 = systemStatusState;
            sa2 contentModifier3 = sg3.b(1.0f);
            // Leave room for the offline error banner above the content.
            float topOffset;
            if (hasInitialLoadingError) {
                topOffset = this.topPadding + 124.0f;
            } else {
                topOffset = this.topPadding;
            }
            float f = this.horizontalPadding;
            // Horizontal, top offset, horizontal, topPadding: with topPadding 16 and the offline
            // error, the top value becomes 140 while the fourth stays 16.
            sa2 paddedModifier = h85.i(contentModifier3, f, topOffset, f, this.topPadding);
            s72 measurePolicy3 = gv.d(ja0.Y, false);
            int keyHash2 = Long.hashCode(composer.T);
            zo2 composition = composer.m();
            sa2 contentModifier4 = bz5.f(composer, paddedModifier);
            composer.a0();
            if (composer.S) {
                composer.l(then);
            } else {
                composer.k0();
            }
            wy5.b(ve0.e, composer, measurePolicy3);
            wy5.b(ve0.d, composer, composition);
            // xj0.t takes the key hash, the composer and the ve0.f and ve0.g keys in one call,
            // where the outer box used separate wy5 calls for the same two keys.
            xj0.t(keyHash2, composer, ve0.f, composer, ve0.g);
            wy5.b(ve0.c, composer, contentModifier4);
            // Cases 1 to 6 each draw one screen body. Case 0 only opens and closes a group. Any
            // other ordinal reaches default, which returns null before the error, loading and
            // dialog sections are built.
            switch (selectedScreen.ordinal()) {
                case 0:
                    composer.X(650144500);
                    composer.q(false);
                    break;
                case 1: {
                    composer.X(-1320273681);
                    // Every body receives hasWeight as measuredWeight > 0, so a zero or negative
                    // reading passes false.
                    boolean hasWeight = this.activity.measuredWeight > 0.0d;
                    // Chooses renderContainerCategories when the activity reports several
                    // container options, otherwise renderContainerPicker with true as its second
                    // argument. The trailing ints 0 and 48 are passed through unchanged.
                    if (this.activity.hasMultipleContainerOptions()) {
                        composer.X(-1320147945);
                        this.activity.renderContainerCategories(hasWeight, composer, 0);
                        composer.q(false);
                    } else {
                        composer.X(-1320015978);
                        this.activity.renderContainerPicker(hasWeight, true, composer, 48);
                        composer.q(false);
                    }
                    composer.q(false);
                    break;
                }
                case 2: {
                    composer.X(-1319685270);
                    boolean hasWeight = this.activity.measuredWeight > 0.0d;
                    this.activity.renderContainerList(this.uiState.containerData.containers, hasWeight, composer, 0);
                    composer.q(false);
                    break;
                }
                case 3: {
                    composer.X(-1319300219);
                    boolean hasWeight = this.activity.measuredWeight > 0.0d;
                    // The click handler is taken from composer.M(). A new ButtonRowUpdater bound
                    // to onClickWithId is built and handed to h0 only when composer.i(activity)
                    // returns true or the value equals cf0.a. The last constructor argument
                    // differs per screen: 11 here, then 12 and 13.
                    boolean changed = composer.i(this.activity);
                    Object onClick = composer.M();
                    if (changed || onClick == cf0.a) {
                        onClick = new ButtonRowUpdater(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, 0, 11);
                        composer.h0(onClick);
                    }
                    ClickHandlers.b((wc1) onClick, 0, 0, hasWeight, composer, 0);
                    composer.q(false);
                    break;
                }
                case 4: {
                    composer.X(-1318937674);
                    boolean hasWeight = this.activity.measuredWeight > 0.0d;
                    ArrayList arrayList;
                    // Production categories are used only when productionMode is on and
                    // selectedProductionType is 1; otherwise the general categories are used. A
                    // null dataHandler calls gr1.h with the field name and then executes throw
                    // null, which raises a NullPointerException, so no body is drawn.
                    if (this.activity.productionMode && this.activity.selectedProductionType == 1) {
                        DataHandler resolvedDataHandler = this.activity.dataHandler;
                        if (resolvedDataHandler == null) {
                            gr1.h("dataHandler");
                            throw null;
                        }
                        arrayList = resolvedDataHandler.getProductionCategories();
                    } else {
                        DataHandler resolvedDataHandler2 = this.activity.dataHandler;
                        if (resolvedDataHandler2 == null) {
                            gr1.h("dataHandler");
                            throw null;
                        }
                        arrayList = resolvedDataHandler2.getCategories();
                    }
                    boolean changed = composer.i(this.activity);
                    Object onClick = composer.M();
                    if (changed || onClick == cf0.a) {
                        onClick = new ButtonRowUpdater(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, 0, 12);
                        composer.h0(onClick);
                    }
                    CategoryButtons.a(arrayList, (wc1) onClick, hasWeight, composer, 0);
                    composer.q(false);
                    break;
                }
                case 5: {
                    composer.X(-1318206136);
                    boolean hasWeight = this.activity.measuredWeight > 0.0d;
                    ArrayList arrayList2;
                    if (this.activity.productionMode && this.activity.selectedProductionType == 1) {
                        DataHandler resolvedDataHandler3 = this.activity.dataHandler;
                        if (resolvedDataHandler3 == null) {
                            gr1.h("dataHandler");
                            throw null;
                        }
                        arrayList2 = resolvedDataHandler3.getProductionCategories();
                    } else {
                        DataHandler resolvedDataHandler4 = this.activity.dataHandler;
                        if (resolvedDataHandler4 == null) {
                            gr1.h("dataHandler");
                            throw null;
                        }
                        arrayList2 = resolvedDataHandler4.getCategories();
                    }
                    // A linear search keeps the first category whose id equals weightCategoryId;
                    // later duplicates are ignored. With no match or an empty list, the detail
                    // view is skipped, but a group is still opened and closed on the else branch.
                    Object match = null;
                    Iterator categoryIterator = arrayList2.iterator();
                    while (true) {
                        if (!categoryIterator.hasNext()) {
                            break;
                        }
                        Object element = categoryIterator.next();
                        int categoryId = ((CategoryRecord) element).id;
                        if (categoryId == this.activity.weightCategoryId) {
                            match = element;
                            break;
                        }
                    }
                    CategoryRecord selectedCategory = (CategoryRecord) match;
                    if (selectedCategory != null) {
                        composer.X(-1317709795);
                        boolean changed = composer.i(this.activity);
                        Object onClick = composer.M();
                        if (changed || onClick == cf0.a) {
                            onClick = new ButtonRowUpdater(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, 0, 13);
                            composer.h0(onClick);
                        }
                        CategoryDetail.a(selectedCategory, (wc1) onClick, hasWeight, composer, 8);
                        composer.q(false);
                    } else {
                        composer.X(-1317400663);
                        composer.q(false);
                    }
                    composer.q(false);
                    break;
                }
                case 6: {
                    composer.X(-1317119121);
                    // The summary body reads weightUiState.summary. Its option flag is true only
                    // when both the activity's summaryOptionEnabled and the state's
                    // summaryOption.enabled are set.
                    SummaryData summary = weightUiState.summary;
                    SummaryContent.a(summary.sourceType, summary.entries, this.activity.summaryOptionEnabled && weightUiState.summaryOption.enabled, composer, 0);
                    composer.q(false);
                    break;
                }
                default:
                    composer.X(650145956);
                    composer.q(false);
                    y11.k();
                    return null;
            }
            pa2 baseModifier = pa2.a;
            // For a blocking error, a box aligned by ja0.Z holds the status message, drawn by
            // Progress.b with true. The non-blocking banner further down calls the same Progress.b
            // with false.
            if (showErrorPanelOnly) {
                composer.X(-1316694173);
                yt centerAlignment = ja0.Z;
                sa2 alignment = kv.a(sg3.c(baseModifier, 1.0f), centerAlignment);
                s72 measurePolicy4 = gv.d(ja0.Y, false);
                int keyHash4 = Long.hashCode(composer.T);
                zo2 composition2 = composer.m();
                sa2 contentModifier5 = bz5.f(composer, alignment);
                we0.j.getClass();
                pf0 then2 = ve0.b;
                composer.a0();
                if (composer.S) {
                    composer.l(then2);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, measurePolicy4);
                wy5.b(ve0.d, composer, composition2);
                final Integer integer2 = Integer.valueOf(keyHash4);
                wy5.b(ve0.f, composer, integer2);
                wy5.a(composer, ve0.g);
                wy5.b(ve0.c, composer, contentModifier5);
                final String str = containerState2.message;
                sa2 messageModifier = kv.a(baseModifier, centerAlignment);
                Progress.b(str, true, messageModifier, composer, 390);
                // q(true) balances this box's a0 and q(false) the X group. The conditional
                // sections below end the same way, or with q(false) alone when they emit nothing.
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(-1316126222);
                composer.q(false);
            }
            // Draws a box holding a column that shows wv2.a in colour fb0.d, followed by the
            // searching-for-scale text padded by 20 through h85.j. Two q(true) calls follow
            // because both the box and the column were opened.
            if (this.showSearching) {
                composer.X(-1316050737);
                sa2 searchModifier = sg3.b(1.0f);
                s72 measurePolicy5 = gv.d(ja0.m0, false);
                int keyHash5 = Long.hashCode(composer.T);
                zo2 composition3 = composer.m();
                sa2 contentModifier6 = bz5.f(composer, searchModifier);
                we0.j.getClass();
                pf0 then3 = ve0.b;
                composer.a0();
                if (composer.S) {
                    composer.l(then3);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, measurePolicy5);
                wy5.b(ve0.d, composer, composition3);
                final Integer integer3 = Integer.valueOf(keyHash5);
                wy5.b(ve0.f, composer, integer3);
                wy5.a(composer, ve0.g);
                wy5.b(ve0.c, composer, contentModifier6);
                tb0 columnPolicy = rb0.a(k72.c, ja0.v0, composer, 48);
                int keyHash6 = Long.hashCode(composer.T);
                zo2 composition4 = composer.m();
                sa2 columnModifier = bz5.f(composer, baseModifier);
                composer.a0();
                if (composer.S) {
                    composer.l(then3);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, columnPolicy);
                wy5.b(ve0.d, composer, composition4);
                xj0.t(keyHash6, composer, ve0.f, composer, ve0.g);
                wy5.b(ve0.c, composer, columnModifier);
                long textColor = fb0.d;
                wv2.a(null, textColor, 0.0f, 0L, 0, 0.0f, composer, 48, 61);
                sa2 contentModifier7 = h85.j(baseModifier, 0.0f, 20.0f, 0.0f, 0.0f, 13);
                final String string = su5.e(R.string.info_searching_for_scale, composer);
                nu3.b(string, contentModifier7, textColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 432, 0, 262136);
                composer.q(true);
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(-1315186798);
                composer.q(false);
            }
            // ActivityAction instances with codes 6 and 7 are kept the same way as the click
            // handlers and passed to Progress.c together with the two action visibility flags.
            if (showPrimaryBody) {
                composer.X(-1315111096);
                sa2 overlayModifier = kv.a(baseModifier, ja0.k0);
                s72 measurePolicy6 = gv.d(ja0.Y, false);
                int keyHash7 = Long.hashCode(composer.T);
                zo2 composition5 = composer.m();
                sa2 contentModifier8 = bz5.f(composer, overlayModifier);
                we0.j.getClass();
                pf0 then4 = ve0.b;
                composer.a0();
                if (composer.S) {
                    composer.l(then4);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, measurePolicy6);
                wy5.b(ve0.d, composer, composition5);
                final Integer integer4 = Integer.valueOf(keyHash7);
                wy5.b(ve0.f, composer, integer4);
                wy5.a(composer, ve0.g);
                wy5.b(ve0.c, composer, contentModifier8);
                boolean primaryActionVisible = systemStatusState.primaryActionVisible;
                boolean secondaryActionVisible = systemStatusState.secondaryActionVisible;
                boolean changed = composer.i(this.activity);
                Object activityAction = composer.M();
                if (changed || activityAction == cf0.a) {
                    activityAction = new ActivityAction(this.activity, 6);
                    composer.h0(activityAction);
                }
                uc1 primaryAction = (uc1) activityAction;
                boolean changed2 = composer.i(this.activity);
                Object activityAction2 = composer.M();
                if (changed2 || activityAction2 == cf0.a) {
                    activityAction2 = new ActivityAction(this.activity, 7);
                    composer.h0(activityAction2);
                }
                Progress.c(primaryActionVisible, secondaryActionVisible, primaryAction, (uc1) activityAction2, null, composer, 6);
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(-1314148174);
                composer.q(false);
            }
            // Balances the a0 of the padded box opened before the switch, so the banner, loading
            // and dialog sections that follow sit only inside the outer box.
            composer.q(true);
            if (showBusyBanner) {
                composer.X(-1554036262);
                // The banner's top padding drops to 0 when measureState is 2, the same state in
                // which hasInitialLoadingError adds 124 above the padded content; otherwise
                // topPadding is used.
                sa2 bannerModifier = kv.a(h85.j(sg3.c(baseModifier, 1.0f), this.horizontalPadding, this.activity.measureState == 2 ? 0.0f : this.topPadding, this.horizontalPadding, 0.0f, 8), ja0.Y);
                s72 measurePolicy7 = gv.d(ja0.Y, false);
                int keyHash8 = Long.hashCode(composer.T);
                zo2 composition6 = composer.m();
                sa2 contentModifier9 = bz5.f(composer, bannerModifier);
                we0.j.getClass();
                pf0 then5 = ve0.b;
                composer.a0();
                if (composer.S) {
                    composer.l(then5);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, measurePolicy7);
                wy5.b(ve0.d, composer, composition6);
                final Integer integer5 = Integer.valueOf(keyHash8);
                wy5.b(ve0.f, composer, integer5);
                wy5.a(composer, ve0.g);
                wy5.b(ve0.c, composer, contentModifier9);
                final String str2 = containerState2.message;
                sa2 messageModifier2 = kv.a(baseModifier, ja0.Y);
                Progress.b(str2, false, messageModifier2, composer, 390);
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(-1553238632);
                composer.q(false);
            }
            // The overlay appears when loadingState is waiting or busy. Only waiting adds the
            // please-wait text, padded by 64, so busy alone shows just the wv2.a call.
            LoadingState loadingState = this.uiState.loadingState;
            boolean showWaitText = loadingState.waiting;
            boolean busy = loadingState.busy;
            if (!showWaitText && !busy) {
                composer.X(-1552412296);
                composer.q(false);
            } else {
                composer.X(-1552973520);
                sa2 loadingModifier = sg3.b(1.0f);
                s72 measurePolicy8 = gv.d(ja0.m0, false);
                int keyHash9 = Long.hashCode(composer.T);
                zo2 composition7 = composer.m();
                sa2 contentModifier10 = bz5.f(composer, loadingModifier);
                we0.j.getClass();
                pf0 then6 = ve0.b;
                composer.a0();
                if (composer.S) {
                    composer.l(then6);
                } else {
                    composer.k0();
                }
                wy5.b(ve0.e, composer, measurePolicy8);
                wy5.b(ve0.d, composer, composition7);
                final Integer integer6 = Integer.valueOf(keyHash9);
                wy5.b(ve0.f, composer, integer6);
                wy5.a(composer, ve0.g);
                wy5.b(ve0.c, composer, contentModifier10);
                wv2.a(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
                if (showWaitText) {
                    composer.X(-1197936902);
                    final String string2 = this.activity.getString(R.string.text_please_wait);
                    sa2 contentModifier11 = h85.j(baseModifier, 0.0f, 64.0f, 0.0f, 0.0f, 13);
                    nu3.b(string2, contentModifier11, fb0.d, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 432, 0, 262136);
                    composer.q(false);
                } else {
                    composer.X(-1197654368);
                    composer.q(false);
                }
                composer.q(true);
                composer.q(false);
            }
            // ActivityAction codes 8 and 9 are built or reused even when no dialog is shown, and
            // are passed with dialogState to renderDialogState on every drawn pass that gets past
            // the switch.
            boolean changed3 = composer.i(this.activity);
            Object activityAction3 = composer.M();
            if (changed3 || activityAction3 == cf0.a) {
                activityAction3 = new ActivityAction(this.activity, 8);
                composer.h0(activityAction3);
            }
            uc1 dismissAction = (uc1) activityAction3;
            boolean changed4 = composer.i(this.activity);
            Object activityAction4 = composer.M();
            if (changed4 || activityAction4 == cf0.a) {
                activityAction4 = new ActivityAction(this.activity, 9);
                composer.h0(activityAction4);
            }
            this.activity.renderDialogState(weightUiState.dialogState, dismissAction, (uc1) activityAction4, composer, 0);
            // busyState's value controls a downloading-update alert whose text is statusText's
            // current value. Its cancel callback is a FunctionReferenceCancel bound to
            // cancelUpdateDownload and kept like the other callbacks, and ActivityContent with
            // code 2 supplies content wrapped by sy5.c.
            if (((Boolean) this.activity.busyState.getValue()).booleanValue()) {
                composer.X(-1551949807);
                final String title = su5.e(R.string.dialog_title_downloading_update, composer);
                final String progressText = (String) this.activity.statusText.getValue();
                boolean changed5 = composer.i(this.activity);
                Object functionReferenceCancel = composer.M();
                if (changed5 || functionReferenceCancel == cf0.a) {
                    functionReferenceCancel = new FunctionReferenceCancel(0, this.activity, WeightActivity.class, "cancelUpdateDownload", "cancelUpdateDownload()V", 0, 0, 5);
                    composer.h0(functionReferenceCancel);
                }
                final String cancelLabel = this.activity.getString(R.string.action_cancel);
                ActivityContent dialogContent = new ActivityContent(this.activity, 2, (byte) 0);
                AlertLayout.a(title, progressText, null, null, (uc1) functionReferenceCancel, cancelLabel, null, null, 0L, 0L, 0L, false, false, sy5.c(-1164492793, dialogContent, composer), composer, 0, 3120, 6092);
                composer.q(false);
            } else {
                composer.X(-1550466984);
                composer.q(false);
            }
            // Balances the outer box's a0 from the start of the drawn branch.
            composer.q(true);
        } else {
            // Taken when composer.P returns false: nothing is built here, and the method still
            // returns v04.a.
            composer.S();
        }
        return v04.a;
    }
}
