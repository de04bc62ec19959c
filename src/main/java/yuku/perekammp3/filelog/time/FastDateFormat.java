/*
 * Formats epoch milliseconds with a fixed pattern and locale, and can be called from any thread.
 */
package yuku.perekammp3.filelog.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date formatter that may be shared between threads: each thread formats with its own
 * SimpleDateFormat of the same pattern and locale.
 */
public class FastDateFormat {
	private final ThreadLocal<SimpleDateFormat> format;

	private FastDateFormat(final String pattern, final Locale locale) {
		// SimpleDateFormat keeps mutable state while formatting, so each thread gets its own,
		// built lazily on that thread's first format call.
		format = new ThreadLocal<SimpleDateFormat>() {
			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(pattern, locale);
			}
		};
	}

	/**
	 * Returns a new instance on every call; nothing is cached between callers.
	 */
	public static FastDateFormat getInstance(final String pattern, final Locale locale) {
		return new FastDateFormat(pattern, locale);
	}

	public String format(final long millis) {
		return format.get().format(new Date(millis));
	}
}
