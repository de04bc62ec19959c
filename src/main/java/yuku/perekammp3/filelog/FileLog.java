/*
 * Keeps one process-wide writer that appends timestamped lines to a text file in a logs folder
 * under the external cache directory. The constructor runs once through getInstance. It creates
 * the folder and a .nomedia file, starts a thread that prunes old files, and posts creation of
 * this session's file to logQueue. log() posts each line's write to that same queue. While
 * streamWriter is still null, because the file hasn't been created yet or setup failed, log()
 * drops the message.
 */
package yuku.perekammp3.filelog;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.widget.network.NetworkStrings;

import com.google.firebase.installations.ktx.messages.InstallationsKtxMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Locale;

import yuku.afw.App;
import yuku.perekammp3.filelog.time.FastDateFormat;
import yuku.perekammp3.util.AppLog;

public class FileLog {
	static final String TAG = FileLog.class.getSimpleName();

	/**
	 * Indexed by level: entries 2 to 7 match android.util.Log's VERBOSE to ASSERT constants, so
	 * level 4 (INFO) gives " I/".
	 */
	private static final String[] PREFIXES = {NetworkStrings.zeroSlashSpacer, " 1/", " V/", " D/", " I/", " W/", " E/", " A/"};

	OutputStreamWriter streamWriter = null;
	/**
	 * The fixed-width, year-first pattern makes file names sort by creation time, which
	 * CleanerThread relies on.
	 */
	final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US);
	@Nullable DispatchQueue logQueue = null;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile FileLog Instance = null;

	private FileLog() {
		// ! external cache dir
		final File dir;
		try {
			dir = App.context.getExternalCacheDir();
		} catch (Exception e) {
			Log.e(TAG, "Exception in getExternalCacheDir()", e);
			return;
		}
		// getExternalCacheDir returns null when external storage is unavailable, and file logging
		// then stays off.
		if (dir == null) {
			return;
		}

		// ! subdir logs, and create .nomedia file
		final File logsDir = new File(dir, "logs");
		// mkdirs returns false when the folder already exists, so setup stops only if the folder
		// is still missing.
		if (!logsDir.mkdirs() && !logsDir.exists()) {
			return;
		}

		try {
			final File nomediaFile = new File(logsDir, ".nomedia");
			if (!nomediaFile.exists()) {
				nomediaFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// ! delete too much log files
		new CleanerThread(logsDir).start();

		// ! create the log file for this log session
		{ // log queue
			logQueue = new DispatchQueue(InstallationsKtxMessages.logQueueName);
			logQueue.postRunnable(() -> {
				try {
					final File file = new File(logsDir, dateFormat.format(System.currentTimeMillis()) + ".txt");
					// If a file with this name already exists, streamWriter stays null and nothing
					// is logged this session.
					if (file.createNewFile()) {
						final FileOutputStream stream = new FileOutputStream(file);
						streamWriter = new OutputStreamWriter(stream);
						streamWriter.write("# log started " + dateFormat.format(System.currentTimeMillis()) + "\n");
						streamWriter.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}
	}

	public static FileLog getInstance() {
		FileLog localInstance = Instance;
		if (localInstance == null) {
			synchronized (FileLog.class) {
				localInstance = Instance;
				if (localInstance == null) {
					Instance = localInstance = new FileLog();
				}
			}
		}
		return localInstance;
	}

	/**
	 * Write the tag and the message as a line to the log file in the following format: {@code yyyy_MM_dd_HH_mm_ss_SSS PID TID L/TAG: MESSAGE}
	 * @param level index into {@link #PREFIXES}, from 0 to {@link Log#ASSERT} (index 7)
	 */
	public static void log(final int level, final String tag, final String message, final @Nullable Throwable exception) {
		// Rejects levels outside 0..7, which would index past PREFIXES.
		if (level < 0 || level > Log.ASSERT) {
			return;
		}

		final FileLog me = getInstance();
		// A null writer means the session file isn't open yet, so the message is dropped.
		final OutputStreamWriter streamWriter = me.streamWriter;
		if (streamWriter == null) {
			return;
		}

		// Taken on the calling thread rather than inside the queued task, so each line names the
		// thread that logged it.
		final int pid = Process.myPid();
		final int tid = Process.myTid();

		me.logQueue.postRunnable(() -> {
			try {
				final long now = System.currentTimeMillis();

				final String now_log = me.dateFormat.format(now);
				final String level_letter = PREFIXES[level];
				streamWriter.write(now_log + " " + pid + " " + tid + level_letter + tag + ": " + message + "\n");

				if (exception != null) {
					// imitate Log.e() (no exception class name or exception message)
					for (StackTraceElement element : exception.getStackTrace()) {
						streamWriter.write(now_log + " " + pid + " " + tid + level_letter + tag + ": " + element + "\n");
					}
				}

				streamWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Delete old logs when there are too many log files
	 */
	class CleanerThread extends Thread {
		final String TAG = CleanerThread.class.getSimpleName();

		private final File dir;

		public CleanerThread(final File dir) {
			this.dir = dir;
		}

		@Override
		public void run() {
			SystemClock.sleep(7890);

			try {
				final File[] files = dir.listFiles((dir1, filename) -> filename.toLowerCase(Locale.US).endsWith(".txt"));

				// listFiles returns null if the folder can't be read or isn't a directory.
				if (files == null) {
					return;
				}

				if (files.length > 20) { // keep this many latest files
					AppLog.d(TAG, "There are " + files.length + " files in the logs folder. Will delete some until 20");

				} else {
					AppLog.d(TAG, "There are " + files.length + " files in the logs folder. Will not clean up now, since it's less than 20");
					return;
				}

				// Ascending name order puts the oldest files first because of the timestamp
				// naming.
				Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));

				// Deletes the first length minus 20 files; with 23 files, indices 0 to 2 (the
				// three oldest) go and 20 remain.
				for (int i = 0; i < files.length - 20; i++) {
					final File file = files[i];
					if (file.delete()) {
						AppLog.d(TAG, "Deleted " + file);
					} else {
						AppLog.w(TAG, "Could not delete " + file);
					}
				}

			} catch (final Exception e) {
				AppLog.e(TAG, "General error", e);
			}
		}
	}
}
