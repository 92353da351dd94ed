/*
 * Checks whether the input recorded in an InputSourceData came from a mouse or a touchpad, and
 * exposes a default event filter. isFromPointerSource skips records of type 2 and reads the
 * source's InputEvent only when it meets a record of another type.
 */
package unnamed;

import android.view.InputDevice;
import android.view.InputEvent;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class InputSourceUtils {

    @NonNull
    public final static InputEventFilter DEFAULT_FILTER = FilterDefaults.DEFAULT;

    public static final boolean isFromPointerSource(@NonNull InputSourceData source) {
        List events = source.events;
        int size = events.size();
        int i = 0;
        while (i < size) {
            // An empty list, or one holding only type 2 records, returns true without reading the
            // event; records of types [2, 1] with a touchscreen event return false.
            InputRecord record = (InputRecord) events.get(i);
            if (record.type == 2) {
                i++;
                continue;
            }
            // The first record of another type decides the result from the event's source.
            InputEvent event = source.getEvent();
            // A null event counts as neither mouse nor touchpad, so it yields false.
            if (event == null || !event.isFromSource(InputDevice.SOURCE_MOUSE)) {
                InputEvent event1 = source.getEvent();
                if (event1 == null || !event1.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
                    return false;
                }
            }
            break;
        }

        return true;
    }
}
