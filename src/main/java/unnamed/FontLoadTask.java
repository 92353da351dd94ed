/*
 * Runs a single FontLoader.load call as a Callable, with kind deciding how payload is read: kind 0
 * treats it as one FontQuery, and any other kind as an ArrayList of queries.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class FontLoadTask implements Callable {
    public final byte kind;

    public final String name;

    public final Context context;

    public final Object payload;

    public final int weight;

    @Override
    public final Object call() {
        // The single query is wrapped in a one-element unmodifiable list. A null payload throws
        // NullPointerException, and load errors reach the caller.
        if (kind == 0) {
            Object[] queries = {(FontQuery) payload};
            ArrayList list = new ArrayList<>(1);
            Object query = queries[0];
            Objects.requireNonNull(query);
            list.add(query);
            return FontLoader.load(name, context, Collections.unmodifiableList(list), weight);
        } else {
            FontResult result;
            // Any Throwable from loading becomes FontResult(-3) instead of propagating.
            try {
                result = FontLoader.load(name, context, (ArrayList) payload, weight);
            } catch (Throwable e) {
                result = new FontResult(-3);
            }

            return result;
        }
    }

    public FontLoadTask(String name, Context context, Object payload, int weight, byte kind) {
        super();
        this.kind = kind;
        this.name = name;
        this.context = context;
        this.payload = payload;
        this.weight = weight;
    }
}
