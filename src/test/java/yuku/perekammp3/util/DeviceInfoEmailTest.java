/*
 * Checks the log attachment DeviceInfoEmail builds. Six files are written to the logs folder of
 * the external cache, with modification times an hour ahead and one minute apart; log5 is made
 * 2,000,001 bytes and the others 10 bytes, and a marker line is logged through AppLog. The zip
 * must hold applog.txt first, containing the marker, then log6, log4, log3 and log2, newest first.
 * log5 is left out by size, and log1, the oldest, falls outside the five newest.
 */
package yuku.perekammp3.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;


@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEmailTest {
	@Test
	public void attachmentHoldsTheLogAndTheFiveNewestLogFilesUnderTheSizeLimit() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File logs = new File(context.getExternalCacheDir(), "logs");
		logs.mkdirs();
		long future = System.currentTimeMillis() + 3_600_000;
		for (int i = 1; i <= 6; i++) {
			File f = new File(logs, "log" + i + ".txt");
			try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
				raf.setLength(i == 5 ? 2_000_001 : 10);
			}
			f.setLastModified(future + i * 60_000);
		}
		AppLog.d("DeviceInfoEmailTest", "marker line");

		List<String> names = new ArrayList<>();
		String applog = null;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(DeviceInfoEmail.generateAppLogAttachment(context)))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				names.add(e.getName());
				// Only the first entry's text is read, which the assertion below requires to be
				// applog.txt.
				if (applog == null) applog = new String(in.readAllBytes(), "utf-8");
			}
		}
		assertEquals(List.of("applog.txt", "log6.txt", "log4.txt", "log3.txt", "log2.txt"), names);
		assertEquals(true, applog.contains(" D DeviceInfoEmailTest: marker line\n"));
	}
}
