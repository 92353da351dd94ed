/*
 * Holds one immutable event record: a timestamp, a type, app and device info, and optional log and
 * rollout data. It supplies value equality, hashing, text output and a way back to a prefilled
 * builder.
 */
package unnamed;

public final class Event extends EventBase {
    public final long timestamp;
    public final String type;
    public final AppInfo app;
    public final DeviceInfo device;
    public final LogData log;
    public final RolloutList rollouts;

    public Event(long timestamp, String type, AppInfo app, DeviceInfo device, LogData logData, RolloutList rolloutList) {
        this.timestamp = timestamp;
        this.type = type;
        this.app = app;
        this.device = device;
        this.log = logData;
        this.rollouts = rolloutList;
    }

    /**
     * Copies all six fields into a new builder and sets its state to 1.
     */
    public final EventBuilder toBuilder() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.timestamp = timestamp;
        eventBuilder.type = type;
        eventBuilder.app = app;
        eventBuilder.device = device;
        eventBuilder.log = log;
        eventBuilder.rollouts = rollouts;
        eventBuilder.state = 1;
        return eventBuilder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Type, app and device are compared with equals, so they must be non-null here. Log and
        // rollouts may be null, and null matches only null.
        if (obj instanceof EventBase) {
            Event event = (Event) ((EventBase) obj);
            if (this.timestamp == event.timestamp && this.type.equals(event.type) && this.app.equals(event.app) && this.device.equals(event.device)) {
                LogData otherLog = event.log;
                LogData ownLog = this.log;
                if (ownLog == null ? otherLog == null : ownLog.equals(otherLog)) {
                    RolloutList otherRollouts = event.rollouts;
                    RolloutList ownRollouts = this.rollouts;
                    if (ownRollouts == null ? otherRollouts == null : ownRollouts.equals(otherRollouts)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.timestamp;
        // The timestamp is folded by XORing its high and low 32 bits, then each field is mixed in
        // with XOR and a multiply by 1000003. For example, timestamp 1 folds to 1, and 1 XOR
        // 1000003 gives 1000002.
        int hashCode = (((((int) ((j >>> 32) ^ j) ^ 1000003) * 1000003 ^ this.type.hashCode()) * 1000003 ^ this.app.hashCode()) * 1000003 ^ this.device.hashCode()) * 1000003;
        LogData logData = this.log;
        // Null optional fields contribute 0, which keeps the hash consistent with the
        // null-matches-null rule in equals.
        int hashWithLog = (hashCode ^ (logData == null ? 0 : logData.hashCode())) * 1000003;
        RolloutList rolloutList = this.rollouts;
        return hashWithLog ^ (rolloutList != null ? rolloutList.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Event{timestamp=" + this.timestamp + ", type=" + this.type + ", app=" + this.app + ", device=" + this.device + ", log=" + this.log + ", rollouts=" + this.rollouts + "}";
    }
}
