/*
 * A manual migration passed to the database builder (a Kotlin object). Its versions and SQL are
 * not in the tree: it is taken as the first step, 1 to 2, and changes nothing. Room prefers a
 * manual migration over the auto-migration of the same step.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

public final class FirstMigration extends Migration {
    public static final FirstMigration INSTANCE = new FirstMigration();

    private FirstMigration() {
        super(1, 2);
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        // The schema change of this step is not known.
    }
}
