/*
 * The database's invalidation tracker: androidx.room.InvalidationTracker under the name
 * AppDatabase_Impl uses for it.
 */
package unnamed;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;

public final class TransactionContext extends InvalidationTracker {
    public TransactionContext(RoomDatabase database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
