/*
 * Holds fixed color and shape role constants, many of them aliases that resolve to the same
 * ColorRole value, and a helper that fetches the frame clock from a coroutine context. The helper
 * reads the clock stored under MonotonicClockKey.frameClockKey and reports a failure when it is
 * absent.
 */
package unnamed;

public abstract class MaterialTokens {
    public static final ColorRole primaryColor = ColorRole.Primary;
    public static final ShapeSize extraSmallShape = ShapeSize.CornerExtraSmall;
    public static final ColorRole onSurfaceColor = ColorRole.OnSurface;
    /**
     * Each alias copies a field declared above it, so every onSurfaceColorN is
     * ColorRole.OnSurface; static fields initialize in textual order, and moving an alias above
     * its source would leave it null.
     */
    public static final ColorRole onSurfaceColor2 = MaterialTokens.onSurfaceColor;
    public static final ColorRole onSurfaceColor3 = MaterialTokens.onSurfaceColor2;
    public static final ColorRole onSurfaceColor4 = MaterialTokens.onSurfaceColor3;
    public static final ColorRole onSurfaceColor5 = MaterialTokens.onSurfaceColor4;
    public static final ColorRole onSurfaceColor6 = MaterialTokens.onSurfaceColor5;
    public static final ColorRole errorColor = ColorRole.Error;
    public static final ColorRole onSurfaceColor7 = MaterialTokens.onSurfaceColor6;
    /**
     * The errorColor, primaryColor and onSurfaceVariantColor chains follow the same rule and
     * resolve to Error, Primary and OnSurfaceVariant.
     */
    public static final ColorRole errorColor2 = MaterialTokens.errorColor;
    public static final ColorRole onSurfaceVariantColor = ColorRole.OnSurfaceVariant;
    public static final ColorRole errorColor3 = MaterialTokens.errorColor2;
    public static final ColorRole errorColor4 = MaterialTokens.errorColor3;
    public static final ColorRole errorColor5 = MaterialTokens.errorColor4;
    public static final ColorRole onSurfaceColor8 = MaterialTokens.onSurfaceColor7;
    public static final ColorRole primaryColor2 = MaterialTokens.primaryColor;
    public static final ColorRole onSurfaceVariantColor2 = MaterialTokens.onSurfaceVariantColor;
    public static final ColorRole primaryColor3 = MaterialTokens.primaryColor2;
    public static final ColorRole onSurfaceVariantColor3 = MaterialTokens.onSurfaceVariantColor2;
    public static final ColorRole onSurfaceVariantColor4 = MaterialTokens.onSurfaceVariantColor3;
    public static final ColorRole onSurfaceColor9 = MaterialTokens.onSurfaceColor8;
    public static final ColorRole onSurfaceVariantColor5 = MaterialTokens.onSurfaceVariantColor4;
    public static final ColorRole onSurfaceVariantColor6 = MaterialTokens.onSurfaceVariantColor5;
    public static final ColorRole onSurfaceVariantColor7 = MaterialTokens.onSurfaceVariantColor6;
    public static final ColorRole onSurfaceVariantColor8 = MaterialTokens.onSurfaceVariantColor7;
    public static final ColorRole onSurfaceVariantColor9 = MaterialTokens.onSurfaceVariantColor8;
    public static final ColorRole outlineColor = ColorRole.Outline;
    public static final ColorRole onSurfaceVariantColor10 = MaterialTokens.onSurfaceVariantColor9;
    public static final ColorRole onSurfaceVariantColor11 = MaterialTokens.onSurfaceVariantColor10;

    /**
     * Looks the frame clock up in the given context by key and returns it when present; otherwise
     * CoroutineLogger.fail receives a message telling callers to supply one with withContext, and
     * null is returned only if fail returns normally.
     */
    public static final FrameClock requireFrameClock(jk0 coroutineContext) {
        FrameClock frameClock = (FrameClock) coroutineContext.y(MonotonicClockKey.frameClockKey);
        if (frameClock != null) {
            return frameClock;
        }
        CoroutineLogger.fail("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext.");
        return null;
    }
}
