/*
 * Supplies the concrete wiring behind AppDatabase: a fixed list of migration steps, an
 * invalidation tracker over the measurement table, an open helper bound to this instance, and a
 * one-entry DAO map. The MeasurementDao accessor reads from a holder field that is built when the
 * instance is constructed, from a callback that carries this instance.
 */
package com.beltetec.ioliving.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.ClassRefs;
import unnamed.DaoFactories;
import unnamed.DatabaseOpenCallback;
import unnamed.LazyCallback;
import unnamed.MeasurementDao;
import unnamed.MigrationStep;
import unnamed.OpenHelper;
import unnamed.OpenHelperImpl;
import unnamed.TransactionContext;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Built from a callback that holds this instance; getMeasurementDao returns this holder's
     * value cast to MeasurementDao.
     */
    public final LazyCallback measurementDaoHolder = new LazyCallback(new DatabaseOpenCallback(4, this));

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // The first two arguments of the ten steps cover every pair a<b with b up to 5, so any
        // lower number reaches any higher one in a single entry.
        ArrayList migrations = new ArrayList();
        migrations.add(new MigrationStep(1, 2, 0));
        migrations.add(new MigrationStep(1, 3, 1));
        migrations.add(new MigrationStep(2, 3, 4));
        migrations.add(new MigrationStep(1, 4, 2));
        migrations.add(new MigrationStep(2, 4, 5));
        migrations.add(new MigrationStep(3, 4, 7));
        migrations.add(new MigrationStep(1, 5, 3));
        migrations.add(new MigrationStep(2, 5, 6));
        migrations.add(new MigrationStep(3, 5, 8));
        migrations.add(new MigrationStep(4, 5, 9));
        return migrations;
    }

    @Override
    public final TransactionContext createInvalidationTracker() {
        // Both maps stay empty, so the tracker only knows the single table name passed last.
        LinkedHashMap viewTables = new LinkedHashMap();
        LinkedHashMap shadowTablesMap = new LinkedHashMap();
        return new TransactionContext(this, viewTables, shadowTablesMap, "measurement");
    }

    @Override
    public final OpenHelper createOpenHelper() {
        // Receives this instance, so the helper is tied to this database object.
        return new OpenHelperImpl(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // Returns a new empty set on each call, so no specs are required.
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getDaoImplementations() {
        LinkedHashMap daoMap = new LinkedHashMap();
        // MeasurementDao is the only DAO registered; DaoFactories.MEASUREMENT lists its type converters (none).
        daoMap.put(ClassRefs.getKotlinClass(MeasurementDao.class), DaoFactories.MEASUREMENT);
        return daoMap;
    }

    @Override
    public final MeasurementDao getMeasurementDao() {
        // Reads the shared holder field; the cast fails at runtime if the holder yields another
        // type.
        return (MeasurementDao) this.measurementDaoHolder.getValue();
    }
}
