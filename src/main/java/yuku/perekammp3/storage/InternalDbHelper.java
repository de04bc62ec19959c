/*
 * Defines the SQLite schema for the InternalDb database: a FileIdentifier table and an UploadEntry
 * table, each with the indexes the queries in InternalDb filter on. The helper is a lazily created
 * singleton with write-ahead logging turned on.
 */
package yuku.perekammp3.storage;

import android.database.sqlite.SQLiteDatabase;

public class InternalDbHelper extends yuku.afw.storage.InternalDbHelper {

	public InternalDbHelper() {
		super("InternalDb"); //$NON-NLS-1$
		// Write-ahead logging lets readers proceed while a write transaction is open.
		setWriteAheadLoggingEnabled(true);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Case-insensitive collation on both name columns makes the filename equality lookups
		// ignore letter case; each name column gets its own index for the either-name query.
		db.execSQL("create table FileIdentifier (" + "_id integer primary key autoincrement," + "filename_rel text collate nocase not null," + "filename_abs text collate nocase not null," + "size integer not null," + "sha1_partial text" + ")");
		db.execSQL("create index if not exists index_FileIdentifier_filename_rel on FileIdentifier(filename_rel)");
		db.execSQL("create index if not exists index_FileIdentifier_filename_abs on FileIdentifier(filename_abs)");

		// file_id has no foreign-key constraint, so removing a file's entries is left to
		// InternalDb.
		db.execSQL("create table UploadEntry (" + "_id integer primary key autoincrement," + "file_id integer not null," + "provider text not null," + "status integer not null," + "info text" + ")");
		// The composite index serves the provider-and-status filters used for started or queued
		// entries.
		db.execSQL("create index if not exists index_UploadEntry_provider_status on UploadEntry(provider, status)");
		db.execSQL("create index if not exists index_UploadEntry_file_id on UploadEntry(file_id)");
	}

	// singleton

	static abstract class Singleton {
		static final InternalDbHelper instance = new InternalDbHelper();
	}

	static InternalDbHelper get() {
		return Singleton.instance;
	}
}
