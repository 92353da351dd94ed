/*
 * Draws the update policy gate activity's screen, with one class serving three composable bodies
 * chosen by variant. Variant 0 wraps variant 1 in ThemeProvider.theme. Variant 1 fills the screen
 * with a background box and shows exactly one dialog, picked from the activity's state flags.
 * Variant 2 is the body of the download dialog: a progress text above a linear progress bar. Each
 * body reads the activity's observable values during composition, and every action handed to a
 * dialog is remembered per activity instance.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.update.UpdatePolicyGateActivity;
import com.beltetec.ioliving.wastescale.R;

public final class UpdatePolicyContent implements ComposableContent {

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The variant byte is fixed at construction, so a given instance always draws the same
        // body.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The second argument is false only when the low two changed bits equal 2; when
                // shouldExecute returns false, skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Wraps variant 1 in a composable lambda with a fixed key, so the themed
                    // content keeps its identity across recompositions.
                    UpdatePolicyContent content = new UpdatePolicyContent(this.activity, (byte) 1);
                    ThemeProvider.theme(null, null, null, ComposableLambdaFactory.create(1412644012, content, composer), composer, 3072);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ContentBuilder filled = SizeModifiers.fillFraction(1.0f);
                    // Full-size modifier with the palette background in a rectangle shape; the box
                    // places its children with UninitializedSentinel.boxAlignment.
                    ContentBuilder background = Backgrounds.background(filled, ColorPalette.backgroundColor, ShapeDefaults.rectangle);
                    LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(UninitializedSentinel.boxAlignment, false);
                    // The key hash, current locals and materialized modifier are captured before
                    // the node starts, because the setters below apply them to that node.
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentCompositionLocalMap();
                    ContentBuilder materialized = ModifierMaterializer.materialize(composer, background);
                    UiNode.COMPANION.getClass();
                    NodeFactory nodeFactory = NodeOps.constructor;
                    composer.startReusableNode();
                    // On first insertion a new layout node is created from the factory; on later
                    // passes the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // Measure policy, locals, key hash, init block and modifier are applied in
                    // this order to the node just created or reused.
                    NodeUpdater.set(NodeOps.setMeasurePolicy, composer, boxPolicy);
                    NodeUpdater.set(NodeOps.setLocals, composer, localMap);
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(NodeOps.setKeyHash, composer, keyHashValue);
                    NodeUpdater.run(composer, NodeOps.initBlock);
                    NodeUpdater.set(NodeOps.setModifier, composer, materialized);
                    // The branches are checked in order: the install-permission dialog wins over
                    // the download dialog, which wins over the update-required dialog.
                    boolean showPermission = ((Boolean) this.activity.showInstallPermission.getValue()).booleanValue();
                    UpdatePolicyGateActivity updatePolicyGateActivity = this.activity;
                    if (showPermission) {
                        // Each branch opens a replace group with its own key, so switching
                        // branches replaces the old dialog's slots instead of matching them.
                        composer.startReplaceGroup(-891903977);
                        boolean activityChanged = composer.changed(updatePolicyGateActivity);
                        Object openSettings = composer.rememberedValue();
                        if (activityChanged || openSettings == ComposerDefaults.EMPTY) {
                            // Bound reference to openInstallPermissionSettings, rebuilt only when
                            // the activity instance changes; the next reference follows the same
                            // rule for cancelInstallPermissionRecovery.
                            openSettings = new SwitchedActionTask(0, updatePolicyGateActivity, UpdatePolicyGateActivity.class, "openInstallPermissionSettings", "openInstallPermissionSettings()V", 0, (byte) 15);
                            composer.updateRememberedValue(openSettings);
                        }
                        Task openSettingsAction = (Task) (FunctionReference) openSettings;
                        boolean activityChanged2 = composer.changed(updatePolicyGateActivity);
                        Object cancelRecovery = composer.rememberedValue();
                        if (activityChanged2 || cancelRecovery == ComposerDefaults.EMPTY) {
                            cancelRecovery = new SwitchedActionTask(0, updatePolicyGateActivity, UpdatePolicyGateActivity.class, "cancelInstallPermissionRecovery", "cancelInstallPermissionRecovery()V", 0, (byte) 16);
                            composer.updateRememberedValue(cancelRecovery);
                        }
                        PermissionDialog.show(openSettingsAction, (Task) (FunctionReference) cancelRecovery, composer, 0);
                        composer.end(false);
                    } else if (((Boolean) updatePolicyGateActivity.installPermissionFlag.getValue()).booleanValue()) {
                        // Download state: a dialog titled from dialog_title_downloading_update
                        // with an empty message, a cancel button wired to cancelDownload, and
                        // variant 2 as its content.
                        composer.startReplaceGroup(-891594535);
                        String title = updatePolicyGateActivity.getString(R.string.dialog_title_downloading_update);
                        // Throws NullPointerException if getString returned null.
                        title.getClass();
                        boolean activityChanged = composer.changed(updatePolicyGateActivity);
                        Object cancelDownload = composer.rememberedValue();
                        if (activityChanged || cancelDownload == ComposerDefaults.EMPTY) {
                            cancelDownload = new SwitchedActionTask(0, updatePolicyGateActivity, UpdatePolicyGateActivity.class, "cancelDownload", "cancelDownload()V", 0, (byte) 17);
                            composer.updateRememberedValue(cancelDownload);
                        }
                        PolicyDialog.show(title, "", null, null, (Task) (FunctionReference) cancelDownload, updatePolicyGateActivity.getString(R.string.action_cancel), null, null, 0L, 0L, 0L, false, false, ComposableLambdaFactory.create(625592832, new UpdatePolicyContent(updatePolicyGateActivity, (byte) 2), composer), composer, 48, 3120, 6092);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-890060841);
                        String targetVersion = updatePolicyGateActivity.getDefaultPolicy().targetVersion;
                        // With a target version, the suffix joins the formatted
                        // policy_update_target_version string with a blank-line separator; with
                        // none it stays empty, so the message carries no version line.
                        String versionSuffix = targetVersion != null ? TextJoiner.join("\n\n", updatePolicyGateActivity.getString(R.string.policy_update_target_version, targetVersion)) : null;
                        if (versionSuffix == null) {
                            versionSuffix = "";
                        }
                        // Whether an update artifact is available selects the message, the confirm
                        // label and what the confirm handler does.
                        boolean artifactAvailable = updatePolicyGateActivity.getDefaultPolicy().artifact.isAvailable();
                        // The download-page button appears only when an artifact exists and the
                        // failure flag is set; with no artifact the flag is ignored.
                        boolean showFallback = artifactAvailable && ((Boolean) updatePolicyGateActivity.failureFlag.getValue()).booleanValue();
                        String title = updatePolicyGateActivity.getString(R.string.policy_update_required_title);
                        title.getClass();
                        String message = (artifactAvailable ? updatePolicyGateActivity.getString(R.string.policy_update_required_message) : updatePolicyGateActivity.getString(R.string.policy_update_blocked_no_artifact)).concat(versionSuffix);
                        String confirmLabel = updatePolicyGateActivity.getString(artifactAvailable ? R.string.policy_action_update : R.string.policy_action_retry);
                        // The confirm handler captures artifactAvailable, so it is rebuilt when
                        // that value or the activity changes.
                        boolean confirmChanged = composer.changedBoolean(artifactAvailable) | composer.changed(updatePolicyGateActivity);
                        Object confirm = composer.rememberedValue();
                        if (confirmChanged || confirm == ComposerDefaults.EMPTY) {
                            confirm = new PolicyActionHandler((byte) 3, updatePolicyGateActivity, artifactAvailable);
                            composer.updateRememberedValue(confirm);
                        }
                        Task confirmAction = (Task) confirm;
                        Object dismiss = composer.rememberedValue();
                        // The dismiss handler captures nothing from this call, so it is created
                        // once and then reused.
                        if (dismiss == ComposerDefaults.EMPTY) {
                            DismissHandler dismissHandler = new DismissHandler((byte) 27);
                            composer.updateRememberedValue(dismissHandler);
                            dismiss = dismissHandler;
                        }
                        Task dismissAction = (Task) dismiss;
                        String fallbackLabel = showFallback ? updatePolicyGateActivity.getString(R.string.policy_action_open_download_page) : null;
                        FunctionReference fallbackAction = null;
                        if (showFallback) {
                            // Both paths open a group with a distinct key, so the single end call
                            // below closes whichever one was started and the slots stay balanced.
                            composer.startReplaceGroup(-888315138);
                            boolean activityChanged = composer.changed(updatePolicyGateActivity);
                            Object openFallback = composer.rememberedValue();
                            if ((activityChanged || openFallback == ComposerDefaults.EMPTY) ? true : false) {
                                SwitchedActionTask openFallbackTask = new SwitchedActionTask(0, updatePolicyGateActivity, UpdatePolicyGateActivity.class, "openFallbackPage", "openFallbackPage()V", 0, (byte) 18);
                                composer.updateRememberedValue(openFallbackTask);
                                openFallback = openFallbackTask;
                            }
                            fallbackAction = (FunctionReference) openFallback;
                        } else {
                            composer.startReplaceGroup(-888291765);
                        }
                        composer.end(false);
                        // The confirm label and action are always passed; fallbackLabel and
                        // fallbackAction are both null unless showFallback is true.
                        PolicyDialog.show(title, message, confirmLabel, confirmAction, dismissAction, null, fallbackLabel, (Task) fallbackAction, 0L, 0L, 0L, false, false, null, composer, 24576, 48, 14112);
                        composer.end(false);
                    }
                    // Closes the box node started with startReusableNode above.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ContentBuilder filled = SizeModifiers.fillFractionOn(ModifierCompanion.INSTANCE, 1.0f);
                    // Column layout for the download dialog body, filling the available width with
                    // the default vertical arrangement.
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(Arrangements.verticalArrangement, UninitializedSentinel.columnAlignment, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentCompositionLocalMap();
                    ContentBuilder materialized = ModifierMaterializer.materialize(composer, filled);
                    UiNode.COMPANION.getClass();
                    NodeFactory nodeFactory = NodeOps.constructor;
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(NodeOps.setMeasurePolicy, composer, columnPolicy);
                    NodeUpdater.set(NodeOps.setLocals, composer, localMap);
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(NodeOps.setKeyHash, composer, keyHashValue);
                    NodeUpdater.run(composer, NodeOps.initBlock);
                    NodeUpdater.set(NodeOps.setModifier, composer, materialized);
                    // While activeFlag is set the text has no number; otherwise the current value
                    // of lifecycleEvents, e.g. 42, is formatted into
                    // text_downloading_update_progress.
                    String progressText = ((Boolean) this.activity.activeFlag.getValue()).booleanValue() ? this.activity.getString(R.string.text_downloading_update) : this.activity.getString(R.string.text_downloading_update_progress, Integer.valueOf(this.activity.lifecycleEvents.currentValue()));
                    progressText.getClass();
                    MaterialText.text(progressText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    boolean activityChanged = composer.changed(this.activity);
                    Object progress = composer.rememberedValue();
                    if (activityChanged || progress == ComposerDefaults.EMPTY) {
                        // The ProgressProvider over the activity is remembered and rebuilt only
                        // when the activity changes.
                        progress = new ProgressProvider(this.activity, (byte) 11);
                        composer.updateRememberedValue(progress);
                    }
                    // The bar fills the width and is spaced from the text by 12.0f, passed as the
                    // second edge value of paddingFromEdgesDefault.
                    ProgressIndicators.linear((Task) progress, PaddingModifiers.paddingFromEdgesDefault(SizeModifiers.fillFractionOn(ModifierCompanion.INSTANCE, 1.0f), 0.0f, 12.0f, 0.0f, 0.0f, 13), 0L, 0L, 0, 0.0f, null, composer, 48);
                    // Closes the column node started above.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
    }

    // Selects the rendered content: 0 = themed root, 1 = gate dialogs, 2 = download progress.
    public final byte variant;
    /**
     * The gate activity whose observable flags pick the branch and whose methods back every dialog
     * action; composer.changed checks it when remembering those actions.
     */
    public final UpdatePolicyGateActivity activity;

    public UpdatePolicyContent(UpdatePolicyGateActivity updatePolicyGateActivity, byte b) {
        this.variant = b;
        this.activity = updatePolicyGateActivity;
    }
}
