package unnamed;

import kotlin.Function;

/**
 * A Kotlin Function type with one no-argument call that returns an Object.
 */
public interface Invocable extends Function{
   Object call();
}
