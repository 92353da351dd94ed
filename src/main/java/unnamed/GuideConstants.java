package unnamed;

public abstract class GuideConstants {
   public static final int defaultValue;

   static {
      defaultValue = 0;
      ColorValues.argb(4284900966L);
      // Padding values are validated when the constants are created
      if (((0.0F >= 0.0F ? 1 : 0) & (0.0F >= 0.0F ? 1 : 0) & (0.0F >= 0.0F ? 1 : 0) & (0.0F >= 0.0F ? 1 : 0)) == 0) {
         ArgumentChecks.throwIllegalArgument("Padding must be non-negative");
      }
   }
}
