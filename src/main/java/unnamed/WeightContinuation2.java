/*
 * Resumption frame for WeightResultSource.collectResult. invokeSuspend saves the resumed value,
 * sets the top bit of label, and calls collectResult again with a null first argument and this
 * frame.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightContinuation2 extends ContinuationHolder {
    public Object result;
    public WeightActivity activity;
    public int label;
    public final WeightResultSource source;

    public WeightContinuation2(WeightResultSource source, ContinuationHolder continuationHolder) {
        super(continuationHolder);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.collectResult(null, this);
    }
}
