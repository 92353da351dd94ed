/*
 * Corner shapes in fixed sizes from 4 to 48, built with CornerShapes.rounded, plus Size0, a zero
 * CornerSizeValue assigned in the static block. Static initializers run in text order, so every
 * rounded shape exists before that block runs and Size0 is set only at its end.
 */
package unnamed;

public abstract class Dimens {
    public static final CornerSizeValue Size0;
    public static final CornerShape Size4 = CornerShapes.rounded(4.0f);
    public static final CornerShape Size8 = CornerShapes.rounded(8.0f);
    public static final CornerShape Size12 = CornerShapes.rounded(12.0f);
    public static final CornerShape Size16 = CornerShapes.rounded(16.0f);
    public static final CornerShape Size20 = CornerShapes.rounded(20.0f);
    public static final CornerShape Size28 = CornerShapes.rounded(28.0f);
    public static final CornerShape Size32 = CornerShapes.rounded(32.0f);
    public static final CornerShape Size48 = CornerShapes.rounded(48.0f);

    static {
        new CornerSizeValue(48.0f);
        new CornerSizeValue(28.0f);
        new CornerSizeValue(32.0f);
        new CornerSizeValue(4.0f);
        new CornerSizeValue(16.0f);
        new CornerSizeValue(20.0f);
        new CornerSizeValue(12.0f);
        Size0 = new CornerSizeValue(0.0f);
        new CornerSizeValue(8.0f);
    }
}
