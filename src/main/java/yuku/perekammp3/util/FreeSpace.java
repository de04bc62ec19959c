package yuku.perekammp3.util;

import android.os.StatFs;
import android.os.SystemClock;

public abstract class FreeSpace {
	public static final String TAG = FreeSpace.class.getSimpleName();
	
	private static StatFs statfs;
	private static String lastPath;
	private static long cache_free_time;
	private static long cache_free;
	
	public static boolean equals(final Object a, final Object b) {
		return a == b || (a != null && a.equals(b));
	}
	
	/**
	 * @return free space in bytes, or -1 if it could not be determined
	 */
	public static long getFreeSpace(final String filePath) {
		synchronized (FreeSpace.class) {
			// A cached result is reused only for the same path and for under 5 seconds. A negative
			// elapsed time forces a fresh query.
			if (cache_free_time != 0 && equals(lastPath, filePath)) {
				long curret = SystemClock.elapsedRealtime();
				long diff = curret - cache_free_time;
				// reuse the cached value for up to 5 seconds
				if (diff >= 0 && diff < 5000) {
					return cache_free;
				}
				
				// The time is stamped before the query, so a failed result of -1 is also cached
				// for 5 seconds.
				cache_free_time = curret;
			} else {
				cache_free_time = SystemClock.elapsedRealtime();
			}
			
			long free = -1;
			
			try {
				if (statfs != null && equals(lastPath, filePath)) {
					// if the previous file is the same as this file, we can handle with restat
					statfs.restat(filePath);
				} else {
					statfs = new StatFs(filePath);
				}
				lastPath = filePath;
				
				// Counts only the blocks available to the app, which may be fewer than all free
				// blocks.
				free = statfs.getAvailableBlocksLong() * statfs.getBlockSizeLong();
			} catch (IllegalArgumentException e) {
				// path could not be queried
				statfs = null;
			} catch (Exception e) {
				AppLog.e(TAG, "statfs eror ", e);
			}
			
			cache_free = free;
			
			return free;
		}
	}
}
