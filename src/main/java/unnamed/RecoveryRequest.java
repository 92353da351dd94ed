/*
 * The system request AccessRecoveryController is waiting on; saved by name across recreation.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecoveryRequest {
    PERMISSIONS,
    ENABLE,
    SETTINGS;

    public static final EnumEntries<RecoveryRequest> ENTRIES = EnumEntriesKt.enumEntries(values());
}
