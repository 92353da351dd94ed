/*
 * Handles SQLite corruption reports by logging the database path and deleting its files. The
 * wrapper cached in the shared HolderRef is reused when it wraps the reported database, or
 * replaced with a new one. A closed database has only its main file deleted. An open one first has
 * its attached-database list read, is closed through the wrapper, and then has each listed file
 * deleted, or the main file when no list was obtained.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

public final class CorruptionHandler implements DatabaseErrorHandler
{
	public final DatabaseHelper helper;
	public final HolderRef connectionHolder;

	public CorruptionHandler(DatabaseHelper a, HolderRef b)
	{
		this.helper = a;
		this.connectionHolder = b;
	}

	@Override
	public final void onCorruption(SQLiteDatabase sQLiteDatabase)
	{
		int defaultValue = DatabaseConstants.DEFAULT_VALUE;
		SqliteWrapper sqliteWrapper;
		List list;
		SQLiteDatabase sQLiteDatabase2;

		sQLiteDatabase.getClass();
		HolderRef holderRef = this.connectionHolder;

		sqliteWrapper = (SqliteWrapper) holderRef.value;
		// Replaces the cached wrapper when there is none or it wraps a different database, so
		// close() below acts on the reported database.
		if (sqliteWrapper == null || !sqliteWrapper.database.equals(sQLiteDatabase))
		{
			sqliteWrapper = new SqliteWrapper(sQLiteDatabase);
			holderRef.value = sqliteWrapper;
		}

		sQLiteDatabase2 = sqliteWrapper.database;
		this.helper.getClass();
		Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + sQLiteDatabase2.getPath());
		if (!sQLiteDatabase2.isOpen())
		{
			String path = sQLiteDatabase2.getPath();
			if (path != null)
			{
				DatabaseHelper.deleteDatabaseFile(path);
				return;
			}
		} else
		{
			list = null;
			try
			{
				try
				{
					// If reading the list fails, list stays null and the finally block falls back
					// to deleting only the main path.
					list = sQLiteDatabase2.getAttachedDbs();
				} catch (SQLiteException e)
				{
				}
				try
				{
					// close() declares no checked exception; this keeps the IOException handler valid
					if (false)
					{
						throw (IOException) null;
					}
					sqliteWrapper.close();
				} catch (IOException e2)
				{
				}
			} finally
			{
				if (list != null)
				{
					ListIterator iterator = list.listIterator();
					while (iterator.hasNext())
					{
						Pair pair = (Pair) iterator.next();
						Object second = pair.second;
						second.getClass();
						DatabaseHelper.deleteDatabaseFile((String) second);
					}
				} else
				{
					String path2 = sQLiteDatabase2.getPath();
					if (path2 != null)
					{
						DatabaseHelper.deleteDatabaseFile(path2);
					}
				}
			}
		}

	}
}
