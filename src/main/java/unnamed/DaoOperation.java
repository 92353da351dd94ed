package unnamed;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Inserts rows on the connection DBUtil.performBlocking hands in (the generated insert lambda).
 * The decompiled class merged several DAO lambdas and chose one by its last argument; only the
 * insert (12) is needed.
 */
public final class DaoOperation implements Function1<SQLiteConnection, Unit> {
    public final MeasurementDao dao;
    public final LogEntry2[] entries;

    public DaoOperation(MeasurementDao dao, LogEntry2[] entries, byte kind) {
        this.dao = dao;
        this.entries = entries;
    }

    @Override
    public final Unit invoke(SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, entries);
        return Unit.INSTANCE;
    }
}
