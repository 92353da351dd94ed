/*
 * Declares two mapping operations, one of which takes a continuation and a receiver.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueMapper {
    Object mapWith(Continuation continuation, Object receiver);

    Object mapValue(Object o);
}
