/*
 * Exposes a density, a long of constraints and a layout direction.
 */
package unnamed;

public interface CacheDrawParams {

   public DensityInfo getDensity();

   public long getConstraints();

   public LayoutDirectionValue getLayoutDirection();
}
