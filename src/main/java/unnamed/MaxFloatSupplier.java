/*
 * Scans the entries of an ItemGroup and returns the largest float among them: animation progress
 * in mode 0, the transition value in any other mode, or 0 when the list is empty. The loop
 * remembers the entry holding the maximum, and the result is read from that entry again.
 */
package unnamed;

import java.util.ArrayList;

public final class MaxFloatSupplier implements Invocable {
    public final int mode;
    public final ItemGroup group;

    public MaxFloatSupplier(ItemGroup group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final Object call() {
        float fallback = 0.0F;
        Object best = null;
        // Starts at 1 because entry 0 seeds the running maximum.
        int index = 1;
        ItemGroup group = this.group;
        switch (this.mode) {
            case 0: {
                ArrayList entries = (ArrayList) group.entries;
                if (!entries.isEmpty()) {
                    best = entries.get(0);
                    float max = ((GroupEntry) best).animation.progress();
                    int last = entries.size() - 1;
                    // A list with one entry skips the loop and returns that entry's value.
                    if (1 <= last) {
                        while (true) {
                            Object candidate = entries.get(index);
                            float value = ((GroupEntry) candidate).animation.progress();
                            // Only a strictly larger value replaces the best, so ties keep the
                            // earliest entry: progress values 0.2, 0.7, 0.7 select index 1 and
                            // return 0.7. Float.compare ranks NaN above every number and -0.0
                            // below 0.0.
                            if (Float.compare(max, value) < 0) {
                                best = candidate;
                                max = value;
                            }
                            if (index == last) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                GroupEntry entry = (GroupEntry) best;
                // Reads progress again from the chosen entry rather than returning max.
                return entry != null ? entry.animation.progress() : fallback;
            }
            default: {
                ArrayList entries = (ArrayList) group.entries;
                if (!entries.isEmpty()) {
                    best = entries.get(0);
                    // Same scan as mode 0, but over animation.transition.value().
                    float max = ((GroupEntry) best).animation.transition.value();
                    int last = entries.size() - 1;
                    if (1 <= last) {
                        while (true) {
                            Object candidate = entries.get(index);
                            float value = ((GroupEntry) candidate).animation.transition.value();
                            if (Float.compare(max, value) < 0) {
                                best = candidate;
                                max = value;
                            }
                            if (index == last) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                GroupEntry entry = (GroupEntry) best;
                return entry != null ? entry.animation.transition.value() : fallback;
            }
        }
    }
}
