/*
 * Draws a scale app's log screen through a layout composer: a top bar, action buttons, status
 * lines, a column header, an optional manual-entry row, a scrolling list of log entries and
 * several dialogs. showDataScreen is the entry point. It reads the selected device from shared
 * preferences and takes the DataHandler singleton. It keeps screen state in remembered mutable
 * states and calls showTableHeader, showReasonSection and a lazy list of rows. showLabel,
 * showColoredLabel and showDropdown are leaf pieces, and submitLog turns the entry row's values
 * into a Measurement stored through DataHandler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;

import com.beltetec.ioliving.wastescale.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class LogComposablesKt {
    public static final GridConfig defaultGrid = new GridConfig(26, new GridSpan(15));

    /**
     * Draws one padded text cell in the primary text color whose width share is weight. The text's
     * change state sets bit 16 (same) or 32 (changed) of dirty, and the caller's changed value
     * supplies the other bits. With the 390 every row passes, an unchanged text gives dirty 406,
     * and 406 & 0x93 is 146, so shouldExecute may skip the body. A changed text gives 422, whose
     * masked value is 130, so the body must run.
     */
    public static final void showLabel(String text, float weight, Composer composer, int changed) {
        composer.startRestartGroup(-1340298862);
        int dirty = changed | (composer.changed(text) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // dirty >> 3 & 0xe moves the text's change bits from bits 4-6 down to bits 1-3, the
            // slot Text reads for its first argument. 0x180 fills both lower bits of the third
            // argument's slot.
            Text.show(text, PaddingModifiers.padding(SpacerModifiers.size(weight), 4.0F), ColorPalette.primaryText, 0L, null,
                    0L, 0L, 0, false, 0, 0, null, composer, dirty >> 3 & 0xe | 0x180, 0, 262136);
        } else {
            // Taken when shouldExecute returns false; skipToGroupEnd moves past this group's
            // recorded content instead of emitting the Text again.
            composer.skipToGroupEnd();
        }
        // A non-null result means this group can be rerun on its own. The update object is given
        // the same text and weight plus the caller's original changed flags rather than dirty.
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowLabelUpdate(text, weight, changed);
        }
    }

    /**
     * Same cell as showLabel, but the text color comes from baseValue. Each of the four slots is
     * compared only when the caller left that slot's bits at zero; otherwise the caller's flags
     * stand. Slot 0 is keyed on SpacerModifiers.instance rather than on a parameter.
     * showTableHeader always passes 0x186 plus its textColor bits, so in practice only the text is
     * compared here, and the color's state comes from the header.
     */
    public static final void showColoredLabel(String text, float weight, long baseValue, Composer composer, int changed) {
        composer.startRestartGroup(-921523418);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(SpacerModifiers.instance) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(text) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(weight) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(baseValue) ? 2048 : 1024;
        }
        // 0x493 keeps bit 0 and the low bit of each of the four slots. The second argument is
        // false only when all four read as unchanged (1170 = 2 + 16 + 128 + 1024).
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            // dirty >> 3 & 0x38e forwards two slots to Text: the text's bits 4-6 become 1-3, and
            // the color's bits 10-12 become 7-9, matching Text's first and third parameters.
            Text.show(text, PaddingModifiers.padding(SpacerModifiers.size(weight), 4.0F), baseValue, 0L, null, 0L, 0L, 0,
                    false, 0, 0, null, composer, dirty >> 3 & 0x38e, 0, 262136);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowColoredLabelUpdate(text, weight, baseValue, changed);
        }
    }

    /**
     * Renders one log entry as a row: formatted time, category, item name with multiplier,
     * converted weight, optional reason, optional type label and a delete icon. The column weights
     * are 1, 2, 2, 1, 1.5, 1, then 1 for the icon box, and they must stay in step with
     * showTableHeader. A hidden reason or type column becomes a spacer of the same weight so later
     * columns still line up.
     */
    public static final void showLogItem(LogEntry entry, List reasons, String unit, double unitFactor, boolean showType,
            boolean showReason, Invocable onDelete, Composer composer, int changed) {
        composer.startRestartGroup(-932144123);
        int dirty = changed | (composer.changedInstance(entry) ? 4 : 2) | (composer.changedInstance(reasons) ? 32 : 16)
                | (composer.changed(unit) ? 256 : 128) | (composer.changed(unitFactor) ? 2048 : 1024)
                | (composer.changed(showType) ? 16384 : 8192) | (composer.changed(showReason) ? 131072 : 65536)
                | (composer.changedInstance(onDelete) ? 1048576 : 524288);
        // 0x92493 masks bit 0 plus the low bit of all seven argument slots. 599186 is that mask
        // without bit 0, the value reached only when every argument reports unchanged and bit 0 is
        // clear.
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            long background = ColorResources.colorResource(R.color.background, composer);
            // The first remembered slot holds the locale's best pattern for the
            // month-day-hour-minute skeleton. It is computed only while the slot is empty, that is
            // on this item's first composition, and reused afterwards.
            Object patternSlot = composer.rememberedValue();
            EmptySlot empty = ComposerDefaults.empty;
            if (patternSlot == empty) {
                patternSlot = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MdHm");
                composer.updateRememberedValue(patternSlot);
            }
            String pattern = (String) patternSlot;
            // The next slot caches a SimpleDateFormat built from that pattern. rememberedValue
            // takes no key, so slots are matched by call order, and the pattern lookup has to stay
            // ahead of this one.
            Object formatSlot = composer.rememberedValue();
            if (formatSlot == empty) {
                Locale locale = Locale.getDefault();
                formatSlot = new SimpleDateFormat(pattern, locale);
                composer.updateRememberedValue(formatSlot);
            }
            java.text.DateFormat format = (SimpleDateFormat) formatSlot;
            long timestamp = entry.timestamp;
            String itemName = entry.itemName;
            int multiplier = entry.multiplier;
            // The timestamp is stored in seconds.
            String time = format.format(new Date(timestamp * 1000L));
            // A multiplier above 1 replaces the plain name with the name_and_multiplication format
            // filled with the name and multiplier. A multiplier of 0 or 1 keeps the bare name.
            // Each branch opens its own replace-group key so the composer can tell which branch
            // produced the content.
            if (multiplier > 1) {
                composer.startReplaceGroup(1753515291);
                itemName = StringResources.formatResource(R.string.name_and_multiplication,
                        new Object[]{itemName, multiplier}, composer);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1753616289);
                composer.end(false);
            }
            // Weight is shown in the display unit: amount times unitFactor. For example, 0.25 with
            // a factor of 1000 is formatted as 250.0 followed by the unit string.
            String weightText = StringResources.formatResource(R.string.weight_text,
                    new Object[]{entry.amount * unitFactor, unit}, composer);
            // Linear search for the first reason whose id equals the entry's reasonId. The
            // do-while stops on a match, or sets found to null when the iterator runs out,
            // including at once for an empty list. With reasons of ids 3 and 5 and reasonId 5, the
            // second is chosen; an id not in the list gives null and an empty reason cell.
            Iterator iterator = reasons.iterator();
            Object found;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
            } while (((Reason) found).id != entry.reasonId);
            Reason reason = (Reason) found;
            String typeText = "";
            String reasonText;
            if (reason == null || (reasonText = reason.name) == null) {
                reasonText = "";
            }
            // logType 1 selects the production label and 2 the waste label. Any other value leaves
            // typeText empty. All three branches use distinct replace-group keys, even the one
            // that emits nothing.
            int logType = entry.logType;
            if (logType != 1) {
                if (logType != 2) {
                    composer.startReplaceGroup(1754069817);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(1857696460);
                    typeText = StringResources.stringResource(R.string.log_type_waste, composer);
                    composer.end(false);
                }
            } else {
                composer.startReplaceGroup(1857693841);
                typeText = StringResources.stringResource(R.string.log_type_production, composer);
                composer.end(false);
            }
            BaseModifiers base = BaseModifiers.base;
            // The row spans the full width on the background color with the default shape. Its
            // measure policy lays children out from the start and centers them vertically.
            ScaleConfig rowModifier = Backgrounds.background(SizeModifiers.fillMaxWidth(base, 1.0F), background,
                    ThemeColors.defaultShape);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals locals = composer.currentCompositionLocalMap();
            ScaleConfig materialized = BackgroundModifiers.materialize(composer, rowModifier);
            NodeFactory factory = NodeSetters.factory;
            // Opens the row's layout node. A new node is created only while the composer is
            // inserting; otherwise the node already at this position is reused. The setters that
            // follow push the measure policy, composition locals, key hash and modifier into it,
            // and the second end(true) at the bottom closes it.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            Updaters.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            Updaters.set(setKeyHash, composer, keyHash);
            NodeCallback onAttach = NodeSetters.onAttach;
            Updaters.reconcile(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            Updaters.set(setModifier, composer, materialized);
            // 390 presets slot 0 and the weight slot of showLabel, leaving only the text slot for
            // showLabel to compare.
            showLabel(time, 1.0F, composer, 390);
            showLabel(entry.category, 2.0F, composer, 390);
            showLabel(itemName, 2.0F, composer, 390);
            showLabel(weightText, 1.0F, composer, 390);
            if (showReason) {
                composer.startReplaceGroup(-1335995286);
                showLabel(reasonText, 1.5F, composer, 390);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1335934681);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.5F));
                composer.end(false);
            }
            if (showType) {
                composer.startReplaceGroup(-1335853554);
                showLabel(typeText, 1.0F, composer, 390);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1335796855);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.0F));
                composer.end(false);
            }
            // A weight-1 box centers the delete icon. It is opened as a second node inside the
            // row, and the two end(true) calls below close the box first and the row second;
            // swapping or dropping either would unbalance the node tree.
            ScaleConfig boxModifier = SpacerModifiers.size(1.0F);
            BoxPolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
            int boxHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals boxLocals = composer.currentCompositionLocalMap();
            ScaleConfig boxMaterialized = BackgroundModifiers.materialize(composer, boxModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, boxPolicy);
            Updaters.set(setLocals, composer, boxLocals);
            NodeHelpers.setKeyHash(boxHash, composer, setKeyHash, composer, onAttach);
            Updaters.set(setModifier, composer, boxMaterialized);
            // The icon's content description reuses the delete dialog's title string, and the icon
            // is drawn at size 28.
            IconPainter painter = PainterResources.painterResource(R.drawable.delete_nega, composer, 6);
            String deleteTitle = StringResources.stringResource(R.string.dialog_title_delete, composer);
            ScaleConfig iconModifier = SizeModifiers.size(base, 28.0F);
            // Isolates the onDelete slot, bits 19-21. It equals 1048576 only when changedInstance
            // reported a new callback and the caller set nothing in that slot. In that case, or on
            // first composition, the remembered click handler wrapping onDelete is rebuilt.
            int onDeleteChanged = (dirty & 0x380000) == 1048576 ? 1 : 0;
            Object clickSlot = composer.rememberedValue();
            if (onDeleteChanged != 0 || clickSlot == empty) {
                clickSlot = new InvokeCallback(0, onDelete);
                composer.updateRememberedValue(clickSlot);
            }
            UiUtils.image(painter, deleteTitle, ButtonRows.clickable(iconModifier, false, null, (Invocable) clickSlot, 15),
                    null, null, 0.0F, composer, 8);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        // Registers a rerun block that carries every original argument and the caller's changed
        // flags.
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowLogItemUpdate(entry, reasons, unit, unitFactor, showType, showReason, onDelete,
                    changed);
        }
    }

    /**
     * Draws the column titles on backgroundColor, all in textColor, with the same weights as
     * showLogItem so the header lines up with the rows. Hidden reason and type titles become
     * equal-weight spacers. A final 1.0 spacer stands where each row has its delete icon.
     */
    public static final void showTableHeader(long backgroundColor, long textColor, boolean showType, boolean showReason,
            Composer composer, int changed) {
        composer.startRestartGroup(-1085302436);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(backgroundColor) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(textColor) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(showType) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(showReason) ? 2048 : 1024;
        }
        // Same four-slot test as showColoredLabel. The body is skippable only when both colors and
        // both flags read as unchanged and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            ScaleConfig rowModifier = Backgrounds.background(SizeModifiers.fillMaxWidth(BaseModifiers.base, 1.0F),
                    backgroundColor, ThemeColors.defaultShape);
            // Children are aligned to the top here, while rows in showLogItem are centered
            // vertically.
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.top, composer, 0);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals locals = composer.currentCompositionLocalMap();
            ScaleConfig materialized = BackgroundModifiers.materialize(composer, rowModifier);
            NodeFactory factory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(NodeSetters.setMeasurePolicy, composer, rowPolicy);
            Updaters.set(NodeSetters.setLocals, composer, locals);
            Integer keyHash = hashCode;
            Updaters.set(NodeSetters.setCompositeKeyHash, composer, keyHash);
            Updaters.reconcile(composer, NodeSetters.onAttach);
            Updaters.set(NodeSetters.setModifier, composer, materialized);
            String timeLabel = StringResources.stringResource(R.string.log_time, composer);
            // 0x186 presets slot 0 and the weight slot of showColoredLabel. dirty << 6 & 0x1c00
            // moves textColor's bits 4-6 into bits 10-12, the baseValue slot. With textColor
            // unchanged (bit 16), each label receives 1024 there and treats its color as
            // unchanged.
            int labelFlags = 0x186 | dirty << 6 & 0x1c00;
            showColoredLabel(timeLabel, 1.0F, textColor, composer, labelFlags);
            showColoredLabel(StringResources.stringResource(R.string.log_category, composer), 2.0F, textColor, composer,
                    labelFlags);
            showColoredLabel(StringResources.stringResource(R.string.log_item, composer), 2.0F, textColor, composer,
                    labelFlags);
            showColoredLabel(StringResources.stringResource(R.string.log_amount, composer), 1.0F, textColor, composer,
                    labelFlags);
            // The reason title and its spacer share weight 1.5, matching the reason cell in
            // showLogItem.
            if (showReason) {
                composer.startReplaceGroup(299118420);
                showColoredLabel(StringResources.stringResource(R.string.log_reason, composer), 1.5F, textColor, composer,
                        labelFlags);
                composer.end(false);
            } else {
                composer.startReplaceGroup(299239568);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.5F));
                composer.end(false);
            }
            if (showType) {
                composer.startReplaceGroup(299322648);
                showColoredLabel(StringResources.stringResource(R.string.log_type, composer), 1.0F, textColor, composer,
                        labelFlags);
                composer.end(false);
            } else {
                composer.startReplaceGroup(299441936);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.0F));
                composer.end(false);
            }
            // This spacer takes the weight-1 place of the delete icon box in every row.
            SpacerLayouts.spacer(composer, SpacerModifiers.size(1.0F));
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowTableHeaderUpdate(backgroundColor, textColor, showType, showReason, changed);
        }
    }

    /**
     * Top-level log screen. logs seeds a local editable copy, and noNetworkSync adds a warning
     * line. unknownCategory and wasteOverProduction seed alert dialogs, and unit and unitFactor
     * convert stored amounts for display. showType and showReason toggle columns. scope is handed
     * to the delete, entry and submit actions, and onDelete is passed only to the daily-comment
     * save action.
     */
    public static final void showDataScreen(ArrayList logs, boolean noNetworkSync, boolean unknownCategory,
            boolean wasteOverProduction, String unit, double unitFactor, boolean showType, boolean showReason,
            ProductionInfo scope, Invocable onDelete, Composer composer, int changed) {
        composer.startRestartGroup(1789568411);
        int dirty = changed | (composer.changedInstance(logs) ? 4 : 2) | (composer.changed(noNetworkSync) ? 32 : 16)
                | (composer.changed(unknownCategory) ? 256 : 128) | (composer.changed(wasteOverProduction) ? 2048 : 1024)
                | (composer.changed(unit) ? 16384 : 8192) | (composer.changed(unitFactor) ? 131072 : 65536)
                | (composer.changed(showType) ? 1048576 : 524288) | (composer.changed(showReason) ? 8388608 : 4194304)
                | (composer.changed(scope) ? 67108864 : 33554432)
                | (composer.changedInstance(onDelete) ? 536870912 : 268435456);
        // Ten argument slots of three bits each sit above bit 0. 0x12492493 keeps each slot's low
        // bit plus bit 0, and 306783378 is the all-unchanged pattern without bit 0.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378)) {
            Context context = (Context) composer.consume(ApiClientKeys.localContext);
            SharedPreferences preferences = PrefsProvider.defaultPreferences(context);
            // On first composition the DataHandler singleton is taken from DataHandler.instance.
            // If that field is null, an instance is built from the application context and stored
            // back into it. The remembered reference is not refreshed later.
            Object handlerSlot = composer.rememberedValue();
            EmptySlot empty = ComposerDefaults.empty;
            if (handlerSlot == empty) {
                Log.v("DataHandler", "getInstance()");
                handlerSlot = DataHandler.instance;
                if (handlerSlot == null) {
                    DataHandler created = new DataHandler(Objects.requireNonNull(context.getApplicationContext()));
                    handlerSlot = created;
                    DataHandler.instance = created;
                }
                composer.updateRememberedValue(handlerSlot);
            }
            DataHandler dataHandler = (DataHandler) handlerSlot;
            // selected_device is read on every composition rather than remembered, so a preference
            // change shows on the next recomposition. The string "17" yields device 17. "0", a
            // missing key (default "0") or text that is not a whole number all yield 0, which
            // counts as no device selected.
            String string = preferences.getString("selected_device", "0");
            Long parsedDevice;
            long longValue;
            if (string != null && (parsedDevice = NumberParsers.toLongOrNull(string)) != null) {
                longValue = parsedDevice;
            } else {
                longValue = 0L;
            }
            boolean deviceSelected;
            if (longValue != 0L) {
                deviceSelected = true;
            } else {
                deviceSelected = false;
            }
            // Remembered once: true when the scale device list is non-empty. It only chooses which
            // no-device message is shown.
            Object hasDevicesSlot = composer.rememberedValue();
            if (hasDevicesSlot == empty) {
                Log.v("DataHandler", "getScaleDeviceList()");
                hasDevicesSlot = !dataHandler.scaleDeviceList.isEmpty();
                composer.updateRememberedValue(hasDevicesSlot);
            }
            boolean hasDevices = (Boolean) hasDevicesSlot;
            // The editable copy of logs is rebuilt whenever a different logs object arrives; a new
            // argument replaces whatever the state held. This state feeds the list and the delete
            // confirmation.
            boolean logsChanged = composer.changed(logs);
            Object logsSlot = composer.rememberedValue();
            if (logsChanged || logsSlot == empty) {
                logsSlot = SnapshotState.mutableStateOf(CollectionUtils.toMutableList(logs));
                composer.updateRememberedValue(logsSlot);
            }
            MutableState logsState = (MutableState) logsSlot;
            // Holds the entry awaiting deletion. null means no delete dialog, and a non-null
            // LogEntry opens it further down.
            Object deleteTargetSlot = composer.rememberedValue();
            if (deleteTargetSlot == empty) {
                deleteTargetSlot = SnapshotState.mutableStateOf(null);
                composer.updateRememberedValue(deleteTargetSlot);
            }
            MutableState deleteTarget = (MutableState) deleteTargetSlot;
            // When true and the list is empty, the please-wait text replaces the empty-list text.
            // The delete confirmation receives this state too.
            Object busySlot = composer.rememberedValue();
            if (busySlot == empty) {
                busySlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(busySlot);
            }
            ReadableState busy = (MutableState) busySlot;
            // Visibility, text, loading and saving states of the daily-comment dialog. Its OK
            // button is enabled only while neither loading nor saving is true.
            Object dialogVisibleSlot = composer.rememberedValue();
            if (dialogVisibleSlot == empty) {
                dialogVisibleSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(dialogVisibleSlot);
            }
            MutableState commentDialogVisible = (MutableState) dialogVisibleSlot;
            Object commentTextSlot = composer.rememberedValue();
            if (commentTextSlot == empty) {
                commentTextSlot = SnapshotState.mutableStateOf("");
                composer.updateRememberedValue(commentTextSlot);
            }
            MutableState comment = (MutableState) commentTextSlot;
            Object commentLoadingSlot = composer.rememberedValue();
            if (commentLoadingSlot == empty) {
                commentLoadingSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(commentLoadingSlot);
            }
            MutableState commentLoading = (MutableState) commentLoadingSlot;
            Object commentSavingSlot = composer.rememberedValue();
            if (commentSavingSlot == empty) {
                commentSavingSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(commentSavingSlot);
            }
            MutableState commentSaving = (MutableState) commentSavingSlot;
            // unknownCategory and wasteOverProduction only seed these states on the first
            // composition. Later values of those arguments neither reopen nor close the dialogs.
            Object unknownCategorySlot = composer.rememberedValue();
            if (unknownCategorySlot == empty) {
                unknownCategorySlot = SnapshotState.mutableStateOf(unknownCategory);
                composer.updateRememberedValue(unknownCategorySlot);
            }
            MutableState unknownCategoryVisible = (MutableState) unknownCategorySlot;
            Object overProductionSlot = composer.rememberedValue();
            if (overProductionSlot == empty) {
                overProductionSlot = SnapshotState.mutableStateOf(wasteOverProduction);
                composer.updateRememberedValue(overProductionSlot);
            }
            MutableState overProductionVisible = (MutableState) overProductionSlot;
            long background = ColorResources.colorResource(R.color.background, composer);
            long headerColor = ColorResources.colorResource(R.color.table_header, composer);
            // The top bar title is read from DataHandler once and reused.
            Object topBarTitleSlot = composer.rememberedValue();
            if (topBarTitleSlot == empty) {
                topBarTitleSlot = dataHandler.getDisplayName();
                composer.updateRememberedValue(topBarTitleSlot);
            }
            String topBarTitle = (String) topBarTitleSlot;
            // The daily-comment store is built once around a TextEntity over the DataHandler and
            // shared by the load and save actions.
            Object commentStoreSlot = composer.rememberedValue();
            if (commentStoreSlot == empty) {
                commentStoreSlot = new DailyCommentStore(new TextEntity(dataHandler, 0));
                composer.updateRememberedValue(commentStoreSlot);
            }
            DailyCommentStore commentStore = (DailyCommentStore) commentStoreSlot;
            // Today's date is formatted as yyyy-MM-dd with Locale.US. It is computed once and
            // stays fixed while the slot lives. Both comment actions receive it as the day key.
            Object todaySlot = composer.rememberedValue();
            if (todaySlot == empty) {
                todaySlot = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                composer.updateRememberedValue(todaySlot);
            }
            String today = (String) todaySlot;
            // The remembered value is the DataHandler's reasonList object itself, kept for the
            // list rows. The delete dialog below reads dataHandler.reasonList afresh instead.
            Object reasonListSlot = composer.rememberedValue();
            if (reasonListSlot == empty) {
                Log.v("DataHandler", "getReasonList()");
                reasonListSlot = dataHandler.reasonList;
                composer.updateRememberedValue(reasonListSlot);
            }
            List reasonList = (List) reasonListSlot;
            // Toast texts are resolved here, while the composer is available, and handed to the
            // save action.
            String savedText = StringResources.stringResource(R.string.toast_daily_comment_saved, composer);
            String saveFailedText = StringResources.stringResource(R.string.toast_daily_comment_save_failed, composer);
            // The load effect is keyed on the dialog's visibility, so it is relaunched whenever
            // the dialog opens or closes. The effect object is rebuilt only when the comment store
            // instance changes.
            Boolean dialogVisible = (Boolean) commentDialogVisible.getValue();
            boolean storeChanged = composer.changedInstance(commentStore);
            Object loadEffectSlot = composer.rememberedValue();
            if (storeChanged || loadEffectSlot == empty) {
                loadEffectSlot = new LoadDailyComment(commentStore, today, commentDialogVisible, comment, commentLoading, null);
                composer.updateRememberedValue(loadEffectSlot);
            }
            Effects.launchedEffect((SuspendBlock) loadEffectSlot, composer, dialogVisible);
            boolean contextChanged = composer.changedInstance(context);
            Object backSlot = composer.rememberedValue();
            if (contextChanged || backSlot == empty) {
                // The back action is rebuilt only for a new context instance.
                backSlot = new ContextAction(context, 4);
                composer.updateRememberedValue(backSlot);
            }
            BackHandlers.backHandler(false, (Invocable) backSlot, composer, 0, 1);
            ScaleConfig screenModifier = Backgrounds.background(SizeModifiers.fillMaxSize(1.0F), background,
                    ThemeColors.defaultShape);
            HorizontalAlignment start = Alignments.start;
            VerticalArrangement top = Arrangements.top;
            // The outer column fills the screen, stacks children from the top and from the start
            // edge, and is closed by the last end(true) after all the dialogs.
            ColumnPolicy screenPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals locals = composer.currentCompositionLocalMap();
            ScaleConfig materialized = BackgroundModifiers.materialize(composer, screenModifier);
            NodeFactory factory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            Updaters.set(setMeasurePolicy, composer, screenPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            Updaters.set(setKeyHash, composer, keyHash);
            NodeCallback onAttach = NodeSetters.onAttach;
            Updaters.reconcile(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            Updaters.set(setModifier, composer, materialized);
            // The title lambda shows the remembered display name, and the navigation lambda is
            // bound to the context. The bar background comes from top_bar_background.
            TopBars.topAppBar(SnapshotTextKeys.composableLambda(2139989837, new TitleContent(3, topBarTitle), composer), null,
                    SnapshotTextKeys.composableLambda(-1174226677, new NavigationContent(9, context), composer), null, 0.0F,
                    null, TopBarColors.colors(ColorResources.colorResource(R.color.top_bar_background, composer), 0L, 0L,
                            composer, 62),
                    composer, 390, 186);
            ScaleConfig contentModifier = SizeModifiers.fillMaxSize(1.0F);
            ColumnPolicy contentPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composer, 0);
            int contentHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals contentLocals = composer.currentCompositionLocalMap();
            ScaleConfig contentMaterialized = BackgroundModifiers.materialize(composer, contentModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, contentPolicy);
            Updaters.set(setLocals, composer, contentLocals);
            NodeHelpers.setKeyHash(contentHash, composer, setKeyHash, composer, onAttach);
            Updaters.set(setModifier, composer, contentMaterialized);
            // The entry-row visibility resets to false whenever deviceSelected flips, so selecting
            // or clearing a device hides the row again.
            boolean deviceChanged = composer.changed(deviceSelected);
            Object inputVisibleSlot = composer.rememberedValue();
            if (deviceChanged || inputVisibleSlot == empty) {
                inputVisibleSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(inputVisibleSlot);
            }
            MutableState inputVisible = (MutableState) inputVisibleSlot;
            BaseModifiers base = BaseModifiers.base;
            SpacerLayouts.spacer(composer, SizeModifiers.height(base, 5.0F));
            long buttonColor = ColorResources.colorResource(R.color.table_header, composer);
            long buttonTextColor = ColorResources.colorResource(R.color.table_header_text, composer);
            ScaleConfig buttonRowModifier = PaddingModifiers.paddingWithDefaults(base,
                    DimensionResources.dimensionResource(R.dimen._5sdp, composer),
                    DimensionResources.dimensionResource(R.dimen._5sdp, composer), 0.0F, 0.0F, 12);
            // Buttons in this row are spaced 8 apart and padded by the _5sdp dimension at the
            // start and top.
            RowPolicy buttonRowPolicy = RowPolicies.rowMeasurePolicy(
                    new SpacedArrangement(8.0F, new ArrangementAlignment(0)), Alignments.top, composer, 6);
            int buttonRowHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals buttonRowLocals = composer.currentCompositionLocalMap();
            ScaleConfig buttonRowMaterialized = BackgroundModifiers.materialize(composer, buttonRowModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, buttonRowPolicy);
            Updaters.set(setLocals, composer, buttonRowLocals);
            NodeHelpers.setKeyHash(buttonRowHash, composer, setKeyHash, composer, onAttach);
            Updaters.set(setModifier, composer, buttonRowMaterialized);
            ReadableState inputShown;
            // The show-entry button appears only while the entry row is hidden, and is enabled
            // only when a device is selected. inputShown is set in both branches so the later
            // check reads the same state either way.
            if (!(Boolean) inputVisible.getValue()) {
                composer.startReplaceGroup(1645963220);
                ButtonColorSet inputColors = ButtonColors.buttonColors(buttonColor, buttonTextColor, composer, 12);
                ButtonPadding inputPadding = new ButtonPadding(12.0F, 6.0F, 12.0F, 6.0F);
                ScaleConfig inputButtonModifier = SizeModifiers.minWidth(base, 0.0F);
                boolean inputChanged = composer.changed(inputVisible);
                Object showInputSlot = composer.rememberedValue();
                if (inputChanged || showInputSlot == empty) {
                    showInputSlot = new ContextClick(inputVisible, 9);
                    composer.updateRememberedValue(showInputSlot);
                }
                Invocable showInput = (Invocable) showInputSlot;
                ComposableContent inputContent = ButtonShapes.showInputContent;
                inputShown = inputVisible;
                MenuButtons.button(showInput, inputButtonModifier, deviceSelected, null, inputColors, null, inputPadding,
                        inputContent, composer, 817889328, 360);
                composer.end(false);
            } else {
                inputShown = inputVisible;
                composer.startReplaceGroup(1646783511);
                composer.end(false);
            }
            // The comment button is always shown and enabled. Its handler is remembered once over
            // the comment text, loading, saving and visibility states.
            ButtonColorSet commentColors = ButtonColors.buttonColors(buttonColor, buttonTextColor, composer, 12);
            ButtonPadding commentPadding = new ButtonPadding(12.0F, 6.0F, 12.0F, 6.0F);
            ScaleConfig commentButtonModifier = SizeModifiers.minWidth(base, 0.0F);
            Object openCommentSlot = composer.rememberedValue();
            if (openCommentSlot == empty) {
                openCommentSlot = new OpenCommentDialog(comment, commentLoading, commentSaving, commentDialogVisible, 3);
                composer.updateRememberedValue(openCommentSlot);
            }
            MenuButtons.button((Invocable) openCommentSlot, commentButtonModifier, false, null, commentColors, null,
                    commentPadding, ButtonShapes.commentContent, composer, 817889334, 364);
            // Closes the button row node.
            composer.end(true);
            // Without a device, the message says no device is selected when devices exist, and
            // that there are no weight devices otherwise.
            if (!deviceSelected) {
                composer.startReplaceGroup(2057756437);
                ScaleConfig messageModifier = PaddingModifiers.paddingWithDefaults(base, 5.0F, 5.0F, 0.0F, 0.0F, 12);
                Text.show(StringResources.stringResource(
                        hasDevices ? R.string.error_device_not_selected : R.string.error_no_weight_devices, composer),
                        messageModifier, ColorResources.colorResource(R.color.text, composer), 0L, null, 0L, 0L, 0, false,
                        0, 0, null, composer, 48, 0, 262136);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2058206619);
                composer.end(false);
            }
            if (noNetworkSync) {
                composer.startReplaceGroup(2058370454);
                ScaleConfig messageModifier = PaddingModifiers.paddingWithDefaults(base, 5.0F, 5.0F, 0.0F, 0.0F, 12);
                Text.show(StringResources.stringResource(R.string.error_no_network_sync, composer), messageModifier,
                        ColorResources.colorResource(R.color.text, composer), 0L, null, 0L, 0L, 0, false, 0, 0, null,
                        composer, 48, 0, 262136);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2058604411);
                composer.end(false);
            }
            SpacerLayouts.spacer(composer, SizeModifiers.height(base, 5.0F));
            // dirty >> 12 & 0x1f80 moves the showType and showReason slots (bits 19-24) to bits
            // 7-12, the header's third and fourth slots. The two colors are left clear, so the
            // header compares them itself.
            showTableHeader(headerColor, buttonTextColor, showType, showReason, composer, dirty >> 12 & 0x1f80);
            // The entry row needs both the shown state and a selected device. dirty >> 9 & 0x7fff0
            // moves the unit, unitFactor, showType, showReason and scope slots (bits 13-27) to
            // bits 4-18. That leaves the dataHandler slot clear for showReasonSection to check.
            if ((Boolean) inputShown.getValue() && deviceSelected) {
                composer.startReplaceGroup(2058912365);
                showReasonSection(dataHandler, unit, unitFactor, showType, showReason, scope, composer,
                        dirty >> 9 & 0x7fff0);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2059264091);
                composer.end(false);
            }
            // An empty list shows one text line instead of the lazy column. It reads please-wait
            // while busy and the empty-list text otherwise.
            if (((List) logsState.getValue()).isEmpty()) {
                composer.startReplaceGroup(2059326277);
                ScaleConfig emptyModifier = PaddingModifiers.paddingWithDefaults(SizeModifiers.fillMaxWidth(base, 1.0F),
                        0.0F, 12.0F, 0.0F, 0.0F, 13);
                String emptyText;
                if ((Boolean) busy.getValue()) {
                    composer.startReplaceGroup(1313361263);
                    emptyText = StringResources.stringResource(R.string.log_please_wait, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(1313363374);
                    emptyText = StringResources.stringResource(R.string.log_empty_list, composer);
                    composer.end(false);
                }
                Text.show(emptyText, emptyModifier, ColorPalette.primaryText, 0L, null, 0L, 0L, 0, false, 0, 0, null,
                        composer, 432, 0, 262136);
                composer.end(false);
            } else {
                composer.startReplaceGroup(2059698618);
                ScaleConfig listModifier = SizeModifiers.fillMaxSize(1.0F);
                // The list content is rebuilt when the logs state or reasonList instance changes,
                // or when dirty marks unit (bit 14), unitFactor (bit 17), showType (bit 20) or
                // showReason (bit 23) as changed.
                boolean listChanged = composer.changed(logsState) | composer.changedInstance(reasonList)
                        | (dirty & 0xe000) == 16384 | (dirty & 0x70000) == 131072
                        | (dirty & 0x380000) == 1048576 | (dirty & 0x1c00000) == 8388608;
                Object listSlot = composer.rememberedValue();
                if (listChanged || listSlot == empty) {
                    LogListContent listContent = new LogListContent(logsState, reasonList, unit, unitFactor, showType,
                            showReason, deleteTarget);
                    composer.updateRememberedValue(listContent);
                    listSlot = listContent;
                }
                Effects.lazyColumn(6, 510, null, null, null, null, (ButtonRowUpdater) listSlot, composer, null, listModifier,
                        null, false);
                composer.end(false);
            }
            // Closes the content column; the dialogs below are siblings of it inside the outer
            // column.
            composer.end(true);
            // A non-null pending entry opens the delete confirmation, built from that entry's
            // name, multiplier and amount converted by unitFactor.
            LogEntry pending = (LogEntry) deleteTarget.getValue();
            if (pending != null) {
                String itemName = pending.itemName;
                int multiplier = pending.multiplier;
                composer.startReplaceGroup(775943310);
                double amount = pending.amount * unitFactor;
                Log.v("DataHandler", "getReasonList()");
                // Same first-match search as in showLogItem, but over the DataHandler's current
                // reasonList. A missing reason, a null name or a blank name leaves reasonName
                // null, and no reason line is added.
                Iterator iterator = dataHandler.reasonList.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (((Reason) found).id != pending.reasonId);
                Reason reason = (Reason) found;
                String reasonName;
                if (reason == null || (reasonName = reason.name) == null || TextChecks.isBlank(reasonName)) {
                    reasonName = null;
                }
                String message;
                // A multiplier above 1 uses the multiplication message with name, multiplier,
                // amount and unit. Otherwise the plain message takes name, amount and unit.
                if (multiplier > 1) {
                    composer.startReplaceGroup(944803062);
                    message = StringResources.formatResource(R.string.dialog_message_delete_multiplication,
                            new Object[]{itemName, multiplier, amount, unit}, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(945081101);
                    message = StringResources.formatResource(R.string.dialog_message_delete,
                            new Object[]{itemName, amount, unit}, composer);
                    composer.end(false);
                }
                // The reason is appended after a blank line as the log_reason label, a colon and
                // the name, for example "...\n\n<label>: Spoiled".
                if (reasonName != null) {
                    composer.startReplaceGroup(945348197);
                    message = message + "\n\n" + StringResources.stringResource(R.string.log_reason, composer) + ": "
                            + reasonName;
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(945452543);
                    composer.end(false);
                }
                String deleteTitle = StringResources.stringResource(R.string.dialog_title_delete, composer);
                String yesText = StringResources.stringResource(R.string.yes, composer);
                String noText = StringResources.stringResource(R.string.no, composer);
                // The confirm action is rebuilt when the context, the pending entry or the logs
                // state changes, or when the scope slot (bits 25-27) reads exactly 67108864, the
                // changed bit.
                boolean confirmChanged = composer.changedInstance(context) | composer.changedInstance(pending)
                        | composer.changed(logsState) | (dirty & 0xe000000) == 67108864;
                Object confirmSlot = composer.rememberedValue();
                if (confirmChanged || confirmSlot == empty) {
                    confirmSlot = new ConfirmDelete(context, pending, scope, deleteTarget, logsState, busy, 0);
                    composer.updateRememberedValue(confirmSlot);
                }
                Invocable confirm = (Invocable) confirmSlot;
                Object dismissSlot = composer.rememberedValue();
                // The dismiss handler is remembered once over the same deleteTarget state that
                // opened the dialog.
                if (dismissSlot == empty) {
                    dismissSlot = new ContextClick(deleteTarget, 10);
                    composer.updateRememberedValue(dismissSlot);
                }
                AlertDialogs.alertDialog(deleteTitle, message, yesText, confirm, (Invocable) dismissSlot, noText, null, null,
                        0L, 0L, 0L, true, false, null, composer, 24576, 48, 14272);
                composer.end(false);
            } else {
                composer.startReplaceGroup(775943309);
                composer.end(false);
            }
            if ((Boolean) commentDialogVisible.getValue()) {
                composer.startReplaceGroup(777858676);
                String commentTitle = StringResources.stringResource(R.string.dialog_title_daily_comment, composer);
                String okText = StringResources.stringResource(R.string.action_ok, composer);
                String cancelText = StringResources.stringResource(R.string.action_cancel, composer);
                // OK stays disabled while the comment is loading or being saved.
                boolean confirmEnabled = !(Boolean) commentLoading.getValue() && !(Boolean) commentSaving.getValue();
                // The save action is rebuilt when the store, context or either toast text changes,
                // or when the onDelete slot (bits 28-30) reads exactly 536870912, the changed bit.
                boolean saveChanged = composer.changedInstance(commentStore) | composer.changedInstance(context)
                        | composer.changed(savedText) | (dirty & 0x70000000) == 536870912 | composer.changed(saveFailedText);
                Object saveSlot = composer.rememberedValue();
                if (saveChanged || saveSlot == empty) {
                    saveSlot = new SaveDailyComment(commentStore, today, commentSaving, comment, context, savedText,
                            commentDialogVisible, onDelete, saveFailedText);
                    composer.updateRememberedValue(saveSlot);
                }
                Invocable save = (Invocable) saveSlot;
                Object closeSlot = composer.rememberedValue();
                if (closeSlot == empty) {
                    closeSlot = new ContextClick(commentDialogVisible, 11);
                    composer.updateRememberedValue(closeSlot);
                }
                // The message argument is empty; the body comes from the content lambda bound to
                // the comment text, loading and saving states.
                AlertDialogs.alertDialog(commentTitle, "", okText, save, (Invocable) closeSlot, cancelText, null, null, 0L,
                        0L, 0L, true, confirmEnabled,
                        SnapshotTextKeys.composableLambda(-483076746,
                                new CommentDialogContent(comment, commentLoading, commentSaving), composer),
                        composer, 24624, 3120, 1984);
                composer.end(false);
            } else {
                composer.startReplaceGroup(781248433);
                composer.end(false);
            }
            // Shown while the state seeded from unknownCategory is true. It has no title and its
            // confirm and dismiss handlers are remembered separately over that state.
            if ((Boolean) unknownCategoryVisible.getValue()) {
                composer.startReplaceGroup(781300203);
                String errorText = StringResources.stringResource(R.string.error_unknown_category, composer);
                String okText = StringResources.stringResource(R.string.action_ok, composer);
                Object closeSlot = composer.rememberedValue();
                if (closeSlot == empty) {
                    closeSlot = new ContextClick(unknownCategoryVisible, 15);
                    composer.updateRememberedValue(closeSlot);
                }
                Invocable close = (Invocable) closeSlot;
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new ContextClick(unknownCategoryVisible, 16);
                    composer.updateRememberedValue(dismissSlot);
                }
                AlertDialogs.alertDialog("", errorText, okText, close, (Invocable) dismissSlot, null, null, null, 0L, 0L,
                        0L, false, false, null, composer, 27654, 48, 14304);
                composer.end(false);
            } else {
                composer.startReplaceGroup(781674993);
                composer.end(false);
            }
            // Same pattern as the unknown-category dialog, driven by the state seeded from
            // wasteOverProduction.
            if ((Boolean) overProductionVisible.getValue()) {
                composer.startReplaceGroup(781731134);
                String errorText = StringResources.stringResource(R.string.error_waste_over_production, composer);
                String okText = StringResources.stringResource(R.string.action_ok, composer);
                Object closeSlot = composer.rememberedValue();
                if (closeSlot == empty) {
                    closeSlot = new ContextClick(overProductionVisible, 17);
                    composer.updateRememberedValue(closeSlot);
                }
                Invocable close = (Invocable) closeSlot;
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new ContextClick(overProductionVisible, 18);
                    composer.updateRememberedValue(dismissSlot);
                }
                AlertDialogs.alertDialog("", errorText, okText, close, (Invocable) dismissSlot, null, null, null, 0L, 0L,
                        0L, false, false, null, composer, 27654, 48, 14304);
                composer.end(false);
            } else {
                composer.startReplaceGroup(782118417);
                composer.end(false);
            }
            // Closes the outer screen column opened before the top bar.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowDataScreenUpdate(logs, noNetworkSync, unknownCategory, wasteOverProduction, unit,
                    unitFactor, showType, showReason, scope, onDelete, changed);
        }
    }

    /**
     * A text showing selected with a down arrow. Tapping it, when enabled, opens a menu of
     * options, and a choice is reported through onSelect. The open or closed state is remembered
     * here, and the menu items receive it together with options, onSelect and itemColor.
     */
    public static final void showDropdown(ScaleConfig scaleConfig, String selected, boolean enabled, long textColor,
            long itemColor, List options, ButtonRowUpdater onSelect, Composer composer, int changed) {
        composer.startRestartGroup(-26690461);
        // textColor and itemColor are never compared here, so their slots come only from the
        // caller's changed value.
        int dirty = changed | (composer.changed(scaleConfig) ? 4 : 2) | (composer.changed(selected) ? 32 : 16)
                | (composer.changed(enabled) ? 256 : 128) | (composer.changedInstance(options) ? 131072 : 65536);
        // onSelect is compared only when the caller left bits 19-20 clear. The entry row passes
        // 1600512, which sets those bits and the two color slots, so category, item and reason
        // dropdowns compare only modifier, selected, enabled and options. The type dropdown passes
        // 27648, which leaves onSelect to changedInstance.
        if ((changed & 0x180000) == 0) {
            dirty |= composer.changedInstance(onSelect) ? 1048576 : 524288;
        }
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            Object expandedSlot = composer.rememberedValue();
            EmptySlot empty = ComposerDefaults.empty;
            if (expandedSlot == empty) {
                expandedSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(expandedSlot);
            }
            MutableState mutableState = (MutableState) expandedSlot;
            ScaleConfig padded = PaddingModifiers.padding(scaleConfig, 4.0F);
            Object openSlot = composer.rememberedValue();
            if (openSlot == empty) {
                openSlot = new ContextClick(mutableState, 13);
                composer.updateRememberedValue(openSlot);
            }
            // The click opens the menu only when enabled is true, which is how callers block
            // selection while a submit is running.
            ScaleConfig clickable = ButtonRows.clickable(padded, enabled, null, (Invocable) openSlot, 14);
            BoxPolicy boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals locals = composer.currentCompositionLocalMap();
            ScaleConfig materialized = BackgroundModifiers.materialize(composer, clickable);
            NodeFactory factory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            Updaters.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            Updaters.set(setKeyHash, composer, keyHash);
            NodeCallback onAttach = NodeSetters.onAttach;
            Updaters.reconcile(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            Updaters.set(setModifier, composer, materialized);
            ScaleConfig rowModifier = SizeModifiers.fillMaxWidth(BaseModifiers.base, 1.0F);
            // The row puts the selected text and the arrow at opposite ends and centers them
            // vertically.
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, Alignments.centerVertically,
                    composer, 54);
            int rowHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals rowLocals = composer.currentCompositionLocalMap();
            ScaleConfig rowMaterialized = BackgroundModifiers.materialize(composer, rowModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, rowPolicy);
            Updaters.set(setLocals, composer, rowLocals);
            NodeHelpers.setKeyHash(rowHash, composer, setKeyHash, composer, onAttach);
            Updaters.set(setModifier, composer, rowMaterialized);
            // dirty >> 3 & 0x38e passes the selected text's slot (bits 4-6) and the textColor slot
            // (bits 10-12) on to Text's first and third parameters.
            Text.show(selected, null, textColor, 0L, null, 0L, 0L, 0, false, 1, 0, null, composer, dirty >> 3 & 0x38e,
                    24576, 245754);
            // The arrow is the down-pointing triangle character in the same text color.
            Text.show("\u25bc", null, textColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 390, 0, 262138);
            // Closes only the inner row. The menu is emitted inside the outer box, which the
            // second end(true) closes.
            composer.end(true);
            boolean booleanValue = (Boolean) mutableState.getValue();
            Object closeSlot = composer.rememberedValue();
            if (closeSlot == empty) {
                closeSlot = new ContextClick(mutableState, 14);
                composer.updateRememberedValue(closeSlot);
            }
            // The menu's expanded flag is the remembered state read on this composition, and its
            // close handler is bound to the same state.
            DropdownMenus.dropdownMenu(booleanValue, (Invocable) closeSlot, null, 0L, null, null, null, 0L, 0.0F,
                    SnapshotTextKeys.composableLambda(1071975566,
                            new DropdownItems(options, onSelect, itemColor, mutableState), composer),
                    composer, 48, 2044);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowDropdownUpdate(scaleConfig, selected, enabled, textColor, itemColor, options,
                    onSelect, changed);
        }
    }

    /**
     * The manual-entry row: category, item, amount with unit, optional reason and type dropdowns,
     * and a submit area. Selections live in remembered SelectionState indices and mutable states,
     * and every dropdown is disabled while a submit is in progress. Submitting builds a SubmitLog
     * action; a second SubmitLog behind a confirmation dialog is built from the same states when
     * the large-amount flag is raised.
     */
    public static final void showReasonSection(DataHandler dataHandler, String unit, double unitFactor, boolean showType,
            boolean showReason, ProductionInfo scope, Composer composer, int changed) {
        composer.startRestartGroup(360717779);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(dataHandler) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(unit) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(unitFactor) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(showType) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(showReason) ? 16384 : 8192;
        }
        // Bit 0x40000 in the caller's flags selects an instance comparison for scope; otherwise
        // equality via changed is used.
        if ((0x30000 & changed) == 0) {
            dirty |= ((changed & 0x40000) == 0 ? composer.changed(scope) : composer.changedInstance(scope)) ? 131072 : 65536;
        }
        // 0x12493 keeps bit 0 and the low bits of six slots, and 74898 is the all-unchanged
        // pattern, so the row is skippable only when every argument reads unchanged.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Context context = (Context) composer.consume(ApiClientKeys.localContext);
            Object prefsSlot = composer.rememberedValue();
            EmptySlot empty = ComposerDefaults.empty;
            if (prefsSlot == empty) {
                prefsSlot = PrefsProvider.defaultPreferences(context);
                composer.updateRememberedValue(prefsSlot);
            }
            SharedPreferences sharedPreferences = (SharedPreferences) prefsSlot;
            // Categories are read from DataHandler once; later changes in DataHandler do not reach
            // this row until the slot is recreated.
            Object categoriesSlot = composer.rememberedValue();
            if (categoriesSlot == empty) {
                categoriesSlot = dataHandler.getCategoryList();
                composer.updateRememberedValue(categoriesSlot);
            }
            List categories = (List) categoriesSlot;
            // Reason options are built once: a placeholder with id 0 and an empty name comes
            // first, followed by every reason from DataHandler. Index 0 therefore means no reason,
            // and submitted entries then carry reasonId 0.
            Object reasonsSlot = composer.rememberedValue();
            if (reasonsSlot == empty) {
                ArrayList created = new ArrayList<>();
                reasonsSlot = created;
                // An empty first entry lets the user pick no reason.
                Reason noReason = new Reason();
                noReason.id = 0;
                noReason.name = "";
                created.add(noReason);
                Log.v("DataHandler", "getReasonList()");
                created.addAll(dataHandler.reasonList);
                composer.updateRememberedValue(reasonsSlot);
            }
            ArrayList reasonOptions = (ArrayList) reasonsSlot;
            // The category, item and reason indices each start at 0. The category and item lookups
            // may give null, and every later use of them tolerates that.
            Object categoryIndexSlot = composer.rememberedValue();
            if (categoryIndexSlot == empty) {
                categoryIndexSlot = new SelectionState(0);
                composer.updateRememberedValue(categoryIndexSlot);
            }
            SelectionState selectionState = (SelectionState) categoryIndexSlot;
            CategoryRecord categoryRecord = (CategoryRecord) CollectionUtils.getOrNull(selectionState.getIndex(), categories);
            // The item list is recomputed only when the category index changes. A null category or
            // null items list falls back to an empty list, which disables the item dropdown and
            // blocks submit.
            boolean categoryChanged = composer.changed(selectionState.getIndex());
            Object itemsSlot = composer.rememberedValue();
            if (categoryChanged || itemsSlot == empty) {
                if (categoryRecord == null || (itemsSlot = categoryRecord.items) == null) {
                    itemsSlot = EmptyLists.empty;
                }
                composer.updateRememberedValue(itemsSlot);
            }
            List items = (List) itemsSlot;
            Object itemIndexSlot = composer.rememberedValue();
            if (itemIndexSlot == empty) {
                itemIndexSlot = new SelectionState(0);
                composer.updateRememberedValue(itemIndexSlot);
            }
            SelectionState itemIndex = (SelectionState) itemIndexSlot;
            FoodWasteItem foodWasteItem = (FoodWasteItem) CollectionUtils.getOrNull(itemIndex.getIndex(), items);
            Object reasonIndexSlot = composer.rememberedValue();
            if (reasonIndexSlot == empty) {
                reasonIndexSlot = new SelectionState(0);
                composer.updateRememberedValue(reasonIndexSlot);
            }
            SelectionState reasonIndex = (SelectionState) reasonIndexSlot;
            Reason reason = (Reason) CollectionUtils.getOrNull(reasonIndex.getIndex(), reasonOptions);
            String wasteText = StringResources.stringResource(R.string.log_type_waste, composer);
            String productionText = StringResources.stringResource(R.string.log_type_production, composer);
            // The type is stored as the displayed text and starts at the waste label. Later code
            // decides production by comparing this text with productionText.
            Object logTypeSlot = composer.rememberedValue();
            if (logTypeSlot == empty) {
                logTypeSlot = SnapshotState.mutableStateOf(wasteText);
                composer.updateRememberedValue(logTypeSlot);
            }
            MutableState mutableState = (MutableState) logTypeSlot;
            // The amount text shown in the field and a second raw-input state; both are handed to
            // the field's change handler.
            Object amountSlot = composer.rememberedValue();
            if (amountSlot == empty) {
                amountSlot = SnapshotState.mutableStateOf("");
                composer.updateRememberedValue(amountSlot);
            }
            MutableState mutableState2 = (MutableState) amountSlot;
            Object rawInputSlot = composer.rememberedValue();
            if (rawInputSlot == empty) {
                rawInputSlot = SnapshotState.mutableStateOf("");
                composer.updateRememberedValue(rawInputSlot);
            }
            MutableState mutableState3 = (MutableState) rawInputSlot;
            // True while a submit runs. It disables every dropdown and the field and shows a
            // spinner in place of the button.
            Object submittingSlot = composer.rememberedValue();
            if (submittingSlot == empty) {
                submittingSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(submittingSlot);
            }
            MutableState mutableState4 = (MutableState) submittingSlot;
            Object confirmLargeSlot = composer.rememberedValue();
            if (confirmLargeSlot == empty) {
                confirmLargeSlot = SnapshotState.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(confirmLargeSlot);
            }
            MutableState mutableState5 = (MutableState) confirmLargeSlot;
            String currentAmount = (String) mutableState2.getValue();
            int categoryPosition = selectionState.getIndex();
            int itemPosition = itemIndex.getIndex();
            Boolean submittingValue = (Boolean) mutableState4.getValue();
            Iterable categoryIterable = categories;
            boolean isSubmitting = submittingValue;
            // The can-submit flag is recomputed when the amount text, category index, item index
            // or submitting flag changes. It is true only for a non-blank amount with no submit
            // running and both a category and an item found. For example, an amount of " " gives
            // false.
            boolean canSubmitChanged = composer.changed(currentAmount) | composer.changed(categoryPosition)
                    | composer.changed(itemPosition) | composer.changed(isSubmitting);
            Object canSubmitSlot = composer.rememberedValue();
            if (canSubmitChanged || canSubmitSlot == empty) {
                canSubmitSlot = !TextChecks.isBlank((String) mutableState2.getValue()) && !(Boolean) mutableState4.getValue()
                        && categoryRecord != null && foodWasteItem != null;
                composer.updateRememberedValue(canSubmitSlot);
            }
            boolean booleanValue = (Boolean) canSubmitSlot;
            BaseModifiers base = BaseModifiers.base;
            // The row has a fixed background color across the full width, and its children are
            // centered vertically.
            ScaleConfig backgroundColor = Backgrounds.background(SizeModifiers.fillMaxWidth(base, 1.0F),
                    ColorKeys.color(4282664004L), ThemeColors.defaultShape);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            RowPolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals locals = composer.currentCompositionLocalMap();
            ScaleConfig materialized = BackgroundModifiers.materialize(composer, backgroundColor);
            NodeFactory factory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updaters.set(NodeSetters.setMeasurePolicy, composer, rowPolicy);
            Updaters.set(NodeSetters.setLocals, composer, locals);
            Integer keyHash = hashCode;
            Updaters.set(NodeSetters.setCompositeKeyHash, composer, keyHash);
            Updaters.reconcile(composer, NodeSetters.onAttach);
            Updaters.set(NodeSetters.setModifier, composer, materialized);
            ScaleConfig labelModifier = PaddingModifiers.padding(SpacerModifiers.size(1.0F), 4.0F);
            Text.show(StringResources.stringResource(R.string.log_view_manual_input_text, composer), labelModifier,
                    ColorPalette.primaryText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 384, 0, 262136);
            // Category names for the menu, with null names shown as empty strings so positions
            // match category indices.
            ArrayList arrayList3 = new ArrayList<>(ListUtils.sizeOrDefault(categoryIterable, 10));
            for (CategoryRecord record : (Iterable<CategoryRecord>) categoryIterable) {
                String recordName = record.name;
                if (recordName == null) {
                    recordName = "";
                }
                arrayList3.add(recordName);
            }
            ScaleConfig categoryModifier = SpacerModifiers.size(2.0F);
            String categoryName;
            if (categoryRecord == null || (categoryName = categoryRecord.name) == null) {
                categoryName = "";
            }
            // The category menu is enabled only when there is at least one category and nothing is
            // being submitted.
            boolean z4 = !arrayList3.isEmpty() && !(Boolean) mutableState4.getValue();
            long j = ColorPalette.primaryText;
            long j2 = ColorPalette.menuText;
            Object categorySelectSlot = composer.rememberedValue();
            if (categorySelectSlot == empty) {
                // The category handler receives both the category and item indices.
                categorySelectSlot = new SelectionUpdate(20, selectionState, itemIndex);
                composer.updateRememberedValue(categorySelectSlot);
            }
            showDropdown(categoryModifier, categoryName, z4, j, j2, arrayList3, (ButtonRowUpdater) categorySelectSlot,
                    composer, 1600512);
            // Item names come from the current category's items, with null names mapped to empty
            // strings to keep positions aligned.
            ArrayList arrayList4 = new ArrayList<>(ListUtils.sizeOrDefault(items, 10));
            Iterator it2 = items.iterator();
            while (it2.hasNext()) {
                String itemName = ((FoodWasteItem) it2.next()).name;
                if (itemName == null) {
                    itemName = "";
                }
                arrayList4.add(itemName);
            }
            ScaleConfig itemModifier = SpacerModifiers.size(2.0F);
            String selectedItemName;
            if (foodWasteItem == null || (selectedItemName = foodWasteItem.name) == null) {
                selectedItemName = "";
            }
            boolean z6 = !arrayList4.isEmpty() && !(Boolean) mutableState4.getValue();
            long j3 = ColorPalette.primaryText;
            long j4 = ColorPalette.menuText;
            Object itemSelectSlot = composer.rememberedValue();
            if (itemSelectSlot == empty) {
                itemSelectSlot = new ItemClick(itemIndex, 0);
                composer.updateRememberedValue(itemSelectSlot);
            }
            showDropdown(itemModifier, selectedItemName, z6, j3, j4, arrayList4, (ButtonRowUpdater) itemSelectSlot, composer,
                    1600512);
            ScaleConfig fieldBoxModifier = PaddingModifiers.padding(SpacerModifiers.size(1.0F), 4.0F);
            BoxPolicy fieldBoxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false);
            int fieldHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals fieldLocals = composer.currentCompositionLocalMap();
            ScaleConfig fieldMaterialized = BackgroundModifiers.materialize(composer, fieldBoxModifier);
            NodeFactory fieldFactory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(fieldFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(NodeSetters.setMeasurePolicy, composer, fieldBoxPolicy);
            Updaters.set(NodeSetters.setLocals, composer, fieldLocals);
            Integer fieldKeyHash = fieldHash;
            Updaters.set(NodeSetters.setCompositeKeyHash, composer, fieldKeyHash);
            Updaters.reconcile(composer, NodeSetters.onAttach);
            Updaters.set(NodeSetters.setModifier, composer, fieldMaterialized);
            String fieldValue = (String) mutableState2.getValue();
            boolean fieldEnabled = !(Boolean) mutableState4.getValue();
            KeyboardConfig keyboard = new KeyboardConfig(9, 0, 123);
            // The 28 end padding leaves room for the unit label, which is aligned to the box's
            // center-end over the field.
            ScaleConfig fieldModifier = PaddingModifiers.paddingWithDefaults(SizeModifiers.fillMaxWidth(base, 1.0F), 0.0F,
                    0.0F, 28.0F, 0.0F, 11);
            long accent = ColorPalette.fieldAccent;
            FieldColors fs = TextFieldStyles.textFieldColors(j3, j3, accent, accent, accent, j3, j3, accent, accent,
                    composer);
            Object amountChangeSlot = composer.rememberedValue();
            if (amountChangeSlot == empty) {
                // The change handler receives both the amount state and the raw-input state.
                amountChangeSlot = new SelectionUpdate(21, mutableState2, mutableState3);
                composer.updateRememberedValue(amountChangeSlot);
            }
            TextFields.textField(fieldValue, (ButtonRowUpdater) amountChangeSlot, fieldModifier, fieldEnabled, null, null,
                    keyboard, null, true, 0, 0, null, fs, composer, 432, 12779520, 4030448);
            long unitColor = ColorPalette.unitText;
            long unitSize = TextUnits.pack(DimensionResources.dimensionResource(R.dimen.text_size, composer), 4294967296L);
            // dirty >> 3 & 0xe passes the unit's slot (bits 4-6) to Text's first slot.
            Text.show(unit, PaddingModifiers.paddingWithDefaults(BoxAligns.align(base, Alignments.centerEnd), 0.0F, 0.0F,
                    2.0F, 0.0F, 11), unitColor, unitSize, null, 0L, 0L, 0, false, 0, 0, null, composer,
                    dirty >> 3 & 0xe | 0x180, 0, 262120);
            composer.end(true);
            if (showReason) {
                composer.startReplaceGroup(-143162705);
                // Menu labels follow reasonOptions one to one, with blank or null names shown as
                // "-". The placeholder at index 0 always becomes "-", so options of the
                // placeholder and "Spoiled" become ["-", "Spoiled"].
                ArrayList arrayList5 = new ArrayList<>(ListUtils.sizeOrDefault(reasonOptions, 10));
                int size = reasonOptions.size();
                int index = 0;
                while (true) {
                    String label = "-";
                    if (index >= size) {
                        break;
                    }
                    Object element = reasonOptions.get(index);
                    index++;
                    Reason option = (Reason) element;
                    String optionName = option.name;
                    if (optionName != null && !TextChecks.isBlank(optionName)) {
                        label = option.name;
                    }
                    arrayList5.add(label);
                }
                // The reason is meaningless for production entries. In that case the dropdown
                // shows "-" and is disabled.
                boolean isProduction = UiUtils.areEqual((String) mutableState.getValue(), productionText);
                ScaleConfig reasonModifier = SpacerModifiers.size(1.5F);
                String reasonLabel;
                // Label choice: production gives "-"; otherwise the selected reason's name is used
                // unless it is null or blank, which again gives "-". The placeholder therefore
                // displays as "-".
                if (isProduction) {
                    reasonLabel = "-";
                } else if (reason != null) {
                    reasonLabel = reason.name;
                    if (reasonLabel != null) {
                        if (TextChecks.isBlank(reasonLabel)) {
                            reasonLabel = null;
                        }
                        if (reasonLabel == null) {
                            reasonLabel = "-";
                        }
                    } else {
                        reasonLabel = "-";
                    }
                } else {
                    reasonLabel = "-";
                }
                boolean z7 = !arrayList5.isEmpty() && !(Boolean) mutableState4.getValue() && !isProduction;
                long j6 = ColorPalette.primaryText;
                long j7 = ColorPalette.menuText;
                Object reasonSelectSlot = composer.rememberedValue();
                if (reasonSelectSlot == empty) {
                    reasonSelectSlot = new ItemClick(reasonIndex, 1);
                    composer.updateRememberedValue(reasonSelectSlot);
                }
                showDropdown(reasonModifier, reasonLabel, z7, j6, j7, arrayList5, (ButtonRowUpdater) reasonSelectSlot,
                        composer, 1600512);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-142451503);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.5F));
                composer.end(false);
            }
            if (showType) {
                composer.startReplaceGroup(-142293744);
                // Options are the waste and production labels. The type handler is rebuilt when
                // the list compares as changed, and it receives the options and the type state.
                List listOf = ListUtils.listOf(new String[]{
                        StringResources.stringResource(R.string.log_type_waste, composer),
                        StringResources.stringResource(R.string.log_type_production, composer)});
                ScaleConfig typeModifier = SpacerModifiers.size(1.0F);
                String currentType = (String) mutableState.getValue();
                boolean z8 = !(Boolean) mutableState4.getValue();
                long j8 = ColorPalette.primaryText;
                long j9 = ColorPalette.menuText;
                boolean optionsChanged = composer.changed(listOf);
                Object typeSelectSlot = composer.rememberedValue();
                if (optionsChanged || typeSelectSlot == empty) {
                    typeSelectSlot = new SelectionUpdate(22, listOf, mutableState);
                    composer.updateRememberedValue(typeSelectSlot);
                }
                showDropdown(typeModifier, currentType, z8, j8, j9, listOf, (ButtonRowUpdater) typeSelectSlot, composer,
                        27648);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-141706573);
                SpacerLayouts.spacer(composer, SpacerModifiers.size(1.0F));
                composer.end(false);
            }
            ScaleConfig submitBoxModifier = PaddingModifiers.padding(SpacerModifiers.size(1.0F), 4.0F);
            BoxPolicy submitBoxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
            int submitHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals submitLocals = composer.currentCompositionLocalMap();
            ScaleConfig submitMaterialized = BackgroundModifiers.materialize(composer, submitBoxModifier);
            NodeFactory submitFactory = NodeSetters.factory;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(submitFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(NodeSetters.setMeasurePolicy, composer, submitBoxPolicy);
            Updaters.set(NodeSetters.setLocals, composer, submitLocals);
            Integer submitKeyHash = submitHash;
            Updaters.set(NodeSetters.setCompositeKeyHash, composer, submitKeyHash);
            Updaters.reconcile(composer, NodeSetters.onAttach);
            Updaters.set(NodeSetters.setModifier, composer, submitMaterialized);
            // The submit area shows a 20-size spinner while submitting, the submit button when the
            // can-submit flag is true, and a zero-height spacer otherwise.
            if ((Boolean) mutableState4.getValue()) {
                composer.startReplaceGroup(-1644554752);
                ProgressIndicators.progressIndicator(SizeModifiers.size(base, 20.0F), 0L, 2.0F, 0L, 0, 0.0F, composer, 390,
                        58);
                composer.end(false);
            } else if (booleanValue) {
                composer.startReplaceGroup(-1644411625);
                // The submit action is rebuilt when unitFactor (bit 8) or showType (bit 11) reads
                // changed, or when the category, item, production label, preferences, reason or
                // DataHandler instance changes. scope is checked through its changed bit, or by
                // instance when bit 0x40000 is set.
                boolean submitChanged = (dirty & 0x380) == 256 | composer.changedInstance(categoryRecord)
                        | composer.changedInstance(foodWasteItem) | composer.changed(productionText)
                        | (dirty & 0x1c00) == 2048 | composer.changedInstance(sharedPreferences)
                        | composer.changedInstance(reason) | composer.changedInstance(dataHandler)
                        | ((dirty & 0x70000) == 131072 || (dirty & 0x40000) != 0 && composer.changedInstance(scope));
                Object submitSlot = composer.rememberedValue();
                if (submitChanged || submitSlot == empty) {
                    submitSlot = new SubmitLog(unitFactor, mutableState2, mutableState5, categoryRecord, foodWasteItem,
                            productionText, showType, sharedPreferences, dataHandler, scope, mutableState4, mutableState,
                            reason);
                    composer.updateRememberedValue(submitSlot);
                }
                Invocable submit = (Invocable) submitSlot;
                ButtonPadding defaultPadding = ButtonColors.contentPadding;
                MenuButtons.button(submit, null, false, null,
                        ButtonColors.buttonColors(ColorResources.colorResource(R.color.table_header, composer),
                                ColorResources.colorResource(R.color.table_header_text, composer), composer, 12),
                        null, new ButtonPadding(12.0F, 6.0F, 12.0F, 6.0F), ButtonShapes.submitContent, composer,
                        817889280, 366);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1643242119);
                SpacerLayouts.spacer(composer, SizeModifiers.height(base, 0.0F));
                composer.end(false);
            }
            composer.end(true);
            // Shown while the large-amount flag is true. The amount is parsed with commas turned
            // into dots, so "1,5" shows as 1.5, and text that does not parse shows 0.0.
            if ((Boolean) mutableState5.getValue()) {
                composer.startReplaceGroup(-139844868);
                Double g3 = DoubleParsers.toDoubleOrNull(NumberParsers.replace((String) mutableState2.getValue(), ',', '.'));
                String message = StringResources.formatResource(R.string.dialog_message_confirm_large_amount_with_value,
                        new Object[]{g3 != null ? g3.doubleValue() : 0.0, unit}, composer);
                String confirmTitle = StringResources.stringResource(R.string.dialog_title_confirm_large_amount, composer);
                String yesText = StringResources.stringResource(R.string.yes, composer);
                String noText = StringResources.stringResource(R.string.no, composer);
                // Rebuild conditions match the submit button's, so both actions see the same
                // category, item, reason and settings.
                boolean z9 = composer.changedInstance(categoryRecord) | composer.changedInstance(foodWasteItem)
                        | (dirty & 0x380) == 256 | composer.changed(productionText) | (dirty & 0x1c00) == 2048
                        | composer.changedInstance(sharedPreferences) | composer.changedInstance(reason)
                        | composer.changedInstance(dataHandler)
                        | ((dirty & 0x70000) == 131072 || (dirty & 0x40000) != 0 && composer.changedInstance(scope));
                Object confirmSlot = composer.rememberedValue();
                if (z9 || confirmSlot == empty) {
                    SubmitLog confirmSubmit = new SubmitLog(mutableState5, categoryRecord, foodWasteItem, unitFactor,
                            productionText, showType, sharedPreferences, dataHandler, scope, mutableState4, mutableState2,
                            mutableState, reason);
                    composer.updateRememberedValue(confirmSubmit);
                    confirmSlot = confirmSubmit;
                }
                Invocable confirm = (Invocable) confirmSlot;
                // The dismiss handler is remembered once over the large-amount flag.
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new ContextClick(mutableState5, 12);
                    composer.updateRememberedValue(dismissSlot);
                }
                AlertDialogs.alertDialog(confirmTitle, message, yesText, confirm, (Invocable) dismissSlot, noText, null, null,
                        0L, 0L, 0L, false, false, null, composer, 24576, 0, 16320);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-139000149);
                composer.end(false);
            }
            // Closes the entry row node opened before the manual-input label.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        NodeKey endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ShowReasonSectionUpdate(dataHandler, unit, unitFactor, showType, showReason, scope,
                    changed);
        }
    }

    /**
     * Validates the entry row's values and stores them as a Measurement, then starts a sync task
     * in scope. loading is raised first. Each early exit clears it: a missing category or item, an
     * unparsable amount, no selected device, or empty names after lookup. The path that stores the
     * log returns without touching loading.
     */
    public static final void submitLog(CategoryRecord categoryRecord, FoodWasteItem foodWasteItem, double unitFactor,
            String productionText, boolean showType, SharedPreferences sharedPreferences, DataHandler dataHandler,
            ProductionInfo scope, MutableState loading, MutableState amountValue, MutableState selectedType,
            Reason reason) {
        loading.setValue(Boolean.TRUE);
        if (categoryRecord != null && foodWasteItem != null) {
            // Commas become dots before parsing, so "2,5" parses as 2.5, while "abc" gives null
            // and aborts.
            Double g = DoubleParsers.toDoubleOrNull(NumberParsers.replace((String) amountValue.getValue(), ',', '.'));
            if (g == null) {
                loading.setValue(Boolean.FALSE);
                return;
            }
            // The entered amount is shown in the display unit; convert it back.
            double doubleValue = g / unitFactor;
            boolean b = UiUtils.areEqual((String) selectedType.getValue(), productionText);
            // Type 1 (production) needs both the type column shown and the production label
            // selected. Any other case stores 2, so a production label left in state while
            // showType is false still stores 2.
            int i = showType && b ? 1 : 2;
            String string = sharedPreferences.getString("selected_device", "0");
            Long parsedDevice;
            long longValue;
            if (string != null && (parsedDevice = NumberParsers.toLongOrNull(string)) != null) {
                longValue = parsedDevice;
            } else {
                longValue = 0L;
            }
            // Device 0 means none is selected; the same parse as in showDataScreen maps missing or
            // non-numeric values to 0.
            if (longValue == 0L) {
                loading.setValue(Boolean.FALSE);
                return;
            }
            Measurement observer = new Measurement();
            int itemId = observer.itemId = foodWasteItem.id;
            observer.deviceId = longValue;
            observer.amount = doubleValue;
            observer.status = 1;
            int categoryId = observer.categoryId = categoryRecord.id;
            observer.logType = i;
            // A reason is stored only for non-production entries with a reason chosen. The
            // placeholder reason has id 0, so choosing it also stores 0.
            observer.reasonId = !b && reason != null ? reason.id : 0;
            // Item and category are looked up again in DataHandler by id. Names, code,
            // description, counter and timestamp are filled only when both lookups succeed.
            FoodWasteItem k = dataHandler.getItem(categoryId, itemId);
            CategoryRecord i2 = dataHandler.getCategory(categoryRecord.id);
            if (k != null && i2 != null) {
                boolean usesCounter = observer.usesCounter = k.usesCounter;
                String str2 = i2.name;
                observer.categoryName = str2 == null ? "" : str2;
                String str3 = k.name;
                observer.itemName = str3 != null ? str3 : "";
                observer.itemCode = k.code;
                observer.itemDescription = k.description;
                // The counter text is set only for items that use a counter.
                if (usesCounter) {
                    observer.counterText = String.valueOf(k.counter);
                }
                // The timestamp is stored in whole seconds, matching the seconds that showLogItem
                // multiplies by 1000 for display.
                observer.timestamp = (int) (System.currentTimeMillis() / 1000L);
            }
            // An empty category or item name stops the insert, so no log is stored with a blank
            // label.
            if (observer.categoryName.length() == 0 || observer.itemName.length() == 0) {
                loading.setValue(Boolean.FALSE);
                return;
            }
            // The log is inserted first. A NoteSyncTask over a TextEntity of the DataHandler is
            // then started in scope.
            dataHandler.insertLog(observer);
            TextEntity refresh = new TextEntity(dataHandler, 2);
            new NoteSyncTask(7, refresh).start(scope);
            return;
        }
        // Reached when the category or item is null; loading is cleared and nothing is stored.
        loading.setValue(Boolean.FALSE);
    }
}
