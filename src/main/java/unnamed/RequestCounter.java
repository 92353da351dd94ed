/*
 * Holds a shared atomic counter that starts at zero, and a helper that appends a NodeElement
 * carrying the drag-start action and the placeholder flag to a modifier chain.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static final ScaleConfig decorate(ScaleConfig config,
                                             boolean isPlaceholder,
                                             ClickAction onDragStart) {
        return config.then(new NodeElement(onDragStart, isPlaceholder));
    }
}
