/*
 * Declares the database type whose only accessor returns a MeasurementDao.
 */
package com.beltetec.ioliving.data;

import unnamed.AppDatabaseHolder;
import unnamed.MeasurementDao;

public abstract class AppDatabase extends AppDatabaseHolder {
    public abstract MeasurementDao getMeasurementDao();
}
