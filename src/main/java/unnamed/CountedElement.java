/*
 * A function type that also reports a count through count.
 */
package unnamed;

import kotlin.Function;

public interface CountedElement extends Function {
    int count();
}
