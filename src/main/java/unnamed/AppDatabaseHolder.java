/*
 * Base class of AppDatabase: the real androidx.room.RoomDatabase (Room 2.7), with the generated
 * AppDatabase_Impl's method names mapped onto RoomDatabase's own. There is no annotation
 * processing in this build, so AppDatabase_Impl is kept as the generated code was and this class
 * joins the two.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.reflect.KClass;

public abstract class AppDatabaseHolder extends RoomDatabase {

    /** The auto-migrations, keyed specs in (RoomDatabase.createAutoMigrations). */
    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecs);

    /** The open delegate that creates and opens the schema (RoomDatabase.createOpenDelegate). */
    public abstract OpenHelper createOpenHelper();

    /** Each DAO class with the type converters it needs (RoomDatabase.getRequiredTypeConverterClasses). */
    public abstract LinkedHashMap getDaoImplementations();

    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        LinkedHashMap<KClass<? extends AutoMigrationSpec>, AutoMigrationSpec> specs = new LinkedHashMap<>(autoMigrationSpecs);
        return getAutoMigrations(specs);
    }

    @Override
    protected RoomOpenDelegateMarker createOpenDelegate() {
        return createOpenHelper();
    }

    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // AppDatabase_Impl's getRequiredAutoMigrationSpecs holds the spec classes as Kotlin classes,
        // as the generated code does.
        return (Set) getRequiredAutoMigrationSpecs();
    }

    @Override
    protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        return getDaoImplementations();
    }

    @Override
    public void clearAllTables() {
        performClear(false, "measurement");
    }

    /**
     * Lets the open delegate start the invalidation tracker on a newly opened connection, as the
     * generated delegate (an inner class of the database) does.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
