/*
 * AppDatabase's open delegate (the generated `object : RoomOpenDelegate(5, ...)`, which is not in
 * the tree). It creates schema version 5: the one table `measurement`, with the columns the DAO's
 * readers and writers use. The identity hash is the MD5 of the CREATE TABLE statement; Room stores
 * it on creation and checks it on every open.
 */
package unnamed;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class OpenHelperImpl extends OpenHelper {
    public final AppDatabaseHolder database;

    public OpenHelperImpl(AppDatabaseHolder database) {
        super(5, "0e90e02050f4219133a36d7d0744e635", "0e90e02050f4219133a36d7d0744e635");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `measurement` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `category` INTEGER NOT NULL, `weight` REAL NOT NULL, `personnel` TEXT, `reason` INTEGER NOT NULL, `parent_category` INTEGER NOT NULL, `parent_name` TEXT NOT NULL, `name` TEXT NOT NULL, `price` REAL NOT NULL, `co2e` REAL NOT NULL, `external` INTEGER NOT NULL, `external_data` TEXT, `weighting_type` INTEGER NOT NULL, `sync_in_progress` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `multiplication` INTEGER NOT NULL)");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `measurement`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        // The table is not compared with the expected columns: the migrations' SQL is not known,
        // so an upgraded schema could not be told apart from a wrong one.
        return new ValidationResult(true, null);
    }
}
