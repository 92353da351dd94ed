/*
 * Helpers for coroutine scopes and for a composable grid of spinner buttons. spinnerGrid records
 * which of its arguments changed and drops items whose id is zero. It then lays out a column
 * holding a row of two equal-width hosted views, followed by a full-width action view. Each hosted
 * view uses a factory remembered once and an update builder that is rebuilt only when an input it
 * captures has changed. createItemButton and createTextButton build single platform buttons with
 * shared styling, where padding and line count follow the column count.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;

public abstract class SpinnerUtils {
    /**
     * Returns a scope over the given context, adding a fresh ChildJob first when the context has
     * none, so that cancel can find a job.
     */
    public static final ContextScope createScope(ParentContext context) {
        // a context without a job gets a fresh one
        if (context.get(JobKey.KEY) == null) {
            context = context.plus(new ChildJob(null));
        }
        return new ContextScope(context);
    }

    /**
     * Cancels the scope's job with the given cause; a scope whose context holds no job goes to
     * Checks.illegalState instead of being ignored.
     */
    public static final void cancel(JobScope coroutineScope, CancellationCause cause) {
        ScopeJob job = (ScopeJob) coroutineScope.getCoroutineContext().get(JobKey.KEY);
        if (job != null) {
            job.cancel(cause);
        } else {
            Checks.illegalState(coroutineScope, "Scope cannot be cancelled because it does not have a job: ");
        }
    }

    /**
     * A scope without a job counts as active, so false comes back only when a job exists and
     * reports itself inactive.
     */
    public static final boolean isActive(JobScope coroutineScope) {
        ScopeJob job = (ScopeJob) coroutineScope.getCoroutineContext().get(JobKey.KEY);
        return job != null ? job.isActive() : true;
    }

    /**
     * Runs the suspend function through a new ChannelDelegate bound to the caller's continuation
     * and its context, passing the delegate as both of ScopeStarter.start's first two arguments.
     */
    public static final Object runScoped(SuspendFunction2 suspendFunction2, ResumeHandle continuation) {
        ChannelDelegate scope = new ChannelDelegate(continuation, continuation.getContext());
        return ScopeStarter.start(scope, scope, suspendFunction2);
    }

    /**
     * changed and changed1 carry the caller's change bits; the method widens them into two dirty
     * masks before deciding whether its body must run.
     */
    public static final void spinnerGrid(ArrayList items, SpinnerItem footerSpinnerItem, int columnCount, float textSize, PaddingInsets largePadding, PaddingInsets mediumPadding, PaddingInsets smallPadding, ButtonRowUpdater onClick, boolean enabled, String footerLabel, boolean primaryEnabled, String primaryLabel, String cancelLabel, PaddingInsets actionPadding, Invocable onPrimary, Invocable onCancel, double available, boolean gridOption, UiComposer composer, int changed, int changed1) {
        // getClass on a null argument throws here, before any composer group is opened, so the
        // groups stay balanced.
        largePadding.getClass();
        mediumPadding.getClass();
        smallPadding.getClass();
        onClick.getClass();
        actionPadding.getClass();
        onPrimary.getClass();
        onCancel.getClass();
        // Opens the restart group that endRestartGroup closes at the end; both the run and the
        // skip path must reach that call.
        composer.startRestartGroup(731721610);
        // each parameter gets change bits in the dirty masks
        int dirtyBase = changed | (composer.changedInstance(items) ? 4 : 2) | (composer.changedInstance(footerSpinnerItem) ? 32 : 16) | (composer.changedInt(columnCount) ? 256 : 128);
        boolean sizeChanged = composer.changedFloat(textSize);
        int sizeUnchanged = 1024;
        // In each slot the higher bit means changed and the lower bit means unchanged; for
        // example, textSize adds 2048 when the composer reports a change and 1024 when it does
        // not.
        int dirtyWithSize = dirtyBase | (sizeChanged ? 2048 : 1024);
        boolean largeChanged = composer.changed(largePadding);
        int largeUnchanged = 8192;
        int dirtyWithLarge = dirtyWithSize | (largeChanged ? 16384 : 8192);
        boolean mediumChanged = composer.changed(mediumPadding);
        int mediumUnchanged = 65536;
        int dirtyWithMedium = dirtyWithLarge | (mediumChanged ? 131072 : 65536);
        boolean smallChanged = composer.changed(smallPadding);
        int smallUnchanged = 524288;
        int dirtyWithSmall = dirtyWithMedium | (smallChanged ? 1048576 : 524288);
        boolean clickChanged = composer.changedInstance(onClick);
        int clickUnchanged = 4194304;
        int dirtyWithClick = dirtyWithSmall | (clickChanged ? 8388608 : 4194304);
        boolean enabledChanged = composer.changedBoolean(enabled);
        int enabledUnchanged = 33554432;
        int dirtyWithEnabled = dirtyWithClick | (enabledChanged ? 67108864 : 33554432);
        // The first mask is filled by composer checks regardless of what the caller set, and the
        // results are ORed onto changed.
        int dirty = dirtyWithEnabled | (composer.changed(footerLabel) ? 536870912 : 268435456);
        int dirtyExtra;
        // Each slot of changed1 is checked with the composer only when the caller left it zero; a
        // nonzero slot means the caller already supplied the state, and its bits are kept.
        if ((changed1 & 6) == 0) {
            dirtyExtra = changed1 | (composer.changedBoolean(true) ? 4 : 2);
        } else {
            dirtyExtra = changed1;
        }
        if ((changed1 & 48) == 0) {
            dirtyExtra |= composer.changedBoolean(primaryEnabled) ? 32 : 16;
        }
        if ((changed1 & 384) == 0) {
            dirtyExtra |= composer.changed(primaryLabel) ? 256 : 128;
        }
        if ((changed1 & 3072) == 0) {
            dirtyExtra |= composer.changed(cancelLabel) ? 2048 : sizeUnchanged;
        }
        if ((changed1 & 24576) == 0) {
            dirtyExtra |= composer.changed(actionPadding) ? 16384 : largeUnchanged;
        }
        if ((196608 & changed1) == 0) {
            dirtyExtra |= composer.changedInstance(onPrimary) ? 131072 : mediumUnchanged;
        }
        if ((changed1 & 1572864) == 0) {
            dirtyExtra |= composer.changedInstance(onCancel) ? 1048576 : smallUnchanged;
        }
        if ((changed1 & 12582912) == 0) {
            dirtyExtra |= composer.changedDouble(available) ? 8388608 : clickUnchanged;
        }
        int dirty1 = (changed1 & 100663296) == 0 ? dirtyExtra | (composer.changedBoolean(gridOption) ? 67108864 : enabledUnchanged) : dirtyExtra;
        // The body runs unless the masked bits of both dirty masks equal the pattern in which
        // every slot says unchanged; bit 0 of dirty is passed on to the composer as well.
        if (composer.shouldExecute(dirty & 1, (dirty & 306783379) != 306783378 || (dirty1 & 38347923) != 38347922)) {
            // Items with id 0 are dropped, and only the filtered list reaches the builders and the
            // footer decision.
            ArrayList arrayList = new ArrayList();
            for (Object obj : items) {
                if (((SpinnerItem) obj).id != 0) {
                    arrayList.add(obj);
                }
            }
            // The footer shows only with a footer item and an odd filtered count: 3 items give
            // (3-1)%2 = 0 and show it, 4 give 1 and hide it, and an empty list gives -1 in Java,
            // which also hides it.
            boolean showFooter = !(footerSpinnerItem == null || (arrayList.size() - 1) % 2 != 0);
            ScaleConfig fillModifier = SizeModifiers.fillSize(1.0f);
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int columnKey = Long.hashCode(composer.compoundKey);
            LocalValues columnLocals = composer.currentLocals();
            ScaleConfig columnModifier = ModifierMaterializer.materialize(composer, fillModifier);
            UiNodeFactory.companion.getClass();
            NodeCreator nodeCreator = UiNodeSetters.create;
            // Starts the column node, creating it on first composition and reusing it afterwards;
            // the setters below then apply policy, locals, key hash and modifier to it.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeCreator);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeSetters.setPolicy, composer, columnPolicy);
            NodeUpdater.set(UiNodeSetters.setLocals, composer, columnLocals);
            NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
            Integer columnKeyValue = Integer.valueOf(columnKey);
            NodeUpdater.set(setKeyHash, composer, columnKeyValue);
            NodeUpdater.check(composer, UiNodeSetters.checkKey);
            NodeUpdater.set(UiNodeSetters.setModifier, composer, columnModifier);
            IdentityModifier identityModifier = IdentityModifier.IDENTITY;
            ScaleConfig rowFill = SizeModifiers.fillWidth(identityModifier, 1.0f);
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, Alignments.TOP, composer, 0);
            int rowKey = Long.hashCode(composer.compoundKey);
            LocalValues rowLocals = composer.currentLocals();
            ScaleConfig rowModifier = ModifierMaterializer.materialize(composer, rowFill);
            // Same node pattern for the row nested inside the column; the first composer.end(true)
            // below closes it.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeCreator);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiNodeSetters.setPolicy, composer, rowPolicy);
            NodeUpdater.set(UiNodeSetters.setLocals, composer, rowLocals);
            NodeKeyHelper.updateKeyHash(rowKey, composer, setKeyHash, composer, UiNodeSetters.checkKey);
            NodeUpdater.set(UiNodeSetters.setModifier, composer, rowModifier);
            ScaleConfig leftWeight = SizeModifiers.fillWidth(WeightModifiers.weight(1.0f), 1.0f);
            // Remembered slots are read in call order, so the sequence of rememberedValue calls
            // must stay the same on every pass; the factory is created only while its slot still
            // holds EMPTY.
            Object leftFactoryValue = composer.rememberedValue();
            EmptyValue empty = ComposerConstants.EMPTY;
            if (leftFactoryValue == empty) {
                leftFactoryValue = new ViewFactory(27);
                composer.updateRememberedValue(leftFactoryValue);
            }
            ButtonRowUpdater leftFactory = (ButtonRowUpdater) leftFactoryValue;
            boolean itemsChanged = composer.changedInstance(arrayList);
            // Slot bits extracted once and reused by both builders' checks; a slot equal to its
            // higher bit means that argument changed.
            int availableBits = dirty1 & 29360128;
            int sizeBits = dirty & 7168;
            int countBits = dirty & 896;
            int largeBits = dirty & 57344;
            int mediumBits = dirty & 458752;
            int optionBits = dirty1 & 234881024;
            int smallBits;
            int clickBits;
            // The non-short-circuit | makes every composer.changed call run on each pass, rather
            // than stopping at the first true one.
            boolean leftKeys = itemsChanged | availableBits == 8388608 | sizeBits == 2048 | countBits == 256 | largeBits == 16384 | mediumBits == 131072
                    | (smallBits = dirty & 3670016) == 1048576 | (clickBits = dirty & 29360128) == 8388608 | optionBits == 67108864
                    | composer.changedBoolean(showFooter);
            int labelBits = 1879048192 & dirty;
            boolean leftKeysWithLabel = leftKeys | labelBits == 536870912 | composer.changedInstance(footerSpinnerItem);
            int enabledBits = dirty & 234881024;
            boolean leftInvalid = leftKeysWithLabel | enabledBits == 67108864;
            Object leftUpdate = composer.rememberedValue();
            // The builder is rebuilt when any input it captures changed, or on the first pass, and
            // is then stored so later passes reuse it.
            if (leftInvalid || leftUpdate == empty) {
                ButtonRowBuilder2 leftBuilder = new ButtonRowBuilder2(arrayList, showFooter, footerLabel, footerSpinnerItem, textSize, columnCount, largePadding, mediumPadding, smallPadding, onClick, gridOption, enabled, available);
                composer.updateRememberedValue(leftBuilder);
                leftUpdate = leftBuilder;
            }
            // Left half: weight 1 with full width, sharing the row equally with the right half.
            ViewHost.hostView(leftFactory, leftWeight, (ButtonRowUpdater) leftUpdate, composer, 6, 0);
            ScaleConfig rightWeight = SizeModifiers.fillWidth(WeightModifiers.weight(1.0f), 1.0f);
            Object rightFactoryValue = composer.rememberedValue();
            if (rightFactoryValue == empty) {
                rightFactoryValue = new ViewFactory(28);
                composer.updateRememberedValue(rightFactoryValue);
            }
            ButtonRowUpdater rightFactory = (ButtonRowUpdater) rightFactoryValue;
            // Repeats the left check's conditions, with its own composer calls for the list,
            // footer flag and footer item.
            boolean rightInvalid = composer.changedInstance(arrayList) | availableBits == 8388608 | sizeBits == 2048 | countBits == 256 | largeBits == 16384 | mediumBits == 131072
                    | smallBits == 1048576 | clickBits == 8388608 | optionBits == 67108864 | composer.changedBoolean(showFooter) | composer.changedInstance(footerSpinnerItem) | labelBits == 536870912
                    | enabledBits == 67108864;
            Object rightUpdate = composer.rememberedValue();
            if (rightInvalid || rightUpdate == empty) {
                // The footer item and label are passed in swapped positions compared with the left
                // builder.
                ButtonRowBuilder2 rightBuilder = new ButtonRowBuilder2(arrayList, showFooter, footerSpinnerItem, footerLabel, textSize, columnCount, largePadding, mediumPadding, smallPadding, onClick, gridOption, enabled, available);
                composer.updateRememberedValue(rightBuilder);
                rightUpdate = rightBuilder;
            }
            ViewHost.hostView(rightFactory, rightWeight, (ButtonRowUpdater) rightUpdate, composer, 6, 0);
            // Closes the row node, so the action view below is laid out under the two halves
            // inside the column.
            composer.end(true);
            // Replace group around the action view; end(false) closes it before end(true) closes
            // the column.
            composer.startReplaceGroup(365975257);
            ScaleConfig actionsFill = SizeModifiers.fillWidth(identityModifier, 1.0f);
            // The action factory depends on textSize, primaryEnabled, onPrimary and onCancel; for
            // example, a new onPrimary sets bit 131072 of dirty1 and forces a new
            // ButtonRowBuilder.
            int actionsFactoryChanged = (sizeBits == 2048 ? 1 : 0) | ((dirty1 & 112) == 32 ? 1 : 0) | ((dirty1 & 458752) == 131072 ? 1 : 0)
                    | ((dirty1 & 3670016) == 1048576 ? 1 : 0);
            Object actionsFactoryValue = composer.rememberedValue();
            if (actionsFactoryChanged != 0 || actionsFactoryValue == empty) {
                actionsFactoryValue = new ButtonRowBuilder(primaryEnabled, textSize, onPrimary, onCancel, 1);
                composer.updateRememberedValue(actionsFactoryValue);
            }
            ButtonRowUpdater actionsFactory = (ButtonRowUpdater) actionsFactoryValue;
            // The update object depends only on the two labels and actionPadding, so a label
            // change does not recreate the factory.
            int actionsUpdateChanged = ((dirty1 & 7168) == 2048 ? 1 : 0) | ((dirty1 & 896) == 256 ? 1 : 0)
                    | ((dirty1 & 57344) == 16384 ? 1 : 0);
            Object actionsUpdate = composer.rememberedValue();
            if (actionsUpdateChanged != 0 || actionsUpdate == empty) {
                actionsUpdate = new ActionButtonsUpdater(primaryLabel, cancelLabel, actionPadding, 1);
                composer.updateRememberedValue(actionsUpdate);
            }
            ViewHost.hostView(actionsFactory, actionsFill, (ButtonRowUpdater) actionsUpdate, composer, 48, 0);
            composer.end(false);
            composer.end(true);
        } else {
            // Nothing relevant changed, so the nodes emitted earlier are kept as they are.
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        // A null scope means nothing needs to restart; otherwise the stored block calls the grid
        // again with the same arguments and the original change masks.
        if (scope != null) {
            scope.block = new SpinnerGridRestart(items, footerSpinnerItem, columnCount, textSize, largePadding, mediumPadding, smallPadding, onClick, enabled, footerLabel, primaryEnabled, primaryLabel, cancelLabel, actionPadding, onPrimary, onCancel, available, gridOption, changed, changed1);
        }
    }

    /**
     * Builds one item button whose tag holds the item id; clicks reach onClick through
     * ItemClickListener together with the item.
     */
    public static final Button createItemButton(LinearLayout container, SpinnerItem item, double available, float textSize, int columnCount, PaddingInsets largePadding, PaddingInsets mediumPadding, PaddingInsets smallPadding, ButtonRowUpdater onClick, int topMargin, int leftMargin, int rightMargin, boolean enabled) {
        Context context = container.getContext();
        boolean clickable = true;
        // the item stays selectable while the available amount covers it, within a small tolerance
        boolean affordable = available - (((double) item.amount) / 1000.0d) >= 0.0d || Math.abs((available - (((double) item.amount) / 1000.0d)) - 0.0d) < 0.01d;
        Button button = new Button(context);
        button.setBackground(context.getDrawable(R.drawable.spinner_button));
        button.setAllCaps(false);
        button.setGravity(8388611);
        button.setText(item.name);
        Integer valueOf = Integer.valueOf(item.id);
        button.setTag(valueOf);
        // Enabling needs both conditions: with available 1.995 and amount 2000 the difference is
        // -0.005, inside the 0.01 tolerance, so the button stays enabled, while with 1.98 the
        // difference is -0.02 and it is disabled.
        if (!(enabled && affordable)) {
            clickable = false;
        }
        button.setEnabled(clickable);
        button.setTextColor(context.getColor(R.color.spinner_text));
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextSize(0, textSize);
        // Padding follows the column count: up to 2 columns use largePadding, 3 or 4 use
        // mediumPadding, and 5 or more use smallPadding.
        PaddingInsets paddingInsets = columnCount > 2 ? columnCount <= 4 ? mediumPadding : smallPadding : largePadding;
        button.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
        // More than 2 columns forces a single line; otherwise up to two lines are allowed before
        // the text is ellipsized at the end.
        button.setMaxLines(columnCount > 2 ? 1 : 2);
        button.setSingleLine(columnCount > 2);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        // The bottom margin is always 0, so vertical spacing between buttons comes from topMargin
        // alone.
        marginLayoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
        button.setLayoutParams(marginLayoutParams);
        button.setOnClickListener(new ItemClickListener(onClick, item, 0));
        return button;
    }

    /**
     * Same styling as createItemButton for a plain text entry; enablement comes from enabled
     * alone, and the tag and click listener carry the given id.
     */
    public static final Button createTextButton(LinearLayout container, String text, int id, float textSize, int columnCount, PaddingInsets largePadding, PaddingInsets mediumPadding, PaddingInsets smallPadding, ButtonRowUpdater onClick, int topMargin, int leftMargin, int rightMargin, boolean enabled) {
        Context context = container.getContext();
        Button button = new Button(context);
        button.setBackground(context.getDrawable(R.drawable.spinner_button));
        button.setAllCaps(false);
        button.setGravity(8388611);
        button.setText(text);
        Integer valueOf = Integer.valueOf(id);
        button.setTag(valueOf);
        button.setEnabled(enabled);
        button.setTextColor(context.getColor(R.color.spinner_text));
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextSize(0, textSize);
        PaddingInsets paddingInsets = columnCount > 2 ? columnCount <= 4 ? mediumPadding : smallPadding : largePadding;
        button.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, paddingInsets.bottom);
        button.setMaxLines(columnCount > 2 ? 1 : 2);
        button.setSingleLine(columnCount > 2);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
        button.setLayoutParams(marginLayoutParams);
        button.setOnClickListener(new TagClickListener(onClick, id, 1));
        return button;
    }
}
