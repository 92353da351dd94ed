/*
 * Composable body for the activity's app bar: when the composer allows it, it remembers six action
 * handlers bound to the activity, tagged 2 to 7, and passes them to AppBarContent with the title,
 * the subtitle and the header, footer and compact flags. When the skip check fails it jumps to the
 * group end and creates nothing. The title comes from the activity and the subtitle from the
 * captured screen state.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightScreenContent implements ComposableContent {
    public final boolean $compact;
    public final boolean $showFooter;
    public final boolean $showHeader;
    public final WeightActivity $this_AppBarContent;
    public final WeightScreenState $this_apply;

    public WeightScreenContent(WeightActivity weightActivity, WeightScreenState state, boolean z, boolean z2, boolean z3) {
        this.$this_AppBarContent = weightActivity;
        this.$this_apply = state;
        this.$showHeader = z;
        this.$showFooter = z2;
        this.$compact = z3;
    }

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        int stable = WeightActivity.stable;
        // The check receives the low bit of changed and whether its two low bits differ from 2, so
        // changed = 2 gives (0, false) and takes the skip path.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            WeightActivity activity = this.$this_AppBarContent;
            String titleText = activity.titleText;
            String subtitleText = this.$this_apply.subtitleText;
            // Each handler is remembered and only recreated when the activity changes.
            boolean changed2 = composer.changed(activity);
            // rememberedValue takes no key, so the six blocks rely on running in the same order
            // and number on every pass.
            Object remembered2 = composer.rememberedValue();
            EmptySlot empty = ComposerDefaults.EMPTY;
            // A slot equal to the EMPTY marker means nothing was stored yet, so the first pass
            // always creates the handler.
            if (changed2 || remembered2 == empty) {
                remembered2 = new WeightActionHandler(activity, (byte) 2);
                composer.updateRememberedValue(remembered2);
            }
            Task action2 = (Task) remembered2;
            boolean changed3 = composer.changed(activity);
            Object remembered3 = composer.rememberedValue();
            if (changed3 || remembered3 == empty) {
                remembered3 = new WeightActionHandler(activity, (byte) 3);
                composer.updateRememberedValue(remembered3);
            }
            Task action3 = (Task) remembered3;
            boolean changed4 = composer.changed(activity);
            Object remembered4 = composer.rememberedValue();
            if (changed4 || remembered4 == empty) {
                remembered4 = new WeightActionHandler(activity, (byte) 4);
                composer.updateRememberedValue(remembered4);
            }
            Task action4 = (Task) remembered4;
            boolean changed5 = composer.changed(activity);
            Object remembered5 = composer.rememberedValue();
            if (changed5 || remembered5 == empty) {
                remembered5 = new WeightActionHandler(activity, (byte) 5);
                composer.updateRememberedValue(remembered5);
            }
            Task action5 = (Task) remembered5;
            boolean changed6 = composer.changed(activity);
            Object remembered6 = composer.rememberedValue();
            if (changed6 || remembered6 == empty) {
                remembered6 = new WeightActionHandler(activity, (byte) 6);
                composer.updateRememberedValue(remembered6);
            }
            Task action6 = (Task) remembered6;
            boolean changed7 = composer.changed(activity);
            Object remembered7 = composer.rememberedValue();
            if (changed7 || remembered7 == empty) {
                remembered7 = new WeightActionHandler(activity, (byte) 7);
                composer.updateRememberedValue(remembered7);
            }
            Task action7 = (Task) remembered7;
            // Handlers are passed in tag order 2 through 7, and the final int is a fixed flag
            // value.
            activity.AppBarContent(titleText, subtitleText, this.$showHeader, this.$showFooter, this.$compact,
                    action2, action3, action4, action5, action6, action7, composer, 196608);
        } else {
            // Skipping leaves the stored handlers untouched for the next pass.
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
