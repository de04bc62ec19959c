package yuku.perekammp3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.RecordThreadGroup;

/**
 * Host side of the recording tests: what Android would give the app here. Permissions granted,
 * free space in the recordings folder, a 440 Hz sine wave fed to AudioRecord at real-time pace,
 * the real RecordService joined to bindService (as in StartTest), JobScheduler's jobs run, and
 * activities started as the system would start them.
 */
public final class RecHost {
	/** Records FLAC without the rename prompt unless a test says otherwise. */
	public static RecordService start() {
		Application app = RuntimeEnvironment.getApplication();
		// JobIntentService keeps each service's JobScheduler in a static map; a new test has a new
		// Application (and JobScheduler) in the same class loader, where a device has one process
		try {
			Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
			enqueuers.setAccessible(true);
			((Map<?, ?>) enqueuers.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
		ShadowStatFs.registerStats(U.getRecordingDir(), 1 << 20, 1 << 18, 1 << 18); // 1 GiB free
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long n;

			@Override public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, n++) data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 44100));
				try { Thread.sleep(size * 1000L / 44100); } catch (InterruptedException ignored) {}
				return size;
			}
		});
		Preferences.setString("pref_filetype", "4");
		Preferences.setBoolean("pref_promptName", false);
		RecordService service = Robolectric.setupService(RecordService.class);
		Intent bind = RecordService.intent();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RecordService.class), service.onBind(bind));
		return service;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	public static void record(long ms) throws InterruptedException {
		Thread.sleep(ms);
		idle();
	}

	/** Delivers what is posted, then waits until the recording threads have ended (RecordService reports the stop from the encoding thread). */
	public static void stopped() throws InterruptedException {
		idle();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof RecordThreadGroup.EncodeThread || t instanceof RecordThreadGroup.SlurpThread) {
				t.join(5000);
				if (t.isAlive()) throw new AssertionError("a recording is still running");
			}
		}
		idle();
	}

	public static MaterialDialog dialog() {
		idle();
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps row i of a list dialog. */
	public static void pick(MaterialDialog d, int i) {
		d.getRecyclerView().scrollToPosition(i);
		idle();
		d.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
		idle();
	}

	/** Starts the activity an intent names, as the system would on startActivity. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			T activity = (T) Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the JobIntentService that JobScheduler holds under the job id, as the system would. */
	public static boolean runJob(int jobId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		JobInfo job = js.getPendingJob(jobId);
		if (job == null) return false;
		js.cancel(jobId);
		Object service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class)).create().get();
		Method work = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
		work.setAccessible(true);
		work.invoke(service, new Intent());
		idle();
		return true;
	}

	/** The actions of the app-wide broadcasts heard from now on. */
	public static List<String> hear(String... actions) {
		List<String> heard = Collections.synchronizedList(new ArrayList<>());
		IntentFilter filter = new IntentFilter();
		for (String action : actions) filter.addAction(action);
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, filter, Context.RECEIVER_EXPORTED);
		return heard;
	}

	/** Seconds of audio in a FLAC file, from its STREAMINFO block (after checking the stream marker). */
	public static double flacSeconds(File file) throws Exception {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			byte[] head = new byte[26];
			in.readFully(head);
			if (!new String(head, 0, 4, "US-ASCII").equals("fLaC")) throw new AssertionError("not FLAC: " + file);
			long bits = 0;
			for (int i = 18; i < 26; i++) bits = bits << 8 | (head[i] & 0xff);
			long rate = bits >>> 44, samples = bits & 0xfffffffffL;
			return (double) samples / rate;
		}
	}
}
