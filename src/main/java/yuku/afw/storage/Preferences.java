/*
 * Every read goes through read(), which caches the SharedPreferences object and fetches it again
 * when App.context changes or after invalidate(). Every write takes an editor from editor() and
 * hands it to done(). With no hold active, each write gets its own editor and is applied at once;
 * during a hold, all writes share heldEditor. Holds nest, and only the unhold that brings the
 * count back to zero applies them. Writers, hold, unhold, read and invalidate are synchronized on
 * the class, so holdCount and heldEditor change under one lock.
 */
package yuku.afw.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.BoolRes;
import androidx.annotation.StringRes;

import java.util.Map;

import yuku.afw.App;

/**
 * Static access to the default shared preferences of {@link App#context}.
 * A key is a String, a string resource id holding the key, or an enum constant (its name()).
 * Writes are applied at once, unless between {@link #hold()} and {@link #unhold()}, where they are
 * gathered into one editor and applied together by the last unhold.
 */
public class Preferences {
	public static final String TAG = Preferences.class.getSimpleName();

	/**
	 * Valid only while cacheContext is the same object as App.context.
	 */
	private static SharedPreferences cache;
	private static Context cacheContext;

	/**
	 * Non-null exactly while holdCount > 0: it is created when the count goes from 0 to 1 and
	 * cleared when it returns to 0.
	 */
	private static SharedPreferences.Editor heldEditor;
	/**
	 * Nesting depth of hold(). For example, hold, hold, unhold leaves 1, and nothing is applied
	 * yet.
	 */
	private static int holdCount;

	private static synchronized SharedPreferences read() {
		final Context context = App.context;
		// Compared by identity, so a new context from App.initContext yields a fresh preferences
		// object.
		if (cache == null || cacheContext != context) {
			cache = PreferenceManager.getDefaultSharedPreferences(context);
			cacheContext = context;
		}
		return cache;
	}

	/**
	 * Drops the cached preferences object, so the next access gets it afresh.
	 */
	public static synchronized void invalidate() {
		cache = null;
		cacheContext = null;
	}

	private static String key(@StringRes final int keyResId) {
		// The resource is resolved through App.context on every call, so the key follows the
		// current configuration's string.
		return App.context.getString(keyResId);
	}

	private static String key(final Enum<?> key) {
		// The key is the constant's name, so renaming a constant changes its key, and values
		// stored under the old name are no longer found.
		return key.name();
	}

	// editing

	public static synchronized void hold() {
		// Only the outermost hold creates the editor; nested holds reuse it.
		if (holdCount == 0) {
			heldEditor = read().edit();
		}
		holdCount++;
	}

	public static synchronized void unhold() {
		// An unhold without a matching hold throws instead of letting the count go negative.
		if (holdCount <= 0) {
			throw new IllegalStateException("unhold without hold");
		}
		holdCount--;
		if (holdCount == 0) {
			// All edits gathered since the outermost hold are applied in one go.
			heldEditor.apply();
			heldEditor = null;
		}
	}

	private static SharedPreferences.Editor editor() {
		// Called only from synchronized writers, so holdCount is read under the class lock.
		return holdCount > 0 ? heldEditor : read().edit();
	}

	private static void done(final SharedPreferences.Editor editor) {
		// During a hold nothing is applied here; the edits wait for the final unhold.
		if (holdCount == 0) {
			editor.apply();
		}
	}

	// observers

	public static void registerObserver(final SharedPreferences.OnSharedPreferenceChangeListener observer) {
		// SharedPreferences keeps listeners only weakly, so the caller must hold a strong
		// reference to the observer for it to keep firing.
		read().registerOnSharedPreferenceChangeListener(observer);
	}

	public static void unregisterObserver(final SharedPreferences.OnSharedPreferenceChangeListener observer) {
		read().unregisterOnSharedPreferenceChangeListener(observer);
	}

	// whole set

	public static Map<String, ?> getAll() {
		return read().getAll();
	}

	public static boolean contains(final String key) {
		return read().contains(key);
	}

	public static synchronized void remove(final String key) {
		final SharedPreferences.Editor editor = editor();
		editor.remove(key);
		done(editor);
	}

	public static void remove(final Enum<?> key) {
		remove(key(key));
	}

	// boolean

	public static boolean getBoolean(final String key, final boolean def) {
		return read().getBoolean(key, def);
	}

	public static boolean getBoolean(final Enum<?> key, final boolean def) {
		return getBoolean(key(key), def);
	}

	public static boolean getBoolean(final Enum<?> key) {
		return getBoolean(key(key), false);
	}

	public static boolean getBoolean(@StringRes final int keyResId) {
		return getBoolean(key(keyResId), false);
	}

	public static boolean getBoolean(@StringRes final int keyResId, @BoolRes final int defResId) {
		// The default comes from a boolean resource, read each call through App.context.
		return getBoolean(key(keyResId), App.context.getResources().getBoolean(defResId));
	}

	public static synchronized void setBoolean(final String key, final boolean value) {
		final SharedPreferences.Editor editor = editor();
		editor.putBoolean(key, value);
		done(editor);
	}

	public static void setBoolean(final Enum<?> key, final boolean value) {
		setBoolean(key(key), value);
	}

	// int

	public static int getInt(final String key, final int def) {
		return read().getInt(key, def);
	}

	public static int getInt(final Enum<?> key, final int def) {
		return getInt(key(key), def);
	}

	public static int getInt(@StringRes final int keyResId, final int def) {
		return getInt(key(keyResId), def);
	}

	public static synchronized void setInt(final String key, final int value) {
		final SharedPreferences.Editor editor = editor();
		editor.putInt(key, value);
		done(editor);
	}

	public static void setInt(final Enum<?> key, final int value) {
		setInt(key(key), value);
	}

	// long

	public static long getLong(final Enum<?> key, final long def) {
		// Long values are addressed only by enum constants.
		return read().getLong(key(key), def);
	}

	public static synchronized void setLong(final Enum<?> key, final long value) {
		final SharedPreferences.Editor editor = editor();
		editor.putLong(key(key), value);
		done(editor);
	}

	// float

	public static float getFloat(final String key, final float def) {
		return read().getFloat(key, def);
	}

	public static float getFloat(@StringRes final int keyResId, final float def) {
		return getFloat(key(keyResId), def);
	}

	public static synchronized void setFloat(final String key, final float value) {
		final SharedPreferences.Editor editor = editor();
		editor.putFloat(key, value);
		done(editor);
	}

	// String

	public static String getString(final String key, final String def) {
		return read().getString(key, def);
	}

	public static String getString(final String key) {
		// Returns null when the key is absent.
		return getString(key, null);
	}

	public static String getString(final Enum<?> key) {
		return getString(key(key), null);
	}

	public static String getString(@StringRes final int keyResId) {
		return getString(key(keyResId), null);
	}

	public static String getString(@StringRes final int keyResId, final String def) {
		return getString(key(keyResId), def);
	}

	public static String getString(@StringRes final int keyResId, @StringRes final int defResId) {
		// The default comes from a string resource, resolved each call.
		return getString(key(keyResId), App.context.getString(defResId));
	}

	public static synchronized void setString(final String key, final String value) {
		final SharedPreferences.Editor editor = editor();
		editor.putString(key, value);
		done(editor);
	}

	public static void setString(final Enum<?> key, final String value) {
		setString(key(key), value);
	}
}
