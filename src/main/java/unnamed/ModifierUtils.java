/*
 * Appends a LayoutElement to a modifier chain, always with the default row alignment.
 */
package unnamed;

public abstract class ModifierUtils {
    public static SharedResource defaultBrush;

    public static ContentBuilder background(ContentBuilder $this$background, LayoutSpec brush, float shape, LayoutExtra extra, int $mask) {
        AlignmentSpec alignment = Alignments.ROW_DEFAULT;
        // Bit 16 of $mask marks shape as defaulted, so it becomes 1.0F; a mask of 16 with a shape
        // of 0.5 yields 1.0.
        if (($mask & 16) != 0) {
            shape = 1.0F;
        }
        return $this$background.then(new LayoutElement(brush, alignment, shape, extra));
    }
}
