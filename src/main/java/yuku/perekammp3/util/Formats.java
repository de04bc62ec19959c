package yuku.perekammp3.util;

import android.content.Context;

import yuku.mp3recorder.full.R;

public abstract class Formats {
	/**
	 * One reusable builder per thread. Each formatter clears it first, and toString returns a new
	 * String, so results stay valid after later calls.
	 */
	public static final ThreadLocal<StringBuilder> tmpstring = new ThreadLocal<StringBuilder>() {
		@Override protected StringBuilder initialValue() {
			return new StringBuilder();
		};
	};
	
	/**
	 * Minutes are padded and hours are not: 5 gives 00:05, 75 gives 01:15, and 3725 gives 1:02:05.
	 */
	public static String formatDuration(final long durationInSeconds) {
	    final StringBuilder sb = tmpstring.get();
	    sb.setLength(0);
	    if (durationInSeconds < 10) {
	      sb.append("00:0").append(durationInSeconds);
	    } else if (durationInSeconds < 60) {
	      sb.append("00:").append(durationInSeconds);
	    } else if (durationInSeconds < 3600) { // m:ss
	      final long min = durationInSeconds / 60;
	      final long sec = durationInSeconds - min * 60;
	      if (min < 10) sb.append('0');
	      sb.append(min).append(':');
	      if (sec < 10) sb.append('0');
	      sb.append(sec);
	    } else { // at least one hour. h:mm:ss
	      final long hour = durationInSeconds / 3600;
	      final long min = (durationInSeconds - hour * 3600) / 60;
	      final long sec = durationInSeconds % 60;
	      sb.append(hour).append(':');
	      if (min < 10) sb.append('0');
	      sb.append(min).append(':');
	      if (sec < 10) sb.append('0');
	      sb.append(sec);
	    }
	    return sb.toString();
	  }
	
	public static String formatFilename(final String filename) {
		if (filename == null) return "";
		
	    final int lastslash = filename.lastIndexOf('/');
	    if (lastslash == -1) return filename;
	    return filename.substring(lastslash + 1);
	}


	public static String formatFreeSpaceBytesRemaining(Context context, long space_remaining) {
		// Shifting by 20 gives whole MiB, rounded down.
		long diff = space_remaining >> 20;
		StringBuilder sb = tmpstring.get();
		sb.setLength(0);
		if (diff < 1000) { // less than 1000 MB remaining, show as MB only
			sb.append(diff).append(' ').append(context.getString(R.string.size_mb));
		} else if (diff < 1024) { // less than 1024 MB, show 1.0 GB. this is to make it short enough
			sb.append("1.0 ").append(context.getString(R.string.size_gb));
		} else {
			// One decimal, truncated: 1536 MB gives 15360/1024 = 15, then 15/10 = 1.5 GB.
			sb.append(diff * 10 / 1024 / 10.f).append(' ').append(context.getString(R.string.size_gb));
		}
		return sb.toString();
	}


	/**
	 * bytes_per_second must be non-zero, or the division throws ArithmeticException. Example: 125
	 * minutes shows as 2h 5m.
	 */
	public static String formatFreeSpaceDurationRemaining(Context context, long available, long bytes_per_second) {
		// time remaining in minutes
		int diff = (int)(available / bytes_per_second / 60);
		
		if (diff < 1) {
			return context.getString(R.string.duration_less_than_min);
		}
		
		StringBuilder sb = tmpstring.get();
		sb.setLength(0);
		if (diff < 60) { // less than 1 hour remaining, show as whole minutes
			sb.append(diff).append(context.getString(R.string.duration_mins));
		} else if (diff < 600) { // less than 10 hours remaining, show as hours and minutes
			int hours = diff / 60;
			sb.append(hours).append(context.getString(R.string.duration_h)).append(' ').append(diff - hours * 60).append(context.getString(R.string.duration_m));
		} else { // at least 10 hours remaining, show as hours only
			sb.append(diff / 60).append(' ').append(context.getString(R.string.duration_hours));
		}
		return sb.toString();
	}
	
	public static String formatOutputSize(Context context, long size) {
		StringBuilder sb = tmpstring.get();
		sb.setLength(0);
		if (size < 1024_000) { // less than 1000 KB, show as KB only
			sb.append(size / 1024).append(' ').append(context.getString(R.string.size_kb));
		} else if (size < 1048576) { // less than 1024 kB, show 1.0 MB. this is to make it short enough
			sb.append("1.0 ").append(context.getString(R.string.size_mb));
		} else {
			// One decimal, truncated: 1,572,864 bytes gives 15/10 = 1.5 MB.
			sb.append(size * 10 / 1048576 / 10.f).append(' ').append(context.getString(R.string.size_mb));
		}
		return sb.toString();
	}
}
