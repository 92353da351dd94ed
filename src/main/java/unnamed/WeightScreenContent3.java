/*
 * Renders the weighing screen body for one content padding: a full-size background box that holds
 * a padded step box, followed by message, loading and dialog layers. The step comes from uiState
 * unless the activity blocks or pauses the step flow, or production reports missing categories; in
 * those cases it is NONE. Inside the step box it draws the panel for that step, then the optional
 * production warning, scale-search and recovery overlays. After closing the step box it adds the
 * inline production message, the loading spinner, the error and weight-value dialogs,
 * bluetoothRecovery content, and the install-permission, update-prompt and download dialogs.
 * Handlers bound to the activity are kept in composer slots and rebuilt only when the activity
 * instance changes.
 */
package unnamed;

import android.util.Log;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;
import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the values captured for one render. invoke takes the content padding, the composer and a
 * flags integer, in that order, and casts each argument without checking its type.
 */
public final class WeightScreenContent3 implements TypographySpec {
    public final WeightActivity activity;
    /**
     * Supplies the step, step data, production info, summary, settings, loading flags and error
     * info that are read during the render.
     */
    public final WeightUiState uiState;
    /**
     * When true, a centred spinner and a searching-for-scale label cover the step box, and the
     * recovery indicator is hidden.
     */
    public final boolean searching;
    /**
     * Base top padding of the step box, raised by 124 while the backend is offline. It is also the
     * fourth value passed to paddingEach, and the inline message's second padding value outside
     * layout mode 2.
     */
    public final float startPadding;
    /**
     * Passed as the first and third padding values, both for the step box and for the inline
     * message.
     */
    public final float verticalPadding;

    public WeightScreenContent3(WeightUiState uiState, WeightActivity activity, boolean searching, float startPadding, float verticalPadding) {
        this.uiState = uiState;
        this.activity = activity;
        this.searching = searching;
        this.startPadding = startPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override public final Object invoke(Object obj, Object obj2, Object obj3) {
        ContentPadding contentPadding = (ContentPadding) obj;
        BoxAlignment center = Alignments.center;
        BoxAlignment topStart = Alignments.topStart;
        UiComposer composer = (UiComposer) obj2;
        int intValue = ((Integer) obj3).intValue();
        // Throws NullPointerException when the padding is null, before any group or node is
        // emitted.
        contentPadding.getClass();
        // When the caller left the bits under mask 6 empty, they are filled in here: 4 if the
        // composer reports that the padding changed, otherwise 2.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(contentPadding)
                    ? 4 : 2;
        }
        // The second argument is false only when the bits under mask 19 equal 18; for example,
        // incoming flags 16 with unchanged padding become 18. If the composer then declines, the
        // group is skipped and Unit is returned, so nothing below runs.
        if (!composer.shouldExecute(intValue & 1, (intValue & 19) != 18)) {
            composer.skipToGroupEnd();
            return UnitValue.instance;
        }
        // Root box: it fills the space and is inset by the content padding. Because background
        // wraps the padded modifier, the colour and shape cover only the area inside the padding.
        UiModifier rootModifier = BackgroundModifiers.background(
                PaddingModifiers.padding(SizeModifiers.fillMaxSize(1.0f), contentPadding),
                ColorPalette.background, ShapeDefaults.defaultShape);
        LayoutPolicy policy = BoxLayouts.boxPolicy(topStart, false);
        // Long.hashCode folds the composer's 64-bit compound key into the int that the node
        // stores.
        int keyHash = Long.hashCode(composer.compoundKeyHash);
        LocalValueMap localMap = composer.currentLocalMap();
        // Every node here follows the same order: materialize the modifier, start the node, create
        // or reuse it, set the measure policy, local map and key hash, run initNode, and set the
        // modifier last.
        UiModifier materialized = ComposedModifiers.materialize(composer, rootModifier);
        ComposeNodes.companion.getClass();
        NodeFactory constructor = ComposeNodeSetters.constructor;
        composer.startNode();
        // When the composer is inserting, a node is created from the shared constructor; on later
        // renders the existing node at this position is reused.
        if (composer.inserting) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        NodeSetter setMeasurePolicy = ComposeNodeSetters.setMeasurePolicy;
        NodeUpdater.set(setMeasurePolicy, composer, policy);
        NodeSetter setLocalMap = ComposeNodeSetters.setLocalMap;
        NodeUpdater.set(setLocalMap, composer, localMap);
        Integer num = keyHash;
        NodeSetter setKeyHash = ComposeNodeSetters.setKeyHash;
        NodeUpdater.set(setKeyHash, composer, num);
        NodeInitializer initNode = ComposeNodeSetters.initNode;
        NodeUpdater.init(composer, initNode);
        NodeSetter setModifier = ComposeNodeSetters.setModifier;
        NodeUpdater.set(setModifier, composer, materialized);
        ProductionInfo production = this.uiState.production;
        // The message is compared as exact text with the localized resource string, so only that
        // wording counts. When this is true, the step below falls back to NONE.
        boolean noCategories = production.visible && Checks.areEqual(production.message, this.activity.getString(R.string.error_no_production_categories));
        ObservableState updateDownloading = this.activity.updateDownloading;
        ObservableState weightValueState = this.activity.weightValueState;
        ObservableState visibleCategoryIds = this.activity.visibleCategoryIds;
        StepType type = StepType.NONE;
        // The step from uiState is used only when the activity neither blocks nor pauses the step
        // flow and production does not report missing categories.
        if (!this.activity.isStepFlowBlocked() && !this.activity.stepFlowPaused && !noCategories) {
            type = this.uiState.step;
        }
        // Offline spacing applies only in layout mode 2, for a visible message that equals the
        // localized backend-offline string, and never on the production-choice step.
        boolean backendOffline = this.activity.layoutMode == 2 && production.visible && Checks.areEqual(production.message, this.activity.getString(R.string.error_backend_offline)) && type != StepType.PRODUCTION_CHOICE;
        boolean hasMessage = production.visible && !StringHelpers.isBlank(production.message);
        // An overlay message goes on top of the step box, and a non-overlay one becomes the inline
        // banner after it, except on the production-choice step. A hidden or blank message shows
        // neither, and the two flags can never both be true.
        boolean showProductionWarning = hasMessage && production.overlay;
        boolean showProductionMessage = hasMessage && !production.overlay && type != StepType.PRODUCTION_CHOICE;
        // Used only to hide the recovery indicator while a pending result exists or the step is
        // COMPLETED.
        boolean showClosePrompt = this.activity.pendingResult != null || type == StepType.COMPLETED;
        // For example, on the NONE step with no warning overlay, no search and no close prompt,
        // primary false and secondary true is enough to show the indicator. With both flags false
        // it stays hidden.
        boolean showRecoveryIndicator = type == StepType.NONE && !showProductionWarning && !this.searching && !showClosePrompt && (production.primaryStatus || production.secondaryStatus);
        UiModifier fullSize = SizeModifiers.fillMaxSize(1.0f);
        // Leaves room above the step content for the offline banner
        float topPadding = backendOffline ? 124.0f + this.startPadding : this.startPadding;
        // Example: startPadding 16 and verticalPadding 8 with the backend offline give the values
        // 8, 140, 8, 16.
        UiModifier stepModifier = PaddingModifiers.paddingEach(fullSize, this.verticalPadding, topPadding, this.verticalPadding, this.startPadding);
        LayoutPolicy stepPolicy = BoxLayouts.boxPolicy(topStart, false);
        int stepKeyHash = Long.hashCode(composer.compoundKeyHash);
        LocalValueMap stepLocalMap = composer.currentLocalMap();
        UiModifier stepMaterialized = ComposedModifiers.materialize(composer, stepModifier);
        composer.startNode();
        if (composer.inserting) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        NodeUpdater.set(setMeasurePolicy, composer, stepPolicy);
        NodeUpdater.set(setLocalMap, composer, stepLocalMap);
        RuntimeHelpers.setKeyHashAndInit(stepKeyHash, composer, setKeyHash, composer, initNode);
        NodeUpdater.set(setModifier, composer, stepMaterialized);
        // Sentinel returned by rememberedValue for a slot that has never been written; every
        // handler block compares against it.
        EmptyMarker empty = ComposerConstants.empty;
        // Each case opens its own replace group with a distinct key and closes it, so changing the
        // step replaces the whole subtree instead of reusing another case's slots.
        switch (type.ordinal()) {
            case 0:
                // This ordinal emits an empty group, so the step box holds only the overlays
                // below.
                composer.startReplaceGroup(650144500);
                composer.endGroup(false);
                break;

            case 1: {
                composer.startReplaceGroup(-1320273681);
                // Any weight above zero counts; 0.0 or a negative weight gives false. Every step
                // panel receives this flag.
                boolean hasWeight = this.activity.currentWeight > 0.0;
                // The simple and detailed panels sit in separate inner groups, so a mode change
                // swaps the subtree. The first endGroup closes the inner group and the second
                // closes the case group.
                if (this.activity.isSimpleMode()) {
                    composer.startReplaceGroup(-1320147945);
                    this.activity.WeightPanel(hasWeight, composer, 0);
                }

                else {
                    composer.startReplaceGroup(-1320015978);
                    this.activity.WeightPanelDetailed(hasWeight, true, composer, 48);
                }

                composer.endGroup(false);
                composer.endGroup(false);
                break;
            }

            case 2: {
                composer.startReplaceGroup(-1319685270);
                boolean hasWeight = this.activity.currentWeight > 0.0;
                this.activity.SelectionPanel(this.uiState.stepData.options, hasWeight, composer, 0);
                composer.endGroup(false);
                break;
            }

            case 3: {
                composer.startReplaceGroup(-1319296437);
                boolean hasWeight = this.activity.currentWeight > 0.0;
                // The handler is rebuilt only when the activity instance differs or the slot is
                // still empty. Otherwise the stored reference is reused, so the callback object
                // stays the same across renders.
                boolean changed = composer.changedInstance(this.activity);
                Object clickHandler = composer.rememberedValue();
                if (changed || clickHandler == empty) {
                    // Bound reference to the activity's onClickWithId(int), which ChoiceList
                    // receives as its click callback.
                    clickHandler = new ReferenceAdapter(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, (byte) 13);
                    composer.updateRememberedValue(clickHandler);
                }
                ToggleCards.ChoiceList((Callback) (FunctionReferenceBase) clickHandler, hasWeight, composer, 432);
                composer.endGroup(false);
                break;
            }

            case 4: {
                composer.startReplaceGroup(-1318390586);
                boolean hasWeight = this.activity.currentWeight > 0.0;
                ArrayList<DeviceEntry> arrayList;
                // The production category list is used only when production is enabled and
                // registrationMode is 1; every other case uses the waste category list.
                if (this.activity.productionEnabled && this.activity.registrationMode == 1) {
                    DataHandler dataHandler = this.activity.dataHandler;
                    // A missing dataHandler is reported through throwUninitialized; the following
                    // throw null runs only if that call returns.
                    if (dataHandler == null) {
                        Checks.throwUninitialized("dataHandler");
                        throw null;
                    }
                    arrayList = dataHandler.getFoodProductionCategoryList();
                } else {
                    DataHandler dataHandler = this.activity.dataHandler;
                    if (dataHandler == null) {
                        Checks.throwUninitialized("dataHandler");
                        throw null;
                    }
                    arrayList = dataHandler.getFoodWasteCategoryList();
                }
                // A null set means no filter. Otherwise ids are matched as strings: an entry with
                // id 7 stays only if the set holds "7". An empty set leaves an empty grid, and the
                // source order is kept.
                Set<?> values = (Set<?>) visibleCategoryIds.getValue();
                if (values != null) {
                    ArrayList<DeviceEntry> filtered = new ArrayList<>();
                    int next;
                    for (int i = 0, size = arrayList.size(); i < size; i = next) {
                        DeviceEntry entry = arrayList.get(i);
                        next = i + 1;
                        if (values.contains(String.valueOf(entry.id))) {
                            filtered.add(entry);
                        }
                    }
                    arrayList = filtered;
                }
                boolean changed = composer.changedInstance(this.activity);
                Object clickHandler = composer.rememberedValue();
                if (changed || clickHandler == empty) {
                    clickHandler = new ReferenceAdapter(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, (byte) 15);
                    composer.updateRememberedValue(clickHandler);
                }

                CategoryScreenUtils.CategoryGrid(arrayList, (Callback) (FunctionReferenceBase) clickHandler, hasWeight, composer, 0);
                composer.endGroup(false);
                break;
            }

            case 5: {
                composer.startReplaceGroup(-1317325736);
                boolean hasWeight = this.activity.currentWeight > 0.0;
                ArrayList<DeviceEntry> arrayList;
                // Uses the same list choice and visible-id filter as the grid step, so the detail
                // searches only among entries that the grid could show.
                if (this.activity.productionEnabled && this.activity.registrationMode == 1) {
                    DataHandler dataHandler = this.activity.dataHandler;
                    if (dataHandler == null) {
                        Checks.throwUninitialized("dataHandler");
                        throw null;
                    }
                    arrayList = dataHandler.getFoodProductionCategoryList();
                } else {
                    DataHandler dataHandler = this.activity.dataHandler;
                    if (dataHandler == null) {
                        Checks.throwUninitialized("dataHandler");
                        throw null;
                    }
                    arrayList = dataHandler.getFoodWasteCategoryList();
                }
                Set<?> values = (Set<?>) visibleCategoryIds.getValue();
                if (values != null) {
                    ArrayList<DeviceEntry> filtered = new ArrayList<>();
                    int next;
                    for (int i = 0, size = arrayList.size(); i < size; i = next) {
                        DeviceEntry entry = arrayList.get(i);
                        next = i + 1;
                        if (values.contains(String.valueOf(entry.id))) {
                            filtered.add(entry);
                        }
                    }
                    arrayList = filtered;
                }
                // First entry matching the selected category, or null
                int size = arrayList.size();
                int index = 0;
                DeviceEntry selectedEntry;
                // Trace: ids [3, 7] with selected 7 reads 3, then 7, and stops on 7. With selected
                // 9 the index reaches 2 and the result is null. An empty list gives null at once.
                do {
                    if (index >= size) {
                        selectedEntry = null;
                        break;
                    }
                    selectedEntry = arrayList.get(index);
                    index++;
                } while (selectedEntry.id != this.activity.selectedCategoryId);

                // A missing match still emits its own empty group, so each branch keeps a fixed
                // group key.
                if (selectedEntry != null) {
                    composer.startReplaceGroup(-1316506499);
                    boolean changed = composer.changedInstance(this.activity);
                    Object clickHandler = composer.rememberedValue();
                    if (changed || clickHandler == empty) {
                        clickHandler = new ReferenceAdapter(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, (byte) 16);
                        composer.updateRememberedValue(clickHandler);
                    }

                    ItemCards.ItemDetail(selectedEntry, (Callback) (FunctionReferenceBase) clickHandler, hasWeight, composer, 0);
                    composer.endGroup(false);
                }
                else {
                    composer.startReplaceGroup(-1316197367);
                    composer.endGroup(false);
                }

                composer.endGroup(false);
                break;
            }

            case 6: {
                composer.startReplaceGroup(-1318828895);
                boolean hasWeight = this.activity.currentWeight > 0.0;
                // The reasons come straight from the handler's reasonList after a verbose log
                // entry, and that list object is passed to ReasonList as is.
                DataHandler dataHandler = this.activity.dataHandler;
                if (dataHandler == null) {
                    Checks.throwUninitialized("dataHandler");
                    throw null;
                }
                Log.v("DataHandler", "getReasonList()");
                CopyOnWriteArrayList reasons = dataHandler.reasonList;
                boolean changed = composer.changedInstance(this.activity);
                Object clickHandler = composer.rememberedValue();
                if (changed || clickHandler == empty) {
                    clickHandler = new ReferenceAdapter(1, this.activity, WeightActivity.class, "onClickWithId", "onClickWithId(I)V", 0, (byte) 14);
                    composer.updateRememberedValue(clickHandler);
                }

                ReasonLists.ReasonList(reasons, (Callback) (FunctionReferenceBase) clickHandler, hasWeight, composer, 0);
                composer.endGroup(false);
                break;
            }

            case 7: {
                composer.startReplaceGroup(-1315915825);
                final Footer foot = this.uiState.summary;
                // Details appear only when both the activity's showDetails and the settings'
                // enabled flag are true.
                SummaryViews.Summary(foot.primary, foot.secondary, this.activity.showDetails && this.uiState.settings.enabled, composer, 0);
                composer.endGroup(false);
                break;
            }

            // Any other ordinal closes its empty group, calls ComposerInvalid.fail and returns
            // null, so none of the overlays or dialogs below are emitted.
            default:
                composer.startReplaceGroup(650147169);
                composer.endGroup(false);
                ComposerInvalid.fail();
                return null;
        }

        // Plain base modifier on which the overlay, indicator, label and message modifiers are
        // built.
        UiModifier modifier = ModifierCompanion.instance;
        // The warning is a full-width box aligned to the top centre of the step box. As a later
        // child of that box, it is drawn over the step panel.
        if (showProductionWarning) {
            composer.startReplaceGroup(-1315490877);
            UiModifier fullWidth = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            BoxAlignment topCenter = Alignments.topCenter;
            UiModifier overlayModifier = AlignModifiers.align(fullWidth, topCenter);
            LayoutPolicy overlayPolicy = BoxLayouts.boxPolicy(topStart, false);
            int overlayKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap overlayLocalMap = composer.currentLocalMap();
            UiModifier overlayMaterialized = ComposedModifiers.materialize(composer, overlayModifier);
            ComposeNodes.companion.getClass();
            NodeFactory overlayConstructor = ComposeNodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(overlayConstructor);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(ComposeNodeSetters.setMeasurePolicy, composer, overlayPolicy);
            NodeUpdater.set(ComposeNodeSetters.setLocalMap, composer, overlayLocalMap);
            num = overlayKeyHash;
            NodeUpdater.set(ComposeNodeSetters.setKeyHash, composer, num);
            NodeUpdater.init(composer, ComposeNodeSetters.initNode);
            NodeUpdater.set(ComposeNodeSetters.setModifier, composer, overlayMaterialized);
            // The overlay passes true as the second argument, while the inline banner further down
            // passes false.
            MessageViews.MessageBanner(production.message, true,
                    AlignModifiers.align(modifier, topCenter), composer, 390);
            // endGroup(true) closes the overlay node, and endGroup(false) closes its replace
            // group.
            composer.endGroup(true);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1314922926);
            composer.endGroup(false);
        }

        // The search layer is a full-size centred box that holds a centred column with a spinner
        // and a label. It opens two nodes, so two endGroup(true) calls come before the replace
        // group closes.
        if (this.searching) {
            composer.startReplaceGroup(-1314847441);
            UiModifier searchModifier = SizeModifiers.fillMaxSize(1.0f);
            LayoutPolicy searchPolicy = BoxLayouts.boxPolicy(center, false);
            int searchKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap searchLocalMap = composer.currentLocalMap();
            UiModifier searchMaterialized = ComposedModifiers.materialize(composer, searchModifier);
            ComposeNodes.companion.getClass();
            NodeFactory searchConstructor = ComposeNodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(searchConstructor);
            } else {
                composer.useNode();
            }

            NodeSetter searchSetMeasurePolicy = ComposeNodeSetters.setMeasurePolicy;
            NodeUpdater.set(searchSetMeasurePolicy, composer, searchPolicy);
            NodeSetter searchSetLocalMap = ComposeNodeSetters.setLocalMap;
            NodeUpdater.set(searchSetLocalMap, composer, searchLocalMap);
            num = searchKeyHash;
            NodeSetter searchSetKeyHash = ComposeNodeSetters.setKeyHash;
            NodeUpdater.set(searchSetKeyHash, composer, num);
            NodeInitializer searchInitNode = ComposeNodeSetters.initNode;
            NodeUpdater.init(composer, searchInitNode);
            NodeSetter searchSetModifier = ComposeNodeSetters.setModifier;
            NodeUpdater.set(searchSetModifier, composer, searchMaterialized);
            HorizontalAlignment centerHorizontally = Alignments.centerHorizontally;
            ColumnPolicy columnPolicy = ColumnPolicies.column(Arrangements.center, centerHorizontally, composer, 48);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap columnLocalMap = composer.currentLocalMap();
            UiModifier columnMaterialized = ComposedModifiers.materialize(composer, modifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(searchConstructor);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(searchSetMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(searchSetLocalMap, composer, columnLocalMap);
            RuntimeHelpers.setKeyHashAndInit(columnKeyHash, composer, searchSetKeyHash, composer, searchInitNode);
            NodeUpdater.set(searchSetModifier, composer, columnMaterialized);
            long foreground = ColorPalette.foreground;
            ProgressIndicators.CircularIndicator(null, foreground, 0.0f, 0L, 0, 0.0f, composer, 48, 61);
            // The label is loaded from resources through the composer and uses the same foreground
            // colour as the spinner.
            TextViews.Label(ResourceStrings.load(R.string.info_searching_for_scale, composer),
                    PaddingModifiers.paddingOrDefault(modifier, 0.0f, 20.0f,
                            0.0f,
                            0.0f, 13
                    ), foreground, 0L, null,
                    0L, 0L, 0, false, 0, 0, null, composer, 432, 0, 262136
            );
            composer.endGroup(true);
            composer.endGroup(true);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1313983502);
            composer.endGroup(false);
        }

        // The indicator box is aligned to the top end corner.
        if (showRecoveryIndicator) {
            composer.startReplaceGroup(-1313907800);
            UiModifier indicatorModifier = AlignModifiers.align(modifier, Alignments.topEnd);
            LayoutPolicy indicatorPolicy = BoxLayouts.boxPolicy(topStart, false);
            int indicatorKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap indicatorLocalMap = composer.currentLocalMap();
            UiModifier indicatorMaterialized = ComposedModifiers.materialize(composer, indicatorModifier);
            ComposeNodes.companion.getClass();
            NodeFactory indicatorConstructor = ComposeNodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(indicatorConstructor);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(ComposeNodeSetters.setMeasurePolicy, composer, indicatorPolicy);
            NodeUpdater.set(ComposeNodeSetters.setLocalMap, composer, indicatorLocalMap);
            num = indicatorKeyHash;
            NodeUpdater.set(ComposeNodeSetters.setKeyHash, composer, num);
            NodeUpdater.init(composer, ComposeNodeSetters.initNode);
            NodeUpdater.set(ComposeNodeSetters.setModifier, composer, indicatorMaterialized);
            final boolean primaryStatus = production.primaryStatus;
            final boolean secondaryStatus = production.secondaryStatus;
            // Each rememberedValue call reads the next slot, so these two handler blocks must keep
            // their first-then-second order.
            final boolean changedFirst = composer.changedInstance(this.activity);
            Object firstHandler = composer.rememberedValue();
            if (changedFirst || firstHandler == empty) {
                firstHandler = new WeightActionHandler(this.activity, (byte) 8);
                composer.updateRememberedValue(firstHandler);
            }

            final Task firstTask = (Task) firstHandler;
            final boolean changedSecond = composer.changedInstance(this.activity);
            Object secondHandler = composer.rememberedValue();
            if (changedSecond || secondHandler == empty) {
                secondHandler = new WeightActionHandler(this.activity, (byte) 9);
                composer.updateRememberedValue(secondHandler);
            }

            MessageViews.RecoveryIndicator(primaryStatus, secondaryStatus, firstTask, (Task) secondHandler, null, composer, 6);
            composer.endGroup(true);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1312944878);
            composer.endGroup(false);
        }

        // Closes the step box node. Everything after this is a child of the root box, outside the
        // step padding.
        composer.endGroup(true);
        if (showProductionMessage) {
            composer.startReplaceGroup(-1552832966);
            // The second padding value is 0 in layout mode 2 and startPadding otherwise; for
            // example, 16 in mode 1 when startPadding is 16.
            UiModifier messageModifier = AlignModifiers.align(PaddingModifiers.paddingOrDefault(SizeModifiers.fillMaxWidth(
                    modifier, 1.0f), this.verticalPadding,
                    this.activity.layoutMode == 2 ? 0.0f : this.startPadding, this.verticalPadding, 0.0f, 8
            ), topStart);
            LayoutPolicy messagePolicy = BoxLayouts.boxPolicy(topStart, false);
            int messageKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap messageLocalMap = composer.currentLocalMap();
            UiModifier messageMaterialized = ComposedModifiers.materialize(composer, messageModifier);
            ComposeNodes.companion.getClass();
            NodeFactory messageConstructor = ComposeNodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(messageConstructor);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(ComposeNodeSetters.setMeasurePolicy, composer, messagePolicy);
            NodeUpdater.set(ComposeNodeSetters.setLocalMap, composer, messageLocalMap);
            num = messageKeyHash;
            NodeUpdater.set(ComposeNodeSetters.setKeyHash, composer, num);
            NodeUpdater.init(composer, ComposeNodeSetters.initNode);
            NodeUpdater.set(ComposeNodeSetters.setModifier, composer, messageMaterialized);
            MessageViews.MessageBanner(production.message, false,
                    AlignModifiers.align(modifier, topStart), composer, 390);
            composer.endGroup(true);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1552035336);
            composer.endGroup(false);
        }

        final ProductionFlags flags = this.uiState.loading;
        // Either flag shows the centred spinner over the root box. The please-wait label is added
        // only while waiting, not while only busy.
        if (flags.waiting || flags.busy) {
            composer.startReplaceGroup(-1551770224);
            UiModifier loadingModifier = SizeModifiers.fillMaxSize(1.0f);
            LayoutPolicy loadingPolicy = BoxLayouts.boxPolicy(center, false);
            int loadingKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap loadingLocalMap = composer.currentLocalMap();
            UiModifier loadingMaterialized = ComposedModifiers.materialize(composer, loadingModifier);
            ComposeNodes.companion.getClass();
            NodeFactory loadingConstructor = ComposeNodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(loadingConstructor);
            } else {
                composer.useNode();
            }

            NodeUpdater.set(ComposeNodeSetters.setMeasurePolicy, composer, loadingPolicy);
            NodeUpdater.set(ComposeNodeSetters.setLocalMap, composer, loadingLocalMap);
            num = loadingKeyHash;
            NodeUpdater.set(ComposeNodeSetters.setKeyHash, composer, num);
            NodeUpdater.init(composer, ComposeNodeSetters.initNode);
            NodeUpdater.set(ComposeNodeSetters.setModifier, composer, loadingMaterialized);
            ProgressIndicators.CircularIndicator(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
            if (flags.waiting) {
                composer.startReplaceGroup(-1197936902);
                final String pleaseWait = this.activity.getString(R.string.text_please_wait);
                // Throws NullPointerException if getString returned null.
                pleaseWait.getClass();
                // The spinner and the label share one centred box, so the label's 64 padding is
                // what places it apart from the spinner.
                TextViews.Label(pleaseWait, PaddingModifiers.paddingOrDefault(modifier, 0.0f, 64.0f, 0.0f, 0.0f, 13),
                        ColorPalette.foreground, 0L, null, 0L, 0L,
                        0, false, 0, 0, null, composer, 432, 0, 262136
                );
                composer.endGroup(false);
            }

            else {
                composer.startReplaceGroup(-1197654368);
                composer.endGroup(false);
            }

            composer.endGroup(true);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1551209000);
            composer.endGroup(false);
        }

        // The error and weight-value dialogs are called on every render, whatever the state, with
        // the current error info and weight value.
        final ErrorInfo error = this.uiState.errorInfo;
        final boolean changedConfirm = composer.changedInstance(this.activity);
        Object confirmHandler = composer.rememberedValue();
        if (changedConfirm || confirmHandler == empty) {
            confirmHandler = new WeightActionHandler(this.activity, (byte) 10);
            composer.updateRememberedValue(confirmHandler);
        }

        // The confirm and dismiss handlers are read from consecutive slots in this order; swapping
        // the two blocks would make each one read the other's slot.
        final Task confirmTask = (Task) confirmHandler;
        final boolean changedDismiss = composer.changedInstance(this.activity);
        Object dismissHandler = composer.rememberedValue();
        if (changedDismiss || dismissHandler == empty) {
            dismissHandler = new WeightActionHandler(this.activity, (byte) 11);
            composer.updateRememberedValue(dismissHandler);
        }

        this.activity.ErrorDialog(error, confirmTask, (Task) dismissHandler, composer, 0);
        // Read once here for the dialog; the update-prompt condition reads the state again and
        // compares it with idle.
        final WeightValue weight = (WeightValue) weightValueState.getValue();
        final boolean changedValue = composer.changedInstance(this.activity);
        Object valueHandler = composer.rememberedValue();
        if (changedValue || valueHandler == empty) {
            valueHandler = new ValueAdapter(this.activity, (byte) 2);
            composer.updateRememberedValue(valueHandler);
        }

        final Callback valueCallback = (Callback) valueHandler;
        final boolean changedClose = composer.changedInstance(this.activity);
        Object closeHandler = composer.rememberedValue();
        if (changedClose || closeHandler == empty) {
            closeHandler = new WeightActionHandler(this.activity, (byte) 12);
            composer.updateRememberedValue(closeHandler);
        }

        TaskScreens.WeightValueDialog(weight, valueCallback, (Task) closeHandler, composer, 0);
        // bluetoothRecovery must be initialized before the first render; a null value is reported
        // through throwUninitialized.
        BluetoothRecovery recovery = this.activity.bluetoothRecovery;
        if (recovery == null) {
            Checks.throwUninitialized("bluetoothRecovery");
            throw null;
        }

        recovery.Content(0, composer);
        // This dialog appears while the activity reports that the permission is needed. Its
        // buttons call openInstallPermissionSettings and cancelInstallPermissionRecovery on the
        // activity.
        if (this.activity.needsInstallPermission()) {
            composer.startReplaceGroup(-1550030349);
            boolean changedOpen = composer.changedInstance(this.activity);
            Object openHandler = composer.rememberedValue();
            if (changedOpen || openHandler == empty) {
                openHandler = new SwitchedActionTask(0, this.activity, WeightActivity.class, "openInstallPermissionSettings",
                        "openInstallPermissionSettings()V", 0, (byte) 22);
                composer.updateRememberedValue(openHandler);
            }

            Task task = (Task) (FunctionReferenceBase) openHandler;
            boolean changedCancel = composer.changedInstance(this.activity);
            Object cancelHandler = composer.rememberedValue();
            if (changedCancel || cancelHandler == empty) {
                cancelHandler = new SwitchedActionTask(0, this.activity, WeightActivity.class, "cancelInstallPermissionRecovery",
                        "cancelInstallPermissionRecovery()V", 0, (byte) 23);
                composer.updateRememberedValue(cancelHandler);
            }

            RecoveryDialogs.InstallPermissionDialog(task, (Task) (FunctionReferenceBase) cancelHandler, composer, 0);
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1549810280);
            composer.endGroup(false);
        }

        // The update prompt shows only when an update is recommended and no other layer competes:
        // no install permission is needed, no download is running, errorInfo equals none, the
        // screen is neither waiting nor busy, and the weight value is idle. This keeps it from
        // stacking with the other dialogs.
        if ((Boolean) this.activity.updateRecommended.getValue() && !this.activity.needsInstallPermission() && !(Boolean) updateDownloading.getValue()
                && Checks.areEqual(this.uiState.errorInfo, ErrorInfoDefaults.none)
                && !flags.waiting
                && !flags.busy
                && Checks.areEqual((WeightValue) weightValueState.getValue(), WeightStates.idle)) {
            composer.startReplaceGroup(-1549416983);
            String version = this.activity.getUpdatePolicy().targetVersion;
            // A non-null targetVersion becomes the localized version line joined with a
            // two-newline separator. A null one leaves an empty suffix, so the message is then the
            // plain resource text.
            String supportedVersion = null;
            if (version != null) {
                supportedVersion = this.activity.getString(R.string.policy_update_target_version, version);
                supportedVersion = RuntimeHelpers.concat("\n\n", supportedVersion);
            }

            if (supportedVersion == null) {
                supportedVersion = "";
            }
            String recommendedTitle = ResourceStrings.load(R.string.policy_update_recommended_title, composer);
            String recommendedMessage = ResourceStrings.load(R.string.policy_update_recommended_message, composer)
                    + supportedVersion;
            String updateAction = ResourceStrings.load(R.string.policy_action_update, composer);
            boolean changedStart = composer.changedInstance(this.activity);
            Object startHandler = composer.rememberedValue();
            if (changedStart || startHandler == empty) {
                startHandler = new SwitchedActionTask(
                        0, this.activity, WeightActivity.class,
                        "startRecommendedUpdate", "startRecommendedUpdate()V", 0,
                        (byte) 19
                );
                composer.updateRememberedValue(startHandler);
            }

            Task startTask = (Task) (FunctionReferenceBase) startHandler;
            boolean changedPostpone = composer.changedInstance(this.activity);
            Object postponeHandler = composer.rememberedValue();
            if (changedPostpone || postponeHandler == empty) {
                postponeHandler = new SwitchedActionTask(
                        0, this.activity, WeightActivity.class,
                        "postponeRecommendedUpdate", "postponeRecommendedUpdate()V", 0,
                        (byte) 20
                );
                composer.updateRememberedValue(postponeHandler);
            }

            // The confirm button calls startRecommendedUpdate, and the remind-later button calls
            // postponeRecommendedUpdate.
            MaterialDialogs.MessageDialog(
                    recommendedTitle, recommendedMessage, updateAction, startTask,
                    (Task) (FunctionReferenceBase) postponeHandler,
                    ResourceStrings.load(R.string.policy_action_remind_later, composer),
                    null, null, 0L, 0L, 0L, true, false, null,
                    composer, 0, 48, 14272
            );
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1548603016);
            composer.endGroup(false);
        }

        // This dialog appears while updateDownloading is true, which rules out the update prompt
        // above. It shows downloadStatus as its text, offers only a cancel button bound to
        // cancelUpdateDownload, and adds content built from a ContentAdapter on the activity.
        if ((Boolean) updateDownloading.getValue()) {
            composer.startReplaceGroup(-1548511535);
            String updateTitle = ResourceStrings.load(R.string.dialog_title_downloading_update, composer);
            String updateStatus = (String) this.activity.downloadStatus.getValue();
            boolean changedCancelDownload = composer.changedInstance(this.activity);
            Object cancelDownloadHandler = composer.rememberedValue();
            if (changedCancelDownload || cancelDownloadHandler == empty) {
                cancelDownloadHandler = new SwitchedActionTask(
                        0, this.activity, WeightActivity.class,
                        "cancelUpdateDownload", "cancelUpdateDownload()V", 0,
                        (byte) 21
                );
                composer.updateRememberedValue(cancelDownloadHandler);
            }

            MaterialDialogs.MessageDialog(
                    updateTitle, updateStatus, null, null, (Task) (FunctionReferenceBase) cancelDownloadHandler,
                    this.activity.getString(R.string.action_cancel),
                    null, null, 0L, 0L, 0L, false, false, ComposableLambdaFactory.remember(1816644617, new ContentAdapter(this.activity, (byte) 1), composer),
                    composer, 0, 3120, 6092
            );
            composer.endGroup(false);
        }

        else {
            composer.startReplaceGroup(-1547028712);
            composer.endGroup(false);
        }

        // Closes the root box node opened at the start.
        composer.endGroup(true);

        return UnitValue.instance;
    }
}
