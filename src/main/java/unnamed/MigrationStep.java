/*
 * The auto-migrations between schema versions 1 to 5 (Room's AppDatabase_AutoMigration_<from>_<to>_Impl
 * classes, which R8 merged into one; the third argument was the merge index). Room derives their
 * SQL from the exported schema files, and neither those files nor the generated SQL are in the
 * tree, so each step changes nothing. A new install creates version 5 directly and never runs a
 * migration.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

public final class MigrationStep extends Migration {
    public MigrationStep(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        // The schema change of this step is not known (see above).
    }
}
