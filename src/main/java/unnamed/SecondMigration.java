/*
 * The second manual migration passed to the database builder (a Kotlin object). Its versions and
 * SQL are not in the tree: it is taken as the step 2 to 3, and changes nothing.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

public final class SecondMigration extends Migration {
    public static final SecondMigration INSTANCE = new SecondMigration();

    private SecondMigration() {
        super(2, 3);
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        // The schema change of this step is not known.
    }
}
