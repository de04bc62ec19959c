/*
 * Subclasses reach the database through the protected helper given to the constructor, which
 * cannot be replaced afterwards.
 */
package yuku.afw.storage;

/**
 * Base of the app's database facade: holds the helper that opens the database.
 */
public class InternalDb {
	public static final String TAG = InternalDb.class.getSimpleName();

	protected final InternalDbHelper helper;

	public InternalDb(final InternalDbHelper helper) {
		this.helper = helper;
	}
}
