/*
 * An immutable bundle of a page source, an item list, a page loader and a label, stored as given
 * without checks. DEFAULT is a static constant fixed at 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionHolder {
    public static final int DEFAULT;
    public final PageSource source;
    public final List items;
    public final PageLoader callbacks;
    public final String label;

    public SessionHolder(PageSource pageSource, List list, PageLoader pageLoader, String str) {
        this.source = pageSource;
        this.items = list;
        this.callbacks = pageLoader;
        this.label = str;
    }

    static {
        DEFAULT = 0;
        Collections.unmodifiableList(new ArrayList());
    }
}
