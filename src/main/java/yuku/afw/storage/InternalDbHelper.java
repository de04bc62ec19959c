/*
 * Subclasses supply onCreate; this class fixes the schema version at 1 and opens the database
 * under the given name.
 */
package yuku.afw.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import yuku.afw.App;

/**
 * SQLite helper for the app's internal database, opened on {@link App#context}.
 * Schema version 1; a subclass only creates the tables.
 */
public abstract class InternalDbHelper extends SQLiteOpenHelper {
	public InternalDbHelper(final String databaseName) {
		// App.context must already be set; null selects the default cursor factory.
		super(App.context, databaseName, null, 1);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Only one schema version exists, so there is nothing to migrate.
	}
}
