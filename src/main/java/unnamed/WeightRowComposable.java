/*
 * Renders a top-bar action area: an optional title bar with a navigate action, a menu icon button,
 * and a dropdown menu whose open state lives in menuState. The two menu lambdas are remembered
 * once and reused. Every callback, colour, flag and the label are passed on to MenuContent.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightRowComposable implements TriFunction {
    public final boolean showTitle;
    public final long containerColor;
    public final Invocable onNavigate;
    public final BooleanState menuState;
    public final long menuColor;
    public final long menuTextColor;
    public final Invocable onFirstMenuItem;
    public final Invocable onSecondMenuItem;
    public final Invocable onThirdMenuItem;
    public final Invocable onFourthMenuItem;
    public final boolean firstOptionEnabled;
    public final Invocable onFifthMenuItem;
    public final boolean secondOptionEnabled;
    public final String menuLabel;

    public WeightRowComposable(boolean z, long j, Invocable onNavigate, BooleanState menuState, long j2, long j3, Invocable onFirstMenuItem, Invocable onSecondMenuItem, Invocable onThirdMenuItem, Invocable onFourthMenuItem, boolean z2, Invocable onFifthMenuItem, boolean z3, String str) {
        this.showTitle = z;
        this.containerColor = j;
        this.onNavigate = onNavigate;
        this.menuState = menuState;
        this.menuColor = j2;
        this.menuTextColor = j3;
        this.onFirstMenuItem = onFirstMenuItem;
        this.onSecondMenuItem = onSecondMenuItem;
        this.onThirdMenuItem = onThirdMenuItem;
        this.onFourthMenuItem = onFourthMenuItem;
        this.firstOptionEnabled = z2;
        this.onFifthMenuItem = onFifthMenuItem;
        this.secondOptionEnabled = z3;
        this.menuLabel = str;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        BarScope barScope = (BarScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        int defaultValue = WeightActivity.defaultValue;
        barScope.getClass();
        // Work runs only when shouldExecute allows it from the change flags; otherwise the whole
        // group is skipped.
        if (composer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
            // Both branches open and close a replace group with its own key, so what follows sits
            // at the same place whether or not the title is shown.
            if (this.showTitle) {
                composer.startReplaceGroup(1922032405);
                Invocable onNavigate = this.onNavigate;
                // onNavigate reaches the title bar only through ActionLambda.
                TopBars.titleBar(null, ComposableLambdas.rememberLambda(1545859269, new ActionLambda(1, onNavigate), composer), composer, 390);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1922656094);
                composer.end(false);
            }
            Object remembered = composer.rememberedValue();
            BooleanState menuState = this.menuState;
            SharedObject empty = ComposerEmpty.EMPTY;
            // EMPTY means this slot has not been filled yet, so the open-menu lambda is made and
            // stored once, and later passes reuse that same object.
            if (remembered == empty) {
                StateLambda openMenu = new StateLambda(menuState, 20);
                composer.updateRememberedValue(openMenu);
                remembered = openMenu;
            }
            Invocable onMenuClick = (Invocable) remembered;
            IconButtons.show(1572870, IconSet.MENU, onMenuClick, composer, null, null, null, false);
            // The menu's expanded flag is read from menuState on each pass.
            boolean booleanValue = ((Boolean) menuState.getValue()).booleanValue();
            // This read comes right after the first slot, so it is the second remembered value;
            // reordering these reads would swap the two lambdas.
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == empty) {
                StateLambda dismissMenu = new StateLambda(menuState, 21);
                composer.updateRememberedValue(dismissMenu);
                rememberedDismiss = dismissMenu;
            }
            Invocable onDismiss = (Invocable) rememberedDismiss;
            // containerColor goes to DropdownMenus.show directly, while menuColor and
            // menuTextColor reach only MenuContent.
            DropdownMenus.show(booleanValue, onDismiss, null, 0L, null, null, null, this.containerColor, 0.0f, ComposableLambdas.rememberLambda(-1207877175, new MenuContent(this.menuColor, this.menuTextColor, this.onFirstMenuItem, this.onSecondMenuItem, this.onThirdMenuItem, this.onFourthMenuItem, this.firstOptionEnabled, this.onFifthMenuItem, this.secondOptionEnabled, this.menuLabel, this.menuState), composer), composer, 12582960, 1916);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
