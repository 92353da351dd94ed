/*
 * Function object whose behavior depends on kind. Kinds 0 and 1 both return whether the collection
 * contains the argument. Any other kind casts the argument to List, removes every element absent
 * from the collection, and returns whether the list changed.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollectionPredicate implements Function1 {
    public final int kind;
    public final Collection collection;

    public CollectionPredicate(int i, Collection collection) {
        this.kind = i;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean result;
        int i = this.kind;
        Collection collection = this.collection;
        switch (i) {
            case 0:
                result = collection.contains(obj);
                break;
            case 1:
                result = collection.contains(obj);
                break;
            default:
                // Mutates the argument in place and throws ClassCastException when it is not a
                // List.
                result = ((List) obj).retainAll(collection);
                break;
        }
        return Boolean.valueOf(result);
    }
}
