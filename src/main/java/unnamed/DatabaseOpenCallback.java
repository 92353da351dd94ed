package unnamed;

import androidx.room.RoomDatabase;

import kotlin.jvm.functions.Function0;

/**
 * Makes the measurement DAO for AppDatabase_Impl's lazy getter. The decompiled class merged
 * several such initializers and chose one by its first argument; only the DAO one (4) is needed.
 */
public final class DatabaseOpenCallback implements Function0<Object> {
    public final RoomDatabase database;

    public DatabaseOpenCallback(int kind, RoomDatabase database) {
        this.database = database;
    }

    @Override
    public final Object invoke() {
        return new MeasurementDao(database);
    }
}
