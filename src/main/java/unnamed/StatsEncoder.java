/*
 * Writes a StatsRecord's three fields through a ValueWriter, using field keys built once in the
 * static initializer.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StatsEncoder implements BiConsumerAction {
    /**
     * One shared instance, since the class holds no per-call state.
     */
    public static final StatsEncoder INSTANCE;
    public static final FieldKey LOG_EVENT_KEY;
    public static final FieldKey EVENT_COUNT;
    public static final FieldKey INFERENCE_DURATION_STATS;

    static {
        StatsEncoder encoder = new StatsEncoder();
        INSTANCE = encoder;
        // Each key carries a Marker annotation built from its own number: 1, 2 and 3 in turn.
        HashMap map = ExceptionHelper.mapOf(Marker.class, new Builder(1));
        LOG_EVENT_KEY = new FieldKey("logEventKey", ExceptionUtils.annotationsOf(map));
        HashMap map2 = ExceptionHelper.mapOf(Marker.class, new Builder(2));
        EVENT_COUNT = new FieldKey("eventCount", ExceptionUtils.annotationsOf(map2));
        HashMap map3 = ExceptionHelper.mapOf(Marker.class, new Builder(3));
        INFERENCE_DURATION_STATS = new FieldKey("inferenceDurationStats", ExceptionUtils.annotationsOf(map3));
    }

    @Override
    public final void accept(Object obj, Object obj2) throws IOException {
        StatsRecord record = (StatsRecord) obj;
        ValueWriter writer = (ValueWriter) obj2;
        // Fields are written in key order 1, 2, 3, and any IOException from the writer propagates
        // unchanged.
        writer.writeObject(LOG_EVENT_KEY, record.logEventKey);
        writer.writeObject(EVENT_COUNT, record.eventCount);
        writer.writeObject(INFERENCE_DURATION_STATS, record.inferenceDurationStats);
    }
}
