/*
 * Holds five nullable session and cache settings; it is built either directly or through a
 * serializer constructor that first checks all five fields were present. equals, hashCode and
 * toString cover all five fields in declaration order.
 */
package unnamed;

public final class SessionConfigs {
    public final Boolean sessionsEnabled;
    public final Double sessionSamplingRate;
    public final Integer sessionTimeoutSeconds;
    public final Integer cacheDurationSeconds;
    public final Long cacheUpdatedTimeSeconds;
    public static final SessionConfigsCompanion Companion = new SessionConfigsCompanion();

    /**
     * seen carries one presence bit per field in its low five bits.
     */
    public SessionConfigs(int seen, Boolean sessionsEnabled, Double sessionSamplingRate, Integer sessionTimeoutSeconds, Integer cacheDurationSeconds, Long cacheUpdatedTimeSeconds) {
        // All five fields are required
        if (31 != (seen & 0x1f)) {
            SerializationChecks.throwMissingFields(seen, 31, SessionConfigsSerializer.INSTANCE.descriptor());
            // If throwMissingFields returns, throw null still stops construction, with a
            // NullPointerException.
            throw null;
        }
        // A set presence bit does not require a non-null value; null is stored as given.
        this.sessionsEnabled = sessionsEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionTimeoutSeconds = sessionTimeoutSeconds;
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.cacheUpdatedTimeSeconds = cacheUpdatedTimeSeconds;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionConfigs)) return false;
        SessionConfigs gc = (SessionConfigs) other;
        if (!EqualityUtil.areEqual(this.sessionsEnabled, gc.sessionsEnabled)) return false;
        if (!EqualityUtil.areEqual(this.sessionSamplingRate, gc.sessionSamplingRate)) return false;
        if (!EqualityUtil.areEqual(this.sessionTimeoutSeconds, gc.sessionTimeoutSeconds)) return false;
        if (!EqualityUtil.areEqual(this.cacheDurationSeconds, gc.cacheDurationSeconds)) return false;
        if (!EqualityUtil.areEqual(this.cacheUpdatedTimeSeconds, gc.cacheUpdatedTimeSeconds)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the multiplier 31, using 0 for a null field; tmp0 starts at 0, so
        // the first step is just the hash of sessionsEnabled, and it is reused for the last
        // field's hash. An instance with all fields null hashes to 0.
        int tmp0 = 0;
        int tmp1_value = this.sessionsEnabled == null ? 0 : this.sessionsEnabled.hashCode();
        int result = (31 * tmp0) + tmp1_value;
        int tmp2_value = this.sessionSamplingRate == null ? 0 : this.sessionSamplingRate.hashCode();
        result = (31 * result) + tmp2_value;
        int tmp3_value = this.sessionTimeoutSeconds == null ? 0 : this.sessionTimeoutSeconds.hashCode();
        result = (31 * result) + tmp3_value;
        int tmp4_value = this.cacheDurationSeconds == null ? 0 : this.cacheDurationSeconds.hashCode();
        result = (31 * result) + tmp4_value;
        tmp0 = this.cacheUpdatedTimeSeconds == null ? 0 : this.cacheUpdatedTimeSeconds.hashCode();
        result = (31 * result) + tmp0;
        return result;
    }

    @Override
    public final String toString() {
        return "SessionConfigs(sessionsEnabled=" + this.sessionsEnabled
                + ", sessionSamplingRate=" + this.sessionSamplingRate
                + ", sessionTimeoutSeconds=" + this.sessionTimeoutSeconds
                + ", cacheDurationSeconds=" + this.cacheDurationSeconds
                + ", cacheUpdatedTimeSeconds=" + this.cacheUpdatedTimeSeconds + ')';
    }

    /**
     * Direct constructor with no presence check.
     */
    public SessionConfigs(Boolean sessionsEnabled, Double sessionSamplingRate, Integer sessionTimeoutSeconds, Integer cacheDurationSeconds, Long cacheUpdatedTimeSeconds) {
        this.sessionsEnabled = sessionsEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionTimeoutSeconds = sessionTimeoutSeconds;
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.cacheUpdatedTimeSeconds = cacheUpdatedTimeSeconds;
    }
}
