/*
 * Stands in for the Android host of the recording tests. start prepares permissions, free space,
 * the sine source and default preferences, then binds the real RecordService. The helpers reset
 * JVM-wide statics (JobIntentService enqueuers, FileProvider roots), because they outlive each
 * test's Application. Other helpers advance the main looper, wait for the recording threads, run
 * JobScheduler jobs and JobIntentService work, tap dialogs, start activities, and build or read
 * audio files. Sine is the audio source; it counts the shorts it hands out in given, which tests
 * poll to see whether recording is reading.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.RecordThreadGroup;

/**
 * Host side of the recording tests: what Android would give the app here. Permissions granted,
 * free space in the recordings folder, a 440 Hz sine wave fed to AudioRecord at real-time pace,
 * the real RecordService joined to bindService, JobScheduler's jobs run, and
 * activities started as the system would start them.
 */
public final class RecHost {
	/** Records FLAC without the rename prompt unless a test says otherwise. */
	public static RecordService start() {
		Application app = RuntimeEnvironment.getApplication();
		// Runs before the service is bound, so no enqueuer from an earlier test's Application is
		// reused.
		clearWorkEnqueuers();
		grantRecordingPermissions();
		// 2^18 available blocks of 4096 bytes each give 2^30 bytes free out of 2^20 blocks in
		// total.
		ShadowStatFs.registerStats(U.getRecordingDir(), 1 << 20, 1 << 18, 1 << 18); // 1 GiB free
		Sine.realTime();
		Preferences.setString("pref_filetype", "4");
		Preferences.setBoolean("pref_promptName", false);
		return bindRecordService();
	}

	/** Sine (440 Hz left, 660 Hz right) handed to AudioRecord; gives no more audio after limit shorts. */
	public static final class Sine implements ShadowAudioRecord.AudioRecordSource {
		public final AtomicLong given = new AtomicLong();
		/**
		 * Reads past limit return 0 shorts, so a test can stop the audio after an exact count.
		 */
		public volatile long limit = Long.MAX_VALUE;
		public volatile int channels = 1, rate = 44100, paceMs;
		public volatile boolean error, realTimePace;

		/** Each AudioRecord gets a sine of its own, mono 44100 Hz, read at real-time pace. */
		public static void realTime() {
			ShadowAudioRecord.setSourceProvider(record -> {
				Sine sine = new Sine();
				sine.realTimePace = true;
				return sine;
			});
		}

		@Override public int readInShortArray(short[] data, int off, int size, boolean blocking) {
			if (error) return -3; // AudioRecord.ERROR_INVALID_OPERATION
			long from = given.get();
			// n is clamped to the range 0 to size; for example, with limit 1000, 900 given and
			// size 256, n is 100, and the next call gives 0.
			int n = (int) Math.max(0, Math.min(size, limit - from));
			// An empty read still waits 5 ms, so a reader looping on it does not spin.
			if (n == 0 || paceMs > 0) sleep(n == 0 ? 5 : paceMs);
			for (int i = 0; i < n; i++) data[off + i] = sample(from + i);
			given.addAndGet(n);
			// The wait matches the audio handed out; for example, 4410 mono shorts at 44100 Hz
			// wait 100 ms.
			if (realTimePace) sleep((int) (n * 1000L / channels / rate));
			return n;
		}

		public short sample(long i) {
			// Samples are interleaved: with two channels, even indexes are the left channel at 440
			// Hz and odd ones the right at 660 Hz; i/channels is the frame index. With one
			// channel, every sample is 440 Hz.
			double hz = i % channels == 0 ? 440 : 660;
			return (short) (8000 * Math.sin(2 * Math.PI * hz * (i / channels) / rate));
		}

		/** The first n shorts as 16-bit little-endian PCM. */
		public byte[] pcm(long n) {
			ByteBuffer bb = ByteBuffer.allocate((int) n * 2).order(ByteOrder.LITTLE_ENDIAN);
			for (long i = 0; i < n; i++) bb.putShort(sample(i));
			return bb.array();
		}

	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The user has allowed recording and notifications. */
	public static void grantRecordingPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
	}

	/** The real RecordService, joined to bindService as Robolectric joins a bound service: through its shadow. */
	public static RecordService bindRecordService() {
		return bind(Robolectric.setupService(RecordService.class), RecordService.intent());
	}

	/** Joins the service to bindService for the intent: the binder it gives for it is what a bind gets. */
	public static <T extends Service> T bind(T service, Intent bind) {
		Application app = RuntimeEnvironment.getApplication();
		// After this, a bindService with an equal intent gets the binder from this onBind;
		// PeekServiceShadow also returns it from peekService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service.getClass()), service.onBind(bind));
		return service;
	}

	/**
	 * JobIntentService keeps each service's work enqueuer (and JobScheduler) in a static map; a new
	 * test has a new Application (and JobScheduler) in the same class loader, where a device has one
	 * process. Empties the map and returns it.
	 */
	public static Map<ComponentName, Object> clearWorkEnqueuers() {
		// sClassWorkEnqueuer is a private static of JobIntentService, read by reflection.
		Map<ComponentName, Object> enqueuers = ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer");
		enqueuers.clear();
		return enqueuers;
	}

	/**
	 * Runs a new instance of the JobIntentService class on one work intent on a work thread, the main
	 * looper running meanwhile, and destroys it once onHandleWork has returned, as the system does.
	 * A job that is still bound to a service then fails: it would leak the connection.
	 */
	public static void handleWork(String serviceClass, Intent work) throws Exception {
		Class<? extends JobIntentService> c = Class.forName(serviceClass).asSubclass(JobIntentService.class);
		// Only create runs; onStartCommand is skipped, and onHandleWork is called directly below.
		ServiceController<? extends JobIntentService> controller = Robolectric.buildService(c).create();
		Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
		onHandleWork.setAccessible(true);
		List<?> bindings = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
		int boundBefore = bindings.size();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// The work runs off the main thread, as on a device, so it may wait for main-thread work
		// such as service connections.
		Thread worker = new Thread(() -> {
			try {
				onHandleWork.invoke(controller.get(), work);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		worker.start();
		// While the worker lives, the main looper is idled every 10 ms; without this, a worker
		// waiting on the main thread would never finish.
		for (worker.join(50); worker.isAlive(); worker.join(10)) shadowOf(Looper.getMainLooper()).idle();
		// The worker's exception (wrapped by Method.invoke) is rethrown here on the test thread.
		if (failure.get() != null) throw new AssertionError(failure.get());
		// Compares the count of bound connections before and after the work; a job that bound
		// without unbinding leaves one more.
		assertEquals("bindings left when the job ended", boundBefore, bindings.size());
		controller.destroy();
	}

	/**
	 * JVM-wide statics outlive each test's application (its folders change per test): FileProvider
	 * keeps each authority's roots for the process.
	 */
	public static void forgetFileProviderRoots() {
		// sCache is a private static of FileProvider, cleared so stale roots from an earlier test
		// are not used.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	public static void idle() {
		idle(200);
	}

	/** Moves the clock on ms, running what the main looper has due. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
				// Each recording thread gets up to 5 s to end.
				t.join(5000);
				if (t.isAlive()) throw new AssertionError("a recording is still running");
			}
		}
		idle();
	}

	public static MaterialDialog dialog() {
		idle();
		return latestDialog();
	}

	/** The dialog shown last, as it is now. */
	public static MaterialDialog latestDialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of the dialog shown last. */
	public static String latestDialogText() {
		return latestDialog().getContentView().getText().toString();
	}

	/** Taps row i of a list dialog. */
	public static void pick(MaterialDialog d, int i) {
		// Scrolling first lets the list lay out row i; without it,
		// findViewHolderForAdapterPosition can return null for a row off screen.
		d.getRecyclerView().scrollToPosition(i);
		idle();
		d.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
		idle();
	}

	/** Starts the activity an intent names, as the system would on startActivity. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must be explicit.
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
		// The job is cancelled before it runs, so a later runJob with the same id returns false
		// instead of running it twice.
		js.cancel(jobId);
		// The work gets an empty Intent.
		handleWork(job.getService().getClassName(), new Intent());
		idle();
		return true;
	}

	/** The actions of the app-wide broadcasts heard from now on. */
	public static List<String> hear(String... actions) {
		// Synchronized, so the test thread can read it while receivers add to it.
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

	/** A 16-bit mono 8000 Hz WAV of samples of a sine at hz. */
	public static byte[] wav(int samples, int hz) {
		ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
		// The header holds the RIFF size (36 plus the data size), a 16-byte fmt chunk, format 1, 1
		// channel, 8000 Hz, a byte rate of 16000, a block align of 2 and 16 bits per sample; for
		// example, 100 samples give a 200-byte data chunk and a 244-byte file.
		b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
			.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
		for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return b.array();
	}

	/** Seconds of audio in a FLAC file, from its STREAMINFO block (after checking the stream marker). */
	public static double flacSeconds(File file) throws Exception {
		long[] info = RecKit.flacInfo(RecKit.read(file), new byte[16]);
		// info[3] is the total samples and info[0] the sample rate; for example, 88200 samples at
		// 44100 Hz give 2.0 s.
		return (double) info[3] / info[0];
	}
}
