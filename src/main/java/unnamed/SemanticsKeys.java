/*
 * AccessibilityClassName uses the ALTERNATE merge policy with flag true. TestTagsAsResourceId uses
 * DEFAULT with false.
 */
package unnamed;

public abstract class SemanticsKeys {
    public static final SemanticsProperty AccessibilityClassName;
    public static final SemanticsProperty TestTagsAsResourceId = new SemanticsProperty("TestTagsAsResourceId", false, SemanticsMergePolicy.DEFAULT);

    static {
        SemanticsMergePolicy policy = SemanticsMergePolicy.ALTERNATE;
        AccessibilityClassName = new SemanticsProperty("AccessibilityClassName", true, policy);
    }
}
