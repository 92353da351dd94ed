/*
 * Runs one of three actions on an accepted value, chosen by the kind fixed at construction, with
 * the payload cast to match. Kind 0 fans a frame position out to every registered listener. Kind 1
 * finishes a surface release by completing an optional callback. Any other kind passes the surface
 * to an action.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class DispatchingConsumer implements Consumer {
    public final int kind;
    public final Object payload;

    public DispatchingConsumer(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                Map map = (Map) payload;
                FrameInfo frameInfo = (FrameInfo) obj;
                Iterator<Map.Entry<FrameKey, Listener>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<FrameKey, Listener> next = it.next();
                    // The offset is position minus the key's origin, negated for inverted keys.
                    // For example, position 5 and origin 8 give -3, or 3 when inverted. The result
                    // is normalized before it is posted with -1.
                    int i = frameInfo.position - next.getKey().origin;
                    if (next.getKey().inverted) {
                        i = -i;
                    }
                    int normalized = IntMath.normalize(i);
                    Listener value = next.getValue();
                    value.getClass();
                    Closer.post(new ListenerTask(value, normalized, -1));
                }
                return;
            case 1:
                Callback callback = (Callback) payload;
                Surface surface = (Surface) obj;
                LogLevelCheck.debug("SurfaceViewImpl", "Safe to release surface.");
                // A null callback is allowed; only the log line runs then.
                if (callback != null) {
                    callback.complete();
                }
                return;
            default:
                ((Action) payload).handle((Surface) obj);
                return;
        }
    }
}
