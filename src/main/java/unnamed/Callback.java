/*
 * Single callback that takes no argument and returns no result.
 */
package unnamed;

public interface Callback {
   void onCallback();
}
