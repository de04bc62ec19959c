/*
 * Turns a recording's file name and modification time into two display lines and a rename text,
 * following the display preference. A name in the "recording-yyyyMMdd-HHmmss.ext" form becomes a
 * date line and an "at time" line. Any other name shows as itself, with a known extension cut
 * unless the result is for a playlist, above a date-and-time line. Formatter caches
 * locale-dependent formats per application context, and format refreshes it, including today's
 * date, before reading it. The matchers are held per thread because a Matcher keeps state between
 * uses.
 */
package yuku.perekammp3.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.model.RecordSettings;

public abstract class FilenameDisplay {
  static final String TAG = FilenameDisplay.class.getSimpleName();

  /**
   * Each thread gets one matcher, which format resets with new input. The year is limited to
   * 2000–2099, the month to 01–12 and the day to 01–31 for every month, and the extension must fit
   * RecordSettings.FileType.allExtensionsPattern, ignoring case.
   */
  public static final ThreadLocal<Matcher> originalTimestampMatcher = new ThreadLocal<Matcher>() {
    @Override protected Matcher initialValue() {
      return Pattern.compile("recording-" // prefix
          + "(20[0-9]{2})"             // 1: yyyy
          + "(0[1-9]|1[0-2])"          // 2: MM
          + "(0[1-9]|[12][0-9]|3[01])" // 3: dd
          + "-"
          + "([0-1][0-9]|2[0-3])"      // 4: HH
          + "([0-5][0-9])"             // 5: mm
          + "([0-5][0-9])"             // 6: ss
          + "\\."                      // extension separator
          + "(?:" + RecordSettings.FileType.allExtensionsPattern() + ")",
          Pattern.CASE_INSENSITIVE
      ).matcher("");
    }
  };
  
  /**
   * Used with matches(), so the whole text after the last dot must fit one of the known
   * extensions.
   */
  public static final ThreadLocal<Matcher> extensionMatcher = new ThreadLocal<Matcher>() {
    @Override protected Matcher initialValue() {
      return Pattern.compile(RecordSettings.FileType.allExtensionsPattern(), Pattern.CASE_INSENSITIVE).matcher("");
    }
  };
  
  public static class FormatResult {
    /** the first line to display */
    public String line1;
    
    /** the second line to display */
    public String line2;
    
    /** the text to display when renaming the file. this may include the extension */
    public String renameDisplay;
    
    /** whether renameDisplay includes the file extension */
    public boolean extensionIsIncluded;
    
    public FormatResult(final String line1, final String line2, final String renameDisplay, final boolean extensionIsIncluded) {
      this.line1 = line1;
      this.line2 = line2;
      this.renameDisplay = renameDisplay;
      this.extensionIsIncluded = extensionIsIncluded;
    }
  }
  
  public static FormatResult format(final Context context, final String filename, final Date mtime, final boolean forPlaylist) {
    FilenameDisplay.Formatter.initFormatter(context);
    
    final DisplayFilenamesAsOption displayFilenamesAsOption = DisplayFilenamesAsOption.fromString(Preferences.getString(R.string.pref_displayFilenamesAs_key, R.string.pref_displayFilenamesAs_default));
    
    // In raw mode the name is shown unchanged, with an empty second line, and renaming includes
    // the extension.
    if (displayFilenamesAsOption == DisplayFilenamesAsOption.raw) return new FormatResult(filename, "", filename, true);
    
    final Matcher m = originalTimestampMatcher.get();
    m.reset(filename);
    // matches() requires the entire file name to fit the pattern; a path or an added suffix makes
    // it fail.
    final boolean found = m.matches();
    
    Date date = mtime;
    // With the mtime option the modification time is used even when the name matches, but found
    // still selects the date and time layout below.
    if (displayFilenamesAsOption != DisplayFilenamesAsOption.mtime && found) {
      date = guessDateFromFilename(m, mtime);
    }

    boolean showSeconds = Preferences.getBoolean(R.string.pref_showSecondsInList_key, R.bool.pref_showSecondsInList_default);

    java.text.DateFormat timeFormat = showSeconds? Formatter.formatTimeWithSeconds: Formatter.formatTimeNoSeconds;

    if (found) {
      final String todaysDate = Formatter.todaysDate;
      String dateText = Formatter.formatDate.format(date);
      // Today is detected by comparing formatted strings, so the check follows the same long-date
      // format as the display.
      if (dateText.equals(todaysDate)) { // today
        dateText += ' ' + context.getString(R.string.today_additional_info);
      }
      String timeText = context.getString(R.string.at_time, timeFormat.format(date));

      return new FormatResult(dateText, timeText, dateText + ' ' + timeText, false);
    }

    String renameDisplay = filename;
    
    if (!forPlaylist) {
      { // determine whether the current extension in the filename should be omitted
        final int lastDot = renameDisplay.lastIndexOf('.');
        // Requiring the dot at index 1 or later keeps a name such as ".ext" from turning into an
        // empty string.
        if (lastDot >= 1) { // need the dot and 1 char before the dot
          // determine whether this is a known extension
          final Matcher em = extensionMatcher.get();
          // For example, "talk.MP3" becomes "talk" if the pattern accepts "MP3", since the match
          // ignores case.
          em.reset(renameDisplay.substring(lastDot + 1));
          if (em.matches()) {
            renameDisplay = renameDisplay.substring(0, lastDot);
          }
        }
      }
    }

    final String timeText = context.getString(R.string.date_at_time, Formatter.formatDate.format(date), timeFormat.format(date));
    
    // For a playlist the full name is kept, so extensionIsIncluded is true exactly when
    // forPlaylist is.
    return new FormatResult(renameDisplay, timeText, renameDisplay, forPlaylist);
  }

  public static Date guessDateFromFilename(final Matcher m, final Date fallback_date) {
    try {
      final int yyyy = Integer.parseInt(m.group(1));
      final int MM = Integer.parseInt(m.group(2));
      final int dd = Integer.parseInt(m.group(3));
      final int HH = Integer.parseInt(m.group(4));
      final int mm = Integer.parseInt(m.group(5));
      final int ss = Integer.parseInt(m.group(6));
      
      // The calendar starts from the current time, and set does not touch milliseconds, so the
      // result keeps the current millisecond.
      Calendar calendar = Calendar.getInstance();
      // The month is reduced by one because Calendar months start at 0. The default lenient
      // Calendar rolls a day past the month's end, such as 31 in a 30-day month, into the next
      // month.
      calendar.set(yyyy, MM - 1, dd, HH, mm, ss);
      return calendar.getTime();
    } catch (Exception e) { // in case the regex fails, unlikely
      AppLog.w(TAG, "Failed in parsing filename for date: #" + m.group() + "# so falling back to " + fallback_date);
      return fallback_date;
    }
  }

  /**
   * Its static fields are shared by every caller and written only under the class lock in
   * initFormatter.
   */
  abstract static class Formatter {
    static Context applicationContext;
    static DateFormat formatDate;
    static DateFormat formatTimeNoSeconds;
    static DateFormat formatTimeWithSeconds;
    static String todaysDate;

    /**
     * Rebuilds the formats only when the context changes. The application context is used where
     * available, so the cached formats stay valid across activities. Today's date is taken anew on
     * every call, so it stays right past midnight.
     */
    static void initFormatter(Context context) {
      synchronized (Formatter.class) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) context = appContext;

        // The formats are rebuilt only when the context is a different object, compared by
        // identity.
        if (applicationContext != context) {
          applicationContext = context;
          formatDate = android.text.format.DateFormat.getLongDateFormat(applicationContext);
          formatTimeNoSeconds = android.text.format.DateFormat.getTimeFormat(applicationContext);
          // Unlike the two formats above, which come from the context, this one uses the JVM
          // default locale.
          formatTimeWithSeconds = java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM);
        }
        todaysDate = formatDate.format(new Date());
      }
    }
  }
  
  /**
   * raw shows names unchanged, mtime dates matching names by modification time, and guess dates
   * them from the name itself.
   */
  public enum DisplayFilenamesAsOption {
    raw,

    /** make this the default. */
    mtime,

    guess;

    public static DisplayFilenamesAsOption fromString(String s) {
      // Both null and any unrecognized value fall back to DEFAULT, which is mtime.
      if (s == null) return DEFAULT;
      
      switch (s) {
        case "raw": return raw;
        case "guess": return guess;
        case "mtime": return mtime;
        default: return DEFAULT;
      }
    }

    public static final DisplayFilenamesAsOption DEFAULT = mtime;
  }
}
