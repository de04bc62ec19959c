package yuku.mp3recorder.mediafilehack;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;

/**
 * The hack is to insert the record in MediaStore before writing data into the actual file.
 */
public abstract class MediaFileHack {
	public static final String TAG = "MediaFileHack";

	private static Uri getFileUri(Context context, String absolutePath) {
		try {
			final ContentResolver resolver = context.getContentResolver();
			final Uri filesUri = MediaStore.Files.getContentUri("external");

			{
				// Ordered by _ID, so with duplicate rows the lowest id is used.
				final Cursor c = resolver.query(filesUri, new String[] {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA}, MediaStore.Files.FileColumns.DATA + " = ?", new String[] {absolutePath}, MediaStore.Files.FileColumns._ID);
				if (c == null) {
					return null;
				}
				try {
					if (c.moveToNext()) {
						final String data = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));
						// A row whose path differs gives null rather than a new insert.
						if (absolutePath.equals(data)) {
							return MediaStore.Files.getContentUri("external", c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns._ID)));
						}

						// hmm, but the data is NOT the same? Just let it go.
						return null;
					}
				} finally {
					c.close();
				}
			}

			// still not found.. let's insert a new entry.
			{
				final ContentValues cv = new ContentValues();
				cv.put(MediaStore.Files.FileColumns.DATA, absolutePath);
				return resolver.insert(filesUri, cv);
			}
		} catch (Throwable e) {
			Log.e(TAG, "@@getFileUri", e);
			return null;
		}
	}

	public static OutputStream openOutputStream(Context context, File hasil) {
		final Uri uri = getFileUri(context, hasil.getAbsolutePath());
		if (uri == null) return null;

		// we have the uri, now get the stream

		try {
			// Writing through the provider means the MediaStore row exists before any data is
			// written.
			return context.getContentResolver().openOutputStream(uri);
		} catch (Throwable e) {
			Log.e(TAG, "@@openOutputStream", e);
			return null;
		}
	}

	/**
	 * Tries to delete the file. The file is assumed to have been opened by using {@link #openOutputStream(Context, File)} before.
	 * @return whether deletion is successful or not.
	 */
	public static boolean delete(Context context, File hasil) {
		// If no row exists, this lookup inserts one before it is deleted.
		final Uri uri = getFileUri(context, hasil.getAbsolutePath());
		if (uri == null) return false;

		try {
			final ContentResolver resolver = context.getContentResolver();

			{ // change the media type of the entry before deleting it
				final ContentValues cv = new ContentValues();
				cv.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
				// The update's result is ignored; deletion proceeds regardless.
				resolver.update(uri, cv, null, null);
			}

			// do the actual deletion
			final int deleted = resolver.delete(uri, null, null);
			// True only when the provider reports at least one row removed; exceptions give false
			// without logging.
			return deleted > 0;
		} catch (Throwable e) {
			return false;
		}
	}
}
