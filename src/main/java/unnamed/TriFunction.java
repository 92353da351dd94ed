/*
 * Kotlin Function type for calls that take three Object arguments and return an Object.
 */
package unnamed;

import kotlin.Function;

public interface TriFunction extends Function
{
	Object apply(Object first, Object second, Object third);
}
