/*
 * Builder that records two picker indices on a PickerMessage. Each method calls copyOnWrite first,
 * so the change lands on the builder's own message instance.
 */
package unnamed;

public final class WeightPickerPresenter extends GeneratedMessageBuilder {
    public final void onFirstItemSelected(int index) {
        copyOnWrite();
        PickerMessage it = (PickerMessage) instance;
        it.setFirstIndex(index);
    }

    public final void onSecondItemSelected(int index) {
        copyOnWrite();
        PickerMessage it = (PickerMessage) instance;
        it.setSecondIndex(index);
    }

    public WeightPickerPresenter(GeneratedMessageBase message) {
        super(message);
    }
}
