/*
 * Static helpers that turn varargs into an array, a String array or a List.
 */
package yuku.perekammp3;

import java.util.Arrays;
import java.util.List;

/**
 * Short forms for array and list literals.
 */
public abstract class Literals {
	@SafeVarargs
	public static <T> T[] Array(final T... items) {
		// Returns the varargs array itself, not a copy.
		return items;
	}

	/**
	 * Each item becomes its String.valueOf, e.g. for SQL selection arguments.
	 */
	public static String[] ToStringArray(final Object... items) {
		final String[] res = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			// A null item becomes the text "null".
			res[i] = String.valueOf(items[i]);
		}
		return res;
	}

	@SafeVarargs
	public static <T> List<T> List(final T... items) {
		// Arrays.asList gives a fixed-size list backed by the array, so add and remove throw.
		return Arrays.asList(items);
	}
}
