/*
 * Dimension fixed at a pixel count. resolve ignores the bounds and always returns pixels, equality
 * compares the float values, and toString appends "px", so 12.5 gives "12.5px".
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PixelDimension implements Dimension {

   public final float pixels;

   public PixelDimension(float pixels) {
      this.pixels = pixels;
   }

   @Override
   public final float resolve(RectF bounds) {
      return this.pixels;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PixelDimension)) {
         return false;
      } else {
         // Float == is used here, so a NaN value equals only its own instance, through the
         // identity check.
         return this.pixels == ((PixelDimension) other).pixels;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{Float.valueOf(this.pixels)});
   }

   @Override
   public final String toString() {
      return this.pixels + "px";
   }
}
