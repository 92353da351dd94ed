/*
 * No-argument task that drives the tare-hold steps of a WeightActivity. The action index selects
 * which static tare-hold method runs on the stored activity, and the task then returns
 * Unit.INSTANCE.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

import kotlin.Unit;

public final class TareActionFunction implements Task {
    public final byte actionIndex;
    public final WeightActivity activity;

    // indices 1 and 4 reference tare up, 2 and 5 tare cancel, all others tare down
    public TareActionFunction(WeightActivity activity, byte actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    /**
     * Indices 0 and 3 call startTareHold, and 1 and 4 call finishTareHold. Index 2, any value
     * above 4 and any negative byte call cancelTareHold.
     */
    @Override
    public final Object invoke() {
        byte b = this.actionIndex;
        if (b != 0) {
            if (b != 1) {
                if (b != 2) {
                    if (b != 3) {
                        if (b != 4) {
                            WeightActivity.cancelTareHold(this.activity);
                        } else {
                            WeightActivity.finishTareHold(this.activity);
                        }
                    } else {
                        WeightActivity.startTareHold(this.activity);
                    }
                } else {
                    WeightActivity.cancelTareHold(this.activity);
                }
            } else {
                WeightActivity.finishTareHold(this.activity);
            }
        } else {
            WeightActivity.startTareHold(this.activity);
        }
        return Unit.INSTANCE;
    }
}
