/*
 * Six shared composable bodies selected by a type tag: variants 0 to 4 emit nothing and only skip
 * their group when the composer says so, while variant 5 maps a packed color to an ARGB int. The
 * instances are static singletons, so callers share them instead of allocating new ones.
 */
package unnamed;

public final class LambdaSingletons implements ComposableContent {
    public final byte type;
    public static final LambdaSingletons VARIANT_0 = new LambdaSingletons((byte) 0);
    public static final LambdaSingletons VARIANT_1 = new LambdaSingletons((byte) 1);
    public static final LambdaSingletons VARIANT_2 = new LambdaSingletons((byte) 2);
    public static final LambdaSingletons VARIANT_3 = new LambdaSingletons((byte) 3);
    public static final LambdaSingletons VARIANT_4 = new LambdaSingletons((byte) 4);
    public static final LambdaSingletons VARIANT_5 = new LambdaSingletons((byte) 5);

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // shouldExecute gets the low bit of changed and whether its two low bits differ
                // from 2; changed = 2 gives (0, false) and changed = 3 gives (1, true). A false
                // answer skips the group; a true one emits nothing either.
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // The target is cast but never used; only the color value decides the result.
                DrawTarget target = (DrawTarget) obj;
                long color = ((ColorValue) obj2).value;
                // A packed value equal to 16 returns Boolean.FALSE instead of a color, so callers
                // receive either a Boolean or an Integer.
                return color == 16L ? (Object) Boolean.FALSE : Integer.valueOf(ColorConversions.toArgb(color));
            }
        }
    }

    public LambdaSingletons(byte b) {
        this.type = b;
    }
}
