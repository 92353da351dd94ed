/*
 * Runs one of several operations chosen by the id given at construction. Ids 0 to 6 treat the
 * argument as a database connection and read or change the measurement table. Ids 7 to 10 return
 * one field of the argument, and any other id returns the argument cast to Payload. Read cases
 * turn each row into a new Measurement and collect them in a list in the SQL's order, while write
 * cases step their statement once and return Unit.a. Each statement is closed in a finally block,
 * and any throwable is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.util.ArrayList;

public final class MeasurementQuery implements ButtonRowUpdater {
    public final int queryId;

    /**
     * The id is fixed at construction; ids 0 to 10 each have a branch, and any other id takes the
     * Payload branch.
     */
    public MeasurementQuery(int queryId) {
        this.queryId = queryId;
    }

    @Override
    public final Object run(Object obj) {
        try {
            // Returned by the write statements, which produce no rows.
            Unit unit = Unit.a;
            switch (this.queryId) {
                case 0:
                    DbConnection databaseAccessor = (DbConnection) obj;
                    // Calling getClass on a null connection throws NullPointerException before any
                    // statement is prepared.
                    databaseAccessor.getClass();
                    // strftime('%s', 'now') gives the current Unix time in seconds, so the window
                    // is the last 172800 seconds, or 48 hours. At a current time of 1,000,000,
                    // only rows with timestamp 827,200 or later pass. Rows with negative weight
                    // are left out, and the newest come first.
                    DbStatement cursor = databaseAccessor.prepare("SELECT * FROM measurement WHERE timestamp >= strftime('%s', 'now') - 48*60*60 AND weight >= 0 ORDER BY timestamp DESC");
                    try {
                        // Each column's position is looked up by name once, before the loop, so
                        // the reads below do not depend on the column order that SELECT * returns.
                        int columnIndexOrThrow = StatementColumns.indexOrThrow(cursor, "uid");
                        int columnIndexOrThrow2 = StatementColumns.indexOrThrow(cursor, "device_id");
                        int columnIndexOrThrow3 = StatementColumns.indexOrThrow(cursor, "timestamp");
                        int columnIndexOrThrow4 = StatementColumns.indexOrThrow(cursor, "category");
                        int columnIndexOrThrow5 = StatementColumns.indexOrThrow(cursor, "weight");
                        int columnIndexOrThrow6 = StatementColumns.indexOrThrow(cursor, "personnel");
                        int columnIndexOrThrow7 = StatementColumns.indexOrThrow(cursor, "reason");
                        int columnIndexOrThrow8 = StatementColumns.indexOrThrow(cursor, "parent_category");
                        int columnIndexOrThrow9 = StatementColumns.indexOrThrow(cursor, "parent_name");
                        int columnIndexOrThrow10 = StatementColumns.indexOrThrow(cursor, "name");
                        int columnIndexOrThrow11 = StatementColumns.indexOrThrow(cursor, "price");
                        int columnIndexOrThrow12 = StatementColumns.indexOrThrow(cursor, "co2e");
                        int columnIndexOrThrow13 = StatementColumns.indexOrThrow(cursor, "external");
                        int columnIndexOrThrow14 = StatementColumns.indexOrThrow(cursor, "external_data");
                        int columnIndexOrThrow15 = StatementColumns.indexOrThrow(cursor, "weighting_type");
                        int columnIndexOrThrow16 = StatementColumns.indexOrThrow(cursor, "sync_in_progress");
                        int columnIndexOrThrow17 = StatementColumns.indexOrThrow(cursor, "sync_time");
                        int columnIndexOrThrow18 = StatementColumns.indexOrThrow(cursor, "multiplication");
                        ArrayList arrayList = new ArrayList();
                        // step moves to the next row and returns false after the last, so an empty
                        // result gives an empty list rather than null.
                        while (cursor.step()) {
                            Measurement measurement = new Measurement();
                            // Integer columns are read as 64-bit values and narrowed to int, which
                            // keeps only the low 32 bits; device_id alone stays a long.
                            measurement.uid = (int) cursor.getLong(columnIndexOrThrow);
                            measurement.deviceId = cursor.getLong(columnIndexOrThrow2);
                            measurement.timestamp = (int) cursor.getLong(columnIndexOrThrow3);
                            measurement.category = (int) cursor.getLong(columnIndexOrThrow4);
                            measurement.weight = cursor.getDouble(columnIndexOrThrow5);
                            // Only personnel and external_data are null-checked; the other columns
                            // are read directly.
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
                            // The co2e column fills the amount field.
                            measurement.amount = cursor.getDouble(columnIndexOrThrow12);
                            // Flag columns become true for any nonzero value, so 2 reads as true
                            // just as 1 does.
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
                            // Rows are appended in cursor order, so the list keeps the SQL
                            // ordering.
                            arrayList.add(measurement);
                        }
                        // Returning inside try still runs finally, so the statement is closed
                        // before the list reaches the caller.
                        return arrayList;
                    } finally {
                        // Closing in finally releases the statement whether the loop finishes, a
                        // column lookup fails or a read throws.
                        cursor.close();
                    }
                case 1:
                    DbConnection databaseAccessor2 = (DbConnection) obj;
                    databaseAccessor2.getClass();
                    // Removes every row in the table.
                    DbStatement cursor2 = databaseAccessor2.prepare("DELETE FROM measurement");
                    try {
                        // A DELETE yields no rows, so the step result is ignored; this single call
                        // is what runs the statement.
                        cursor2.step();
                        return unit;
                    } finally {
                        cursor2.close();
                    }
                case 2:
                    DbConnection databaseAccessor3 = (DbConnection) obj;
                    databaseAccessor3.getClass();
                    // Removes only rows flagged as in progress whose sync_time is still 0. This is
                    // exactly the set of rows that query 4 would reset instead.
                    DbStatement cursor3 = databaseAccessor3.prepare("DELETE FROM measurement WHERE sync_in_progress = 1 AND sync_time = 0");
                    try {
                        cursor3.step();
                        return unit;
                    } finally {
                        cursor3.close();
                    }
                case 3:
                    DbConnection databaseAccessor4 = (DbConnection) obj;
                    databaseAccessor4.getClass();
                    // Flags every row with sync_time 0 that is not yet in progress. Rows with a
                    // nonzero sync_time are never touched by this statement or by queries 2 and 4.
                    DbStatement cursor4 = databaseAccessor4.prepare("UPDATE measurement SET sync_in_progress = 1 WHERE sync_in_progress = 0 AND sync_time = 0");
                    try {
                        // Returns Unit.a however many rows changed, including none.
                        cursor4.step();
                        return unit;
                    } finally {
                        cursor4.close();
                    }
                case 4:
                    DbConnection databaseAccessor5 = (DbConnection) obj;
                    databaseAccessor5.getClass();
                    // Reverses query 3: rows with sync_time 0 and the flag set go back to 0, so
                    // query 6 selects them again.
                    DbStatement cursor5 = databaseAccessor5.prepare("UPDATE measurement SET sync_in_progress = 0 WHERE sync_in_progress = 1 AND sync_time = 0");
                    try {
                        cursor5.step();
                        return unit;
                    } finally {
                        cursor5.close();
                    }
                case 5:
                    DbConnection databaseAccessor6 = (DbConnection) obj;
                    databaseAccessor6.getClass();
                    // Returns every row, oldest first, mapped the same way as in query 0.
                    DbStatement cursor6 = databaseAccessor6.prepare("SELECT * FROM measurement ORDER BY timestamp ASC");
                    try {
                        // Positions are resolved again against this statement; they are not shared
                        // with query 0.
                        int columnIndexOrThrow19 = StatementColumns.indexOrThrow(cursor6, "uid");
                        int columnIndexOrThrow20 = StatementColumns.indexOrThrow(cursor6, "device_id");
                        int columnIndexOrThrow21 = StatementColumns.indexOrThrow(cursor6, "timestamp");
                        int columnIndexOrThrow22 = StatementColumns.indexOrThrow(cursor6, "category");
                        int columnIndexOrThrow23 = StatementColumns.indexOrThrow(cursor6, "weight");
                        int columnIndexOrThrow24 = StatementColumns.indexOrThrow(cursor6, "personnel");
                        int columnIndexOrThrow25 = StatementColumns.indexOrThrow(cursor6, "reason");
                        int columnIndexOrThrow26 = StatementColumns.indexOrThrow(cursor6, "parent_category");
                        int columnIndexOrThrow27 = StatementColumns.indexOrThrow(cursor6, "parent_name");
                        int columnIndexOrThrow28 = StatementColumns.indexOrThrow(cursor6, "name");
                        int columnIndexOrThrow29 = StatementColumns.indexOrThrow(cursor6, "price");
                        int columnIndexOrThrow30 = StatementColumns.indexOrThrow(cursor6, "co2e");
                        int columnIndexOrThrow31 = StatementColumns.indexOrThrow(cursor6, "external");
                        int columnIndexOrThrow32 = StatementColumns.indexOrThrow(cursor6, "external_data");
                        int columnIndexOrThrow33 = StatementColumns.indexOrThrow(cursor6, "weighting_type");
                        int columnIndexOrThrow34 = StatementColumns.indexOrThrow(cursor6, "sync_in_progress");
                        int columnIndexOrThrow35 = StatementColumns.indexOrThrow(cursor6, "sync_time");
                        int columnIndexOrThrow36 = StatementColumns.indexOrThrow(cursor6, "multiplication");
                        ArrayList arrayList2 = new ArrayList();
                        while (cursor6.step()) {
                            Measurement measurement2 = new Measurement();
                            measurement2.uid = (int) cursor6.getLong(columnIndexOrThrow19);
                            measurement2.deviceId = cursor6.getLong(columnIndexOrThrow20);
                            measurement2.timestamp = (int) cursor6.getLong(columnIndexOrThrow21);
                            measurement2.category = (int) cursor6.getLong(columnIndexOrThrow22);
                            measurement2.weight = cursor6.getDouble(columnIndexOrThrow23);
                            if (cursor6.isNull(columnIndexOrThrow24)) {
                                measurement2.personnel = null;
                            } else {
                                measurement2.personnel = cursor6.getText(columnIndexOrThrow24);
                            }
                            measurement2.reason = (int) cursor6.getLong(columnIndexOrThrow25);
                            measurement2.parentCategory = (int) cursor6.getLong(columnIndexOrThrow26);
                            measurement2.parentName = cursor6.getText(columnIndexOrThrow27);
                            measurement2.name = cursor6.getText(columnIndexOrThrow28);
                            measurement2.price = cursor6.getDouble(columnIndexOrThrow29);
                            measurement2.amount = cursor6.getDouble(columnIndexOrThrow30);
                            measurement2.external = ((int) cursor6.getLong(columnIndexOrThrow31)) != 0;
                            if (cursor6.isNull(columnIndexOrThrow32)) {
                                measurement2.externalData = null;
                            } else {
                                measurement2.externalData = cursor6.getText(columnIndexOrThrow32);
                            }
                            measurement2.weightingType = (int) cursor6.getLong(columnIndexOrThrow33);
                            measurement2.syncInProgress = ((int) cursor6.getLong(columnIndexOrThrow34)) != 0;
                            measurement2.syncTime = (int) cursor6.getLong(columnIndexOrThrow35);
                            measurement2.multiplication = (int) cursor6.getLong(columnIndexOrThrow36);
                            arrayList2.add(measurement2);
                        }
                        // As in query 0, an empty table gives an empty list.
                        return arrayList2;
                    } finally {
                        cursor6.close();
                    }
                case 6:
                    DbConnection databaseAccessor7 = (DbConnection) obj;
                    databaseAccessor7.getClass();
                    // Selects rows with both sync columns at 0, the same set that query 3 flags,
                    // oldest first.
                    DbStatement cursor7 = databaseAccessor7.prepare("SELECT * FROM measurement WHERE sync_in_progress = 0 AND sync_time = 0 ORDER BY timestamp ASC");
                    try {
                        int columnIndexOrThrow37 = StatementColumns.indexOrThrow(cursor7, "uid");
                        int columnIndexOrThrow38 = StatementColumns.indexOrThrow(cursor7, "device_id");
                        int columnIndexOrThrow39 = StatementColumns.indexOrThrow(cursor7, "timestamp");
                        int columnIndexOrThrow40 = StatementColumns.indexOrThrow(cursor7, "category");
                        int columnIndexOrThrow41 = StatementColumns.indexOrThrow(cursor7, "weight");
                        int columnIndexOrThrow42 = StatementColumns.indexOrThrow(cursor7, "personnel");
                        int columnIndexOrThrow43 = StatementColumns.indexOrThrow(cursor7, "reason");
                        int columnIndexOrThrow44 = StatementColumns.indexOrThrow(cursor7, "parent_category");
                        int columnIndexOrThrow45 = StatementColumns.indexOrThrow(cursor7, "parent_name");
                        int columnIndexOrThrow46 = StatementColumns.indexOrThrow(cursor7, "name");
                        int columnIndexOrThrow47 = StatementColumns.indexOrThrow(cursor7, "price");
                        int columnIndexOrThrow48 = StatementColumns.indexOrThrow(cursor7, "co2e");
                        int columnIndexOrThrow49 = StatementColumns.indexOrThrow(cursor7, "external");
                        int columnIndexOrThrow50 = StatementColumns.indexOrThrow(cursor7, "external_data");
                        int columnIndexOrThrow51 = StatementColumns.indexOrThrow(cursor7, "weighting_type");
                        int columnIndexOrThrow52 = StatementColumns.indexOrThrow(cursor7, "sync_in_progress");
                        int columnIndexOrThrow53 = StatementColumns.indexOrThrow(cursor7, "sync_time");
                        int columnIndexOrThrow54 = StatementColumns.indexOrThrow(cursor7, "multiplication");
                        ArrayList arrayList3 = new ArrayList();
                        // Each row becomes a fresh Measurement, so list entries share no state.
                        while (cursor7.step()) {
                            Measurement measurement3 = new Measurement();
                            measurement3.uid = (int) cursor7.getLong(columnIndexOrThrow37);
                            measurement3.deviceId = cursor7.getLong(columnIndexOrThrow38);
                            measurement3.timestamp = (int) cursor7.getLong(columnIndexOrThrow39);
                            measurement3.category = (int) cursor7.getLong(columnIndexOrThrow40);
                            measurement3.weight = cursor7.getDouble(columnIndexOrThrow41);
                            if (cursor7.isNull(columnIndexOrThrow42)) {
                                measurement3.personnel = null;
                            } else {
                                measurement3.personnel = cursor7.getText(columnIndexOrThrow42);
                            }
                            measurement3.reason = (int) cursor7.getLong(columnIndexOrThrow43);
                            measurement3.parentCategory = (int) cursor7.getLong(columnIndexOrThrow44);
                            measurement3.parentName = cursor7.getText(columnIndexOrThrow45);
                            measurement3.name = cursor7.getText(columnIndexOrThrow46);
                            measurement3.price = cursor7.getDouble(columnIndexOrThrow47);
                            measurement3.amount = cursor7.getDouble(columnIndexOrThrow48);
                            measurement3.external = ((int) cursor7.getLong(columnIndexOrThrow49)) != 0;
                            if (cursor7.isNull(columnIndexOrThrow50)) {
                                measurement3.externalData = null;
                            } else {
                                measurement3.externalData = cursor7.getText(columnIndexOrThrow50);
                            }
                            measurement3.weightingType = (int) cursor7.getLong(columnIndexOrThrow51);
                            measurement3.syncInProgress = ((int) cursor7.getLong(columnIndexOrThrow52)) != 0;
                            measurement3.syncTime = (int) cursor7.getLong(columnIndexOrThrow53);
                            measurement3.multiplication = (int) cursor7.getLong(columnIndexOrThrow54);
                            arrayList3.add(measurement3);
                        }
                        return arrayList3;
                    } finally {
                        // The statement is closed on every exit path, as in the other branches.
                        cursor7.close();
                    }
                // getClass makes a null FoodWasteItem fail with NullPointerException before
                // content is read.
                case 7:
                    ((FoodWasteItem) obj).getClass();
                    return ((FoodWasteItem) obj).content;
                case 8:
                    // Ids 8 to 10 each return one KeyedEntry field (label, key and value); a null
                    // argument throws NullPointerException on the field access.
                    return ((KeyedEntry) obj).label;
                case 9:
                    return ((KeyedEntry) obj).key;
                case 10:
                    return ((KeyedEntry) obj).value;
                // Every id outside 0 to 10 ends here and returns the argument itself, after a null
                // check and a cast to Payload.
                default:
                    ((Payload) obj).getClass();
                    return (Payload) obj;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw only satisfies the compiler. The caught
            // throwable, checked or not, propagates unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the statement API without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail, and the original throwable object
        // is thrown as is.
        throw (T) thrown;
    }
}
