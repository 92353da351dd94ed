/*
 * A Tagged subtype whose default tag is Tag.DEFAULT unless an implementer overrides it.
 */
package unnamed;

public interface DefaultTagged extends Tagged {
   default Tag defaultTag() {
      return Tag.DEFAULT;
   }
}
