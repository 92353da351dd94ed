/*
 * The DAO of the `measurement` table: Room's generated MeasurementDao_Impl written out by hand,
 * since this build has no annotation processing. Every operation runs through
 * DBUtil.performBlocking on the database's connection. The queries are the ones of the decompiled
 * DAO lambdas (MeasurementQuery cases 0 to 6, MultiCaseFunction's default case), which were moved
 * here because those classes merge them with unrelated code.
 */
package unnamed;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Writes run through performBlocking as writable and inside a transaction, reads as read-only
 * without one. Each row's sync flags move it from pending (sync_in_progress 0, sync_time 0) to in
 * progress (1, 0) through markInProgress. From there markSynced makes it synced (0, upload time),
 * or resetInProgress puts it back to pending.
 */
public final class MeasurementDao {
    /**
     * Public so that callers can run several DAO calls in one transaction, for example reading the
     * pending rows and marking them in progress together.
     */
    public final RoomDatabase database;

    public final EntityInsertAdapter<LogEntry2> insertAdapter = new EntityInsertAdapter<LogEntry2>() {
        @Override
        protected String createQuery() {
            // nullif turns a uid of 0 into NULL, so a new entry with uid 0 gets the next
            // AUTOINCREMENT key. A nonzero uid is stored as given, and if that uid already exists,
            // OR ABORT fails the insert with a constraint error.
            return "INSERT OR ABORT INTO `measurement` (`uid`,`device_id`,`timestamp`,`category`,`weight`,`personnel`,`reason`,`parent_category`,`parent_name`,`name`,`price`,`co2e`,`external`,`external_data`,`weighting_type`,`sync_in_progress`,`sync_time`,`multiplication`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, LogEntry2 entity) {
            // The bind indexes follow createQuery's column list one to one. Adding a column means
            // changing the query, this method and the reader in query together.
            statement.bindLong(1, entity.uid);
            statement.bindLong(2, entity.deviceId);
            statement.bindLong(3, entity.timestamp);
            statement.bindLong(4, entity.category);
            statement.bindDouble(5, entity.weight);
            // personnel and externalData are the only values here with a branch for null; they
            // bind SQL NULL instead of text.
            if (entity.personnel == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, entity.personnel);
            }
            statement.bindLong(7, entity.reason);
            statement.bindLong(8, entity.parentCategory);
            statement.bindText(9, entity.parentName);
            statement.bindText(10, entity.name);
            statement.bindDouble(11, entity.price);
            statement.bindDouble(12, entity.co2e);
            // Booleans are stored as 1 or 0, and query reads any nonzero value back as true.
            statement.bindLong(13, entity.external ? 1L : 0L);
            if (entity.externalData == null) {
                statement.bindNull(14);
            } else {
                statement.bindText(14, entity.externalData);
            }
            statement.bindLong(15, entity.weightingType);
            statement.bindLong(16, entity.syncInProgress ? 1L : 0L);
            statement.bindLong(17, entity.syncTime);
            statement.bindLong(18, entity.multiplication);
        }
    };

    /**
     * Rows are deleted by primary key only, so every field of the entry except uid is ignored.
     */
    public final EntityDeleteOrUpdateAdapter<LogEntry2> deleteAdapter = new EntityDeleteOrUpdateAdapter<LogEntry2>() {
        @Override
        protected String createQuery() {
            return "DELETE FROM `measurement` WHERE `uid` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, LogEntry2 entity) {
            // An entry whose uid is not in the table deletes nothing and raises no error.
            statement.bindLong(1, entity.uid);
        }
    };

    public MeasurementDao(RoomDatabase database) {
        this.database = database;
    }

    public final void insert(LogEntry2... entries) {
        // The entries are handed to DaoOperation, which runs on a writable connection inside one
        // transaction.
        DBUtil.performBlocking(database, false, true, new DaoOperation(this, entries, (byte) 12));
    }

    public final void delete(LogEntry2 entry) {
        // handle binds the entry's uid and steps the DELETE inside the write transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            deleteAdapter.handle(connection, entry);
            return Unit.INSTANCE;
        });
    }

    /** The rows of the last 48 hours without reversal rows, newest first (the Log list). */
    public final List<LogEntry2> getRecent() {
        // strftime('%s','now') is the current Unix time in seconds, so stored timestamps must be
        // in seconds. For example, if now is 1,000,000, the cutoff is 1,000,000 - 172,800 =
        // 827,200, and older rows are left out.
        return DBUtil.performBlocking(database, true, false, connection -> query(connection, "SELECT * FROM measurement WHERE timestamp >= strftime('%s', 'now') - 48*60*60 AND weight >= 0 ORDER BY timestamp DESC"));
    }

    public final void deleteAll() {
        // Removes every row, whether it is synced, in progress or pending.
        DBUtil.performBlocking(database, false, true, connection -> execute(connection, "DELETE FROM measurement"));
    }

    /** Deletes the rows of an upload in progress. */
    public final void deleteInProgress() {
        // Matches only the in-progress state set by markInProgress. Synced rows carry a nonzero
        // sync_time and are kept.
        DBUtil.performBlocking(database, false, true, connection -> execute(connection, "DELETE FROM measurement WHERE sync_in_progress = 1 AND sync_time = 0"));
    }

    /** Marks every pending row as being uploaded. */
    public final void markInProgress() {
        // Only rows with sync_time 0 change, so rows already synced keep their time and are not
        // picked up again. Reading the rows and marking them together is atomic only inside the
        // caller's transaction.
        DBUtil.performBlocking(database, false, true, connection -> execute(connection, "UPDATE measurement SET sync_in_progress = 1 WHERE sync_in_progress = 0 AND sync_time = 0"));
    }

    /** Returns the rows of a failed upload to pending. */
    public final void resetInProgress() {
        // Covers the same rows that markInProgress marked, so after a failed round getUnsynced
        // returns them again.
        DBUtil.performBlocking(database, false, true, connection -> execute(connection, "UPDATE measurement SET sync_in_progress = 0 WHERE sync_in_progress = 1 AND sync_time = 0"));
    }

    /** Every row, oldest first. */
    public final List<LogEntry2> getAll() {
        return DBUtil.performBlocking(database, true, false, connection -> query(connection, "SELECT * FROM measurement ORDER BY timestamp ASC"));
    }

    /** The pending rows, oldest first. */
    public final List<LogEntry2> getUnsynced() {
        // Selects exactly the pending state (0, 0), which markInProgress moves rows out of and
        // resetInProgress moves them back into.
        return DBUtil.performBlocking(database, true, false, connection -> query(connection, "SELECT * FROM measurement WHERE sync_in_progress = 0 AND sync_time = 0 ORDER BY timestamp ASC"));
    }

    /** Marks the rows being uploaded as synced at syncTime (seconds since the epoch). */
    public final void markSynced(long syncTime) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Unlike the other updates, this WHERE does not test sync_time. Rows put in progress
            // by markInProgress have sync_time 0, and each of them gets the given time.
            SQLiteStatement statement = connection.prepare("UPDATE measurement SET sync_time = ?, sync_in_progress = 0 WHERE sync_in_progress = 1");
            try {
                statement.bindLong(1, syncTime);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * One step is enough for a DELETE or UPDATE, which return no rows. Unit is returned so that
     * this call can be the result of the performBlocking block.
     */
    private static Unit execute(SQLiteConnection connection, String sql) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Each column index is found by name once, before the loop, so the column order of SELECT *
     * does not matter. A missing column throws before any row is read.
     */
    private static List<LogEntry2> query(SQLiteConnection connection, String sql) {
        SQLiteStatement cursor = connection.prepare(sql);
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "uid");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "device_id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "category");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "weight");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "personnel");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "reason");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "parent_category");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "parent_name");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "price");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "co2e");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "external");
            int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "external_data");
            int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "weighting_type");
            int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "sync_in_progress");
            int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "sync_time");
            int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "multiplication");
            ArrayList<LogEntry2> arrayList = new ArrayList<>();
            // step returns true once for each row. A query with no matching rows gives an empty
            // list, not null.
            while (cursor.step()) {
                LogEntry2 measurement = new LogEntry2();
                // uid, timestamp, category, reason, parent_category, weighting_type, sync_time and
                // multiplication are narrowed to int by cast, which drops any bits above 32.
                // device_id stays a long.
                measurement.uid = (int) cursor.getLong(columnIndexOrThrow);
                measurement.deviceId = cursor.getLong(columnIndexOrThrow2);
                measurement.timestamp = (int) cursor.getLong(columnIndexOrThrow3);
                measurement.category = (int) cursor.getLong(columnIndexOrThrow4);
                measurement.weight = cursor.getDouble(columnIndexOrThrow5);
                if (cursor.isNull(columnIndexOrThrow6)) {
                    measurement.personnel = null;
                } else {
                    measurement.personnel = cursor.getText(columnIndexOrThrow6);
                }
                measurement.reason = (int) cursor.getLong(columnIndexOrThrow7);
                measurement.parentCategory = (int) cursor.getLong(columnIndexOrThrow8);
                measurement.parentName = cursor.getText(columnIndexOrThrow9);
                measurement.name = cursor.getText(columnIndexOrThrow10);
                measurement.price = cursor.getDouble(columnIndexOrThrow11);
                measurement.co2e = cursor.getDouble(columnIndexOrThrow12);
                // Any nonzero value reads as true, which matches the 1 or 0 that the insert
                // adapter writes.
                measurement.external = ((int) cursor.getLong(columnIndexOrThrow13)) != 0;
                if (cursor.isNull(columnIndexOrThrow14)) {
                    measurement.externalData = null;
                } else {
                    measurement.externalData = cursor.getText(columnIndexOrThrow14);
                }
                measurement.weightingType = (int) cursor.getLong(columnIndexOrThrow15);
                measurement.syncInProgress = ((int) cursor.getLong(columnIndexOrThrow16)) != 0;
                measurement.syncTime = (int) cursor.getLong(columnIndexOrThrow17);
                measurement.multiplication = (int) cursor.getLong(columnIndexOrThrow18);
                arrayList.add(measurement);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
