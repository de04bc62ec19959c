/*
 * Keeps a local SQLite record of files (names, size, partial SHA-1) and of per-provider upload
 * entries that point at those files through file_id. Reads turn cursor columns into FileIdentifier
 * or UploadEntry objects by position, and writes build their rows with the two ContentValues
 * converters at the bottom. Most methods that change UploadEntry rows then send an
 * ACTION_UPLOAD_ENTRY_CHANGED broadcast so other code can refresh. One shared instance, created on
 * first get(), wraps the helper singleton.
 */
package yuku.perekammp3.storage;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dropbox.core.v2.contacts.strings.ContactsStrings;
import com.evernote.android.job.v24.messages.JobStrings;
import com.google.android.gms.common.misc.MiscStrings;
import com.google.android.gms.internal.auth_api.strings.AuthApiStrings;

import java.util.ArrayList;
import java.util.List;

import yuku.perekammp3.App;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.util.AppLog;

import static yuku.perekammp3.Literals.Array;
import static yuku.perekammp3.Literals.ToStringArray;

public class InternalDb extends yuku.afw.storage.InternalDb {
	/**
	 * Broadcast action sent by notifyUploadEntryChanged; prefixing it with the class name keeps it
	 * distinct from other actions.
	 */
	public static final String ACTION_UPLOAD_ENTRY_CHANGED = InternalDb.class.getName() + ".action.UPLOAD_ENTRY_CHANGED";

	public InternalDb(final InternalDbHelper helper) {
		super(helper);
	}

	/**
	 * Touching Singleton here triggers its class initialisation, so the instance and its helper
	 * are built on the first call only.
	 */
	public static InternalDb get() {
		return Singleton.instance;
	}

	/**
	 * With the flag set, SQL counts started and queued rows directly. Otherwise the same rows are
	 * loaded and only those not waiting for completion count: three matching rows with one waiting
	 * gives 2.
	 */
	public int countStartedOrQueuedUploadEntriesForProvider(final String providerName, final boolean includeWaitingForCompletion) {
		if (includeWaitingForCompletion) {
			return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "UploadEntry", "provider=? and (status=? or status=?)", ToStringArray(providerName, UploadEntry.Status.started.code, UploadEntry.Status.queued.code));
		} else {
			int res = 0;
			for (final UploadEntry ue: listStartedOrQueuedUploadEntriesForProvider(providerName)) {
				if (!ue.isWaitingForCompletion()) {
					res++;
				}
			}
			return res;
		}
	}

	public void updateFileIdentifier(final FileIdentifier fileIdentifier) {
		// An _id of 0 marks an object never inserted (addForUpload assigns the id), so an update
		// would match no row.
		if (fileIdentifier._id == 0) throw new RuntimeException("_id is 0");

		// Unlike the UploadEntry writers, this sends no change broadcast.
		helper.getWritableDatabase().update("FileIdentifier", fileIdentifierToContentValues(fileIdentifier), "_id=?", ToStringArray(fileIdentifier._id));
	}

	public List<FileIdentifier> listFileIdentifiersByFilename(final String filename_rel, final String filename_abs) {
		final List<FileIdentifier> res = new ArrayList<>();

		String selection;
		String[] selectionArgs;
		// Without a relative name only the absolute path is matched; otherwise a row matching
		// either name is returned, so several rows can come back.
		if (filename_rel == null) {
			selection = "filename_abs=?";
			selectionArgs = Array(filename_abs);
		} else {
			selection = "filename_rel=? or filename_abs=?";
			selectionArgs = Array(filename_rel, filename_abs);
		}

		// The projection order fixes the column indices read below; change both together.
		try (final Cursor c = helper.getReadableDatabase().query("FileIdentifier", Array("_id", "filename_rel", "filename_abs", "size", "sha1_partial"), selection, selectionArgs, null, null, null)) {
			while (c.moveToNext()) {
				final FileIdentifier fileIdentifier = new FileIdentifier();
				fileIdentifier._id = c.getLong(0);
				fileIdentifier.filename_rel = c.getString(1);
				fileIdentifier.filename_abs = c.getString(2);
				fileIdentifier.size = c.getLong(3);
				fileIdentifier.sha1_partial = c.getString(4);
				res.add(fileIdentifier);
			}
		}

		return res;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public FileIdentifier getFileIdentifierById(final long fileIdentifierId) {
		try (final Cursor c = helper.getReadableDatabase().query("FileIdentifier", Array("_id", "filename_rel", "filename_abs", "size", "sha1_partial"), "_id=?", ToStringArray(fileIdentifierId), null, null, null)) {
			if (c.moveToNext()) {
				final FileIdentifier fileIdentifier = new FileIdentifier();
				fileIdentifier._id = c.getLong(0);
				fileIdentifier.filename_rel = c.getString(1);
				fileIdentifier.filename_abs = c.getString(2);
				fileIdentifier.size = c.getLong(3);
				fileIdentifier.sha1_partial = c.getString(4);
				return fileIdentifier;
			} else {
				return null;
			}
		}
	}

	public UploadEntry getUploadEntry(final long uploadEntryId) {
		try (final Cursor c = helper.getReadableDatabase().query("UploadEntry", Array("_id", "file_id", "provider", "status", "info"), "_id=?", ToStringArray(uploadEntryId), null, null, null)) {
			if (c.moveToNext()) {
				final UploadEntry uploadEntry = new UploadEntry();
				uploadEntry._id = c.getLong(0);
				uploadEntry.file_id = c.getLong(1);
				uploadEntry.provider = c.getString(2);
				// The stored integer code is turned back into a Status through fromCode.
				uploadEntry.status = UploadEntry.Status.fromCode(c.getInt(3));
				uploadEntry.info = c.getString(4);
				return uploadEntry;
			} else {
				return null;
			}
		}
	}

	/**
	 * Retrieve through fileIdentifierId and the cloud's provider name. Returns the latest one, or null if none.
	 */
	public UploadEntry getUploadEntryByFileId(final long fileIdentifierId, final Cloud.Base cloud) {
		// Sorting by _id descending with limit 1 picks the newest entry, since autoincrement ids
		// only grow.
		try (final Cursor c = helper.getReadableDatabase().query("UploadEntry", Array("_id", "file_id", "provider", "status", "info"), ContactsStrings.fileIdAndProviderWhereClause, ToStringArray(fileIdentifierId, cloud.getConfig().providerName), null, null, "_id desc", "1")) {
			if (c.moveToNext()) {
				final UploadEntry uploadEntry = new UploadEntry();
				uploadEntry._id = c.getLong(0);
				uploadEntry.file_id = c.getLong(1);
				uploadEntry.provider = c.getString(2);
				uploadEntry.status = UploadEntry.Status.fromCode(c.getInt(3));
				uploadEntry.info = c.getString(4);
				return uploadEntry;
			} else {
				return null;
			}
		}
	}

	public void updateUploadEntry(final UploadEntry uploadEntry) {
		if (uploadEntry._id == 0) throw new RuntimeException("_id is 0");

		{ // DEBUG
			// Debug logging records the caller's stack and the row before and after the write,
			// which costs two extra reads per update.
			AppLog.d(TAG, MiscStrings.uploadEntryUpdateMessage + uploadEntry + " from:", new Throwable().fillInStackTrace()); //$NON-NLS-1$
			final UploadEntry before = getUploadEntry(uploadEntry._id);
			AppLog.d(TAG, "@@updateUploadEntry previous data (if any): " + before); //$NON-NLS-1$
		}

		// Every column is overwritten from the object, so a null info clears the stored value.
		helper.getWritableDatabase().update("UploadEntry", uploadEntryToContentValues(uploadEntry), "_id=?", ToStringArray(uploadEntry._id));

		{ // DEBUG
			final UploadEntry after = getUploadEntry(uploadEntry._id);
			AppLog.d(TAG, "@@updateUploadEntry afterUpdate: " + after); //$NON-NLS-1$
		}

		notifyUploadEntryChanged();
	}

	/**
	 * Only the newest entry for this file and provider is examined; if it is neither queued nor
	 * started, nothing is deleted, even when older entries are. The transaction keeps the check
	 * and the delete together.
	 */
	public void deleteLatestQueuedOrStartedUploadEntryForFileIdentifierById(final String provider, final long file_id) {
		boolean changed = false;

		final SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			try (final Cursor c = db.query("UploadEntry", Array("_id", "status"), "file_id=? and provider=?", ToStringArray(file_id, provider), null, null, "_id desc", "1")) {
				if (c.moveToNext()) {
					final long id = c.getLong(0);
					final int status = c.getInt(1);
					if (status == UploadEntry.Status.queued.code || status == UploadEntry.Status.started.code) {
						final int count = db.delete("UploadEntry", "_id=?", ToStringArray(id));
						if (count > 0) changed = true;
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Broadcasts only when a row was actually deleted, and only after the transaction has
			// ended.
			if (changed) notifyUploadEntryChanged();
		}
	}

	/**
	 * Reuses an existing FileIdentifier row when _id is set; otherwise inserts one and writes the
	 * new id back into the caller's object. The new entry always starts queued with no info.
	 */
	public UploadEntry addForUpload(final FileIdentifier fileIdentifier, final String providerName) {
		final ContentValues contentValues = fileIdentifierToContentValues(fileIdentifier);

		final SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			if (fileIdentifier._id == 0) {
				// insertOrThrow aborts with an exception, so the transaction ends without being
				// marked successful and nothing is inserted.
				fileIdentifier._id = db.insertOrThrow("FileIdentifier", null, contentValues);
			}

			final UploadEntry uploadEntry = new UploadEntry();
			uploadEntry.file_id = fileIdentifier._id;
			uploadEntry.info = null;
			uploadEntry.provider = providerName;
			uploadEntry.status = UploadEntry.Status.queued;

			uploadEntry._id = db.insert("UploadEntry", null, uploadEntryToContentValues(uploadEntry));

			db.setTransactionSuccessful();
			notifyUploadEntryChanged();
			return uploadEntry;
		} finally {
			db.endTransaction();
		}
	}

	public void deleteStartedOrQueuedUploadEntriesForProvider(final String providerName) {
		// Deletes every started or queued entry for the provider and broadcasts whether or not any
		// row matched.
		helper.getWritableDatabase().delete("UploadEntry", "provider=? and (status=? or status=?)", ToStringArray(providerName, UploadEntry.Status.started.code, UploadEntry.Status.queued.code));
		notifyUploadEntryChanged();
	}

	public void deleteUploadEntryById(final long uploadEntryId) {
		helper.getWritableDatabase().delete(AuthApiStrings.uploadEntryTable, "_id=?", ToStringArray(uploadEntryId));
		notifyUploadEntryChanged();
	}

	/** Delete a fileIdentifier, and all its upload entries. */
	public void deleteFileIdentifierByIdWithItsUploadEntries(final long fileIdentifierId) {
		// Both deletes commit together or not at all; the broadcast in finally is sent even when a
		// delete throws.
		final SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			db.delete("FileIdentifier", "_id=?", ToStringArray(fileIdentifierId));
			db.delete("UploadEntry", JobStrings.fileIdWhereClause, ToStringArray(fileIdentifierId));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			notifyUploadEntryChanged();
		}
	}

	public List<UploadEntry> listStartedOrQueuedUploadEntriesForProvider(final String providerName) {
		// Rows come back newest first because of the _id descending order.
		try (final Cursor c = helper.getReadableDatabase().query("UploadEntry", Array("_id", "file_id", "provider", "status", "info"), "provider=? and (status=? or status=?)", ToStringArray(providerName, UploadEntry.Status.started.code, UploadEntry.Status.queued.code), null, null, "_id desc")) {
			final List<UploadEntry> res = new ArrayList<>();
			while (c.moveToNext()) {
				final UploadEntry uploadEntry = new UploadEntry();
				uploadEntry._id = c.getLong(0);
				uploadEntry.file_id = c.getLong(1);
				uploadEntry.provider = c.getString(2);
				uploadEntry.status = UploadEntry.Status.fromCode(c.getInt(3));
				uploadEntry.info = c.getString(4);
				res.add(uploadEntry);
			}
			return res;
		}
	}

	/**
	 * _id is left out, so the same values serve both insert and update-by-id.
	 */
	private static ContentValues fileIdentifierToContentValues(final FileIdentifier fileIdentifier) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("filename_rel", fileIdentifier.filename_rel);
		contentValues.put("filename_abs", fileIdentifier.filename_abs);
		contentValues.put("size", fileIdentifier.size);
		contentValues.put("sha1_partial", fileIdentifier.sha1_partial);
		return contentValues;
	}

	/**
	 * Status is stored as its integer code; a null status would throw here.
	 */
	private static ContentValues uploadEntryToContentValues(final UploadEntry uploadEntry) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("file_id", uploadEntry.file_id);
		contentValues.put("provider", uploadEntry.provider);
		contentValues.put("info", uploadEntry.info);
		contentValues.put("status", uploadEntry.status.code);
		return contentValues;
	}

	/**
	 * Package-private; sends the action through the app's local broadcast manager.
	 */
	void notifyUploadEntryChanged() {
		App.getLbm().sendBroadcast(new Intent(ACTION_UPLOAD_ENTRY_CHANGED));
	}

	// singleton

	abstract static class Singleton {
		/**
		 * Holder class: the JVM initialises it once, on first access, so creation is lazy and
		 * happens only once.
		 */
		static final InternalDb instance = new InternalDb(InternalDbHelper.get());
	}
}
