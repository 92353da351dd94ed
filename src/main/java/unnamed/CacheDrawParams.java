/*
 * Exposes a density, a long of constraints and a layout direction.
 */
package unnamed;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface CacheDrawParams {

   public Density getDensity();

   public long getConstraints();

   public LayoutDirection getLayoutDirection();
}
