/*
 * Composes the weight screen's number stepper inside a padded, full-width box, or composes
 * nothing, depending on state. Each call checks the changed flags and then either skips the group
 * or picks one of two branches keyed by different group ids. The visible branch emits a layout
 * node, sets its policy, locals, key hash and modifier, reads the stepper configuration, and
 * passes it to NumberStepper along with nine remembered callbacks bound to the activity.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightScreenContent2 implements ComposableContent {

    /**
     * Captured when the lambda is built; the state's fields are read again on every invocation, so
     * the UI reflects their values only as of the latest composition.
     */
    public final StepperState $state;
    public final WeightActivity $activity;
    public final float $horizontalPadding;
    public final float $verticalPadding;

    public WeightScreenContent2(StepperState $state, WeightActivity $activity, float $horizontalPadding, float $verticalPadding) {
        this.$state = $state;
        this.$activity = $activity;
        this.$horizontalPadding = $horizontalPadding;
        this.$verticalPadding = $verticalPadding;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        GroupComposer $composer = (GroupComposer)p1;
        int $changed = (Integer)p2;
        // Bit 0, and whether the low two bits equal 2, are passed to shouldExecute; for example,
        // $changed of 2 gives 0 and false. When shouldExecute returns false, skipToGroupEnd keeps
        // the previous output.
        if ($composer.shouldExecute($changed & 1, ($changed & 3) != 2)) {
            StepperState $state = this.$state;
            WeightActivity $activity = this.$activity;
            // The stepper shows only when the state is visible and the tare button is hidden; if
            // either condition fails, the empty branch is taken.
            if ($state.visible && !(Boolean)$activity.tareButtonVisible.getValue()) {
                // The two branches use different group keys, so the composer can tell their
                // contents apart when the condition flips.
                $composer.startGroup(-1005377447);
                ContentBuilder fillModifier = SizeModifiers.fillFraction(ModifierCompanion.INSTANCE, 1.0F);
                float horizontal = this.$horizontalPadding;
                float vertical = this.$verticalPadding;
                // The arguments go in the order horizontal, vertical, horizontal, vertical, so
                // each padding value is applied to two opposite edges.
                ContentBuilder modifier = PaddingModifiers.paddingFromEdges(fillModifier, horizontal, vertical, horizontal, vertical);
                LayoutPolicy policy = BoxLayouts.measurePolicy(Alignments.BOX_DEFAULT, false);
                // Long.hashCode folds the 64-bit key into an int by XORing its upper and lower
                // halves.
                int keyHash = Long.hashCode($composer.compoundKeyHash);
                LocalsMap locals = $composer.currentLocals();
                ContentBuilder materialized = ModifierMaterializer.materialize($composer, modifier);
                NodeConstructor constructor = NodeSetters.constructor;
                $composer.startNode();
                // A node is created only while inserting; on recomposition the existing node is
                // reused and updated only through the setters below.
                if ($composer.inserting) {
                    $composer.createNode(constructor);
                } else {
                    $composer.useNode();
                }

                // Each setter writes one property of the current node, and NodeUpdater.apply runs
                // between the key hash and the modifier.
                NodeUpdater.set(NodeSetters.setPolicy, $composer, policy);
                NodeUpdater.set(NodeSetters.setLocals, $composer, locals);
                Integer boxedKeyHash = keyHash;
                NodeUpdater.set(NodeSetters.setKeyHash, $composer, boxedKeyHash);
                NodeUpdater.apply($composer, NodeSetters.apply);
                NodeUpdater.set(NodeSetters.setModifier, $composer, materialized);

                // Read once per composition into locals, so NumberStepper receives plain values,
                // and later edits to the stepper fields appear only after the next recomposition.
                StepperConfig stepper = $state.stepper;
                String title = stepper.title;
                boolean enabled = stepper.enabled;
                int value = stepper.value;
                int maxValue = stepper.maxValue;
                boolean canDecrease = stepper.canDecrease;
                boolean canIncrease = stepper.canIncrease;
                boolean canReset = stepper.canReset;
                boolean canConfirm = stepper.canConfirm;
                boolean busy = stepper.busy;
                String unit = stepper.unit;
                String hint = stepper.hint;

                // Each callback is remembered and only recreated when the activity instance changes.
                boolean changed1 = $composer.changedInstance($activity);
                // rememberedValue reads the next slot in sequence, so the nine blocks must keep
                // their order; reordering or removing one would pair callbacks with the wrong
                // slots.
                Object remembered1 = $composer.rememberedValue();
                // EMPTY marks a slot that has never been written, which is the case on the first
                // composition.
                EmptyMarker empty = Sentinels.EMPTY;
                if (changed1 || remembered1 == empty) {
                    remembered1 = new WeightActionHandler($activity, (byte)13);
                    $composer.updateRememberedValue(remembered1);
                }
                Task action1 = (Task)remembered1;

                boolean changed2 = $composer.changedInstance($activity);
                Object remembered2 = $composer.rememberedValue();
                if (changed2 || remembered2 == empty) {
                    remembered2 = new TareActionFunction($activity, (byte)0);
                    $composer.updateRememberedValue(remembered2);
                }
                Task action2 = (Task)remembered2;

                boolean changed3 = $composer.changedInstance($activity);
                Object remembered3 = $composer.rememberedValue();
                if (changed3 || remembered3 == empty) {
                    remembered3 = new TareActionFunction($activity, (byte)1);
                    $composer.updateRememberedValue(remembered3);
                }
                Task action3 = (Task)remembered3;

                boolean changed4 = $composer.changedInstance($activity);
                Object remembered4 = $composer.rememberedValue();
                if (changed4 || remembered4 == empty) {
                    remembered4 = new TareActionFunction($activity, (byte)2);
                    $composer.updateRememberedValue(remembered4);
                }
                Task action4 = (Task)remembered4;

                boolean changed5 = $composer.changedInstance($activity);
                Object remembered5 = $composer.rememberedValue();
                if (changed5 || remembered5 == empty) {
                    remembered5 = new WeightActionHandler($activity, (byte)14);
                    $composer.updateRememberedValue(remembered5);
                }
                Task action5 = (Task)remembered5;

                boolean changed6 = $composer.changedInstance($activity);
                Object remembered6 = $composer.rememberedValue();
                if (changed6 || remembered6 == empty) {
                    remembered6 = new WeightActionHandler($activity, (byte)15);
                    $composer.updateRememberedValue(remembered6);
                }
                Task action6 = (Task)remembered6;

                boolean changed7 = $composer.changedInstance($activity);
                Object remembered7 = $composer.rememberedValue();
                if (changed7 || remembered7 == empty) {
                    remembered7 = new TareActionFunction($activity, (byte)3);
                    $composer.updateRememberedValue(remembered7);
                }
                Task action7 = (Task)remembered7;

                boolean changed8 = $composer.changedInstance($activity);
                Object remembered8 = $composer.rememberedValue();
                if (changed8 || remembered8 == empty) {
                    remembered8 = new TareActionFunction($activity, (byte)4);
                    $composer.updateRememberedValue(remembered8);
                }
                Task action8 = (Task)remembered8;

                boolean changed9 = $composer.changedInstance($activity);
                Object remembered9 = $composer.rememberedValue();
                if (changed9 || remembered9 == empty) {
                    remembered9 = new TareActionFunction($activity, (byte)5);
                    $composer.updateRememberedValue(remembered9);
                }

                // The last remembered value is cast in place, and the final 27648 is forwarded as
                // NumberStepper's changed flags.
                StepperComposablesKt.NumberStepper(
                        title, enabled, value, maxValue, canDecrease, canIncrease, canReset, canConfirm, busy, unit, hint,
                        action1, action2, action3, action4, action5, action6, action7, action8, (Task)remembered9,
                        $composer, 27648
                );
                // Closes the node opened by startNode, then the group opened with the visible
                // branch's key.
                $composer.endGroup(true);
                $composer.endGroup(false);
            } else {
                // An empty group keeps the composer's group structure balanced when nothing is
                // shown.
                $composer.startGroup(-1002061036);
                $composer.endGroup(false);
            }
        } else {
            $composer.skipToGroupEnd();
        }

        // A composable lambda has no result of its own, so it returns Unit.
        return UnitValue.INSTANCE;
    }


}
