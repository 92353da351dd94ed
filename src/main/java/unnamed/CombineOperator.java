/*
 * Packs seven two-argument merge rules into one class, and each shared instance picks its rule
 * through the kind code given at construction. combine switches on that code: list concatenation,
 * keep the first of two floats, strings or booleans, field-wise fallback between two labeled
 * actions, first non-null, and a comparison of two nodes' order index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CombineOperator extends LambdaBase implements SuspendFunction2 {
    public final int kind;
    public static final CombineOperator LIST_CONCAT = new CombineOperator(2, 0);
    public static final CombineOperator FLOAT_FIRST = new CombineOperator(2, 1);
    public static final CombineOperator STRING_FIRST = new CombineOperator(2, 2);
    public static final CombineOperator BOOLEAN_FIRST = new CombineOperator(2, 3);
    public static final CombineOperator TEXT_MERGE = new CombineOperator(2, 4);
    public static final CombineOperator FIRST_NON_NULL = new CombineOperator(2, 5);
    public static final CombineOperator FLOAT_COMPARE = new CombineOperator(2, 6);

    /**
     * The first argument goes to the base class and is 2 for every shared instance. The second is
     * stored as kind and picks the branch in combine; any value outside 0 to 5 takes the node
     * comparison.
     */
    public CombineOperator(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                List first = (List) obj;
                List second = (List) obj2;
                // A null first list returns the second list object itself. Otherwise a fresh list
                // holds the first list's elements and then the second's, so [a] and [b, c] give
                // [a, b, c], and neither input is changed.
                if (first != null) {
                    ArrayList merged = new ArrayList<>(first);
                    merged.addAll(second);
                    second = merged;
                }
                return second;
            case 1:
                // The second value is unboxed only so that a null or wrongly typed argument fails
                // here; the first is returned either way, even if it is null.
                Float f = (Float) obj;
                ((Number) obj2).floatValue();
                return f;
            case 2:
                String str = (String) obj;
                String str2 = (String) obj2;
                // The second string is only cast-checked; the first is returned as is.
                return str;
            case 3:
                Boolean bool = (Boolean) obj;
                ((Boolean) obj2).booleanValue();
                return bool;
            case 4:
                LabeledAction firstAction = (LabeledAction) obj;
                LabeledAction secondAction = (LabeledAction) obj2;
                // Label and action fall back independently: a first action with label A and no
                // callback, combined with a second with label B and callback X, yields (A, X).
                String label = firstAction == null ? null : firstAction.label;
                if (label == null) {
                    label = secondAction.label;
                }
                ActionCallback action = firstAction == null ? null : firstAction.action;
                if (action == null) {
                    action = secondAction.action;
                }
                return new LabeledAction(label, action);
            case 5:
                return obj == null ? obj2 : obj;
            default:
                SemanticNode firstNode = (SemanticNode) obj;
                SemanticNode secondNode = (SemanticNode) obj2;
                // A missing order index counts as 0, so a node at 2.5 compared with one lacking
                // the property gives Float.compare(2.5, 0) = 1, returned boxed.
                Object firstValue = firstNode.config.props.get(SemanticProperties.orderIndex);
                if (firstValue == null) {
                    firstValue = Float.valueOf(0.0f);
                }
                float floatValue = ((Number) firstValue).floatValue();
                Object secondValue = secondNode.config.props.get(SemanticProperties.orderIndex);
                if (secondValue == null) {
                    secondValue = Float.valueOf(0.0f);
                }
                return Float.compare(floatValue, ((Number) secondValue).floatValue());
        }
    }
}
