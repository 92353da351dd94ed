package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class TareActionFunction extends ContinuationBase implements Task {
    public final byte actionIndex;
    public final WeightActivity activity;

    // indices 1 and 4 reference tare up, 2 and 5 tare cancel, all others tare down
    public TareActionFunction(WeightActivity activity, byte actionIndex) {
        super(0, WeightRootKt.class, (actionIndex == 1 || actionIndex == 4) ? "handleTareUp" : (actionIndex == 2 || actionIndex == 5) ? "handleTareCancel" : "handleTareDown", (actionIndex == 4 || actionIndex == 1) ? "WeightRoot$lambda$1$0$handleTareUp(Lcom/beltetec/ioliving/ui/compose/weight/WeightActivity;)V" : (actionIndex == 2 || actionIndex == 5) ? "WeightRoot$lambda$1$0$handleTareCancel(Lcom/beltetec/ioliving/ui/compose/weight/WeightActivity;)V" : "WeightRoot$lambda$1$0$handleTareDown(Lcom/beltetec/ioliving/ui/compose/weight/WeightActivity;)V", 0);
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        byte b = this.actionIndex;
        if (b != 0) {
            if (b != 1) {
                if (b != 2) {
                    if (b != 3) {
                        if (b != 4) {
                            WeightActivity.onTareCancel(this.activity);
                        } else {
                            WeightActivity.onTareUp(this.activity);
                        }
                    } else {
                        WeightActivity.onTareDown(this.activity);
                    }
                } else {
                    WeightActivity.onTareCancel(this.activity);
                }
            } else {
                WeightActivity.onTareUp(this.activity);
            }
        } else {
            WeightActivity.onTareDown(this.activity);
        }
        return UnitValue.INSTANCE;
    }
}
