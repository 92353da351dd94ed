/*
 * Draws one row of a lazy list. For each index it reads the CategoryRecord from the items list and
 * draws a full-width button row. Two objects are remembered across recompositions: a ViewFactory
 * wrapping the handler, and a CategoryButtonBinder for the record. Each is rebuilt only when its
 * inputs change or nothing has been remembered yet.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListComposable implements Function4 {
    public final ArrayList $items;
    public final ButtonRowUpdater $weightUomHandler;
    public final boolean $isEnabled;
    public final int $vsyncRecalibrationReadingsRequired;

    public ItemListComposable(ArrayList arrayList, ButtonRowUpdater buttonRowUpdater, boolean z, int i) {
        this.$items = arrayList;
        this.$weightUomHandler = buttonRowUpdater;
        this.$isEnabled = z;
        this.$vsyncRecalibrationReadingsRequired = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        // If the caller gave no change bits for the scope (mask 6), the composer is asked and 4
        // (changed) or 2 (unchanged) is recorded. The index gets the same treatment under mask 48,
        // with 32 or 16.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((changedFlags & 48) == 0) {
            changedFlags |= composer.changedInt(index) ? 32 : 16;
        }
        // The second argument is false when the masked flags equal 146. That happens with bit 0
        // clear, scope unchanged (2), index unchanged (16), and the caller's bit 128 set.
        if (composer.shouldExecute(changedFlags & 1, (changedFlags & 147) != 146)) {
            CategoryRecord categoryRecord = (CategoryRecord) this.$items.get(index);
            // Opens a replace group under this constant key; composer.end(false) closes it.
            composer.startReplaceGroup(-1673715957);
            ScaleConfig fillWidth = SizeModifiers.fillMaxWidth(IdentityModifier.IDENTITY, 1.0f);
            ButtonRowUpdater buttonRowUpdater = this.$weightUomHandler;
            boolean handlerChanged = composer.changed(buttonRowUpdater);
            Object remembered = composer.rememberedValue();
            // EMPTY means no value is remembered in this slot yet, so the factory is also built on
            // first composition.
            if (handlerChanged || remembered == ComposerSentinels.EMPTY) {
                remembered = new ViewFactory(2, buttonRowUpdater);
                composer.updateRememberedValue(remembered);
            }
            ButtonRowUpdater buttonRowUpdater2 = (ButtonRowUpdater) remembered;
            boolean recordChanged = composer.changedInstance(categoryRecord);
            boolean z = this.$isEnabled;
            // The bitwise | makes every changed check run on each pass, instead of stopping at the
            // first one that returns true.
            boolean enabledChanged = recordChanged | composer.changedBoolean(z);
            int i = this.$vsyncRecalibrationReadingsRequired;
            boolean anyChanged = enabledChanged | composer.changedInt(i);
            Object remembered2 = composer.rememberedValue();
            if (anyChanged || remembered2 == ComposerSentinels.EMPTY) {
                remembered2 = new CategoryButtonBinder(categoryRecord, z, i);
                composer.updateRememberedValue(remembered2);
            }
            // The row is drawn with the wrapped handler, the full-width modifier and the
            // remembered binder, passing flags 48 and 0.
            ButtonRows.draw(buttonRowUpdater2, fillWidth, (ButtonRowUpdater) remembered2, composer, 48, 0);
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
