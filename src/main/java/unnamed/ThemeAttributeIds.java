/*
 * Holds a shared, publicly writable array of twelve attribute ids that is read by index.
 */
package unnamed;

public abstract class ThemeAttributeIds {

   // attribute resource ids, in styleable index order
   public static final int[] themeAttributes = new int[]{16842948, 16842987, 16842993, 2130969132, 2130969133,
           2130969134, 2130969135, 2130969136, 2130969331, 2130969680, 2130969760, 2130969781};
}
