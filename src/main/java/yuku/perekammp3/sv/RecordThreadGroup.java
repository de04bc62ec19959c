/*
 * Records microphone audio on two cooperating threads and writes it as an MP3, Ogg, WAV, FLAC or
 * M4A file. init(Context) builds the EncodeThread subclass for the chosen file type, opens the
 * file and the encoder, then builds a SlurpThread that opens the AudioRecord; start() launches
 * both threads. The SlurpThread reads 16-bit PCM into pooled Block objects and offers them to a
 * bounded queue. The EncodeThread takes each Block, applies gain and hands it to the format
 * encoder. Pause, stop and errors travel through the volatile flags, pauseSema_ and an
 * end-of-stream sentinel Block, and semaFree_ lets waitForFinish() block until the encoder is
 * done.
 */
package yuku.perekammp3.sv;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.diagnostics.DiagnosticStrings;
import androidx.fragment.strings.FragmentStrings;
import androidx.media3.exoplayer.trackselection.constants.TrackSelectionStrings;
import androidx.media3.extractor.avi.constants.AviStrings;
import androidx.media3.extractor.metadata.mp4.strings.Mp4Strings;

import com.dropbox.core.v2.strings.DropboxStrings;
import com.dropbox.core.v2.contacts.strings.ContactsStrings;
import com.google.android.gms.common.misc.MiscStrings;
import com.google.android.gms.internal.auth_api.strings.AuthApiStrings;
import com.google.common.io.strings.CommonIoStrings;
import com.google.firebase.crashlytics.ktx.strings.CrashlyticsKtxStrings;
import com.google.firebase.tracing.strings.TracingStrings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;

import javaFlacEncoder.FLACEncoder;
import javaFlacEncoder.FLACOutputStream;
import javaFlacEncoder.StreamConfiguration;

import kotlin.Pair;

import org.apache.commons.io.IOUtils;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.lamelib.LameLib;
import yuku.mp3recorder.full.R;
import yuku.mp3recorder.mediafilehack.MediaFileHack;
import yuku.perekammp3.U;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.tracking.Tracker;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Block;
import yuku.perekammp3.util.BlockArrayPool;
import yuku.perekammp3.util.FreeSpace;
import yuku.perekammp3.util.Toaster;
import yuku.vorbislib.VorbisEncoder;

/**
 * Buat koordinasi 2 thread: slurp thread dan encode thread.
 */
public class RecordThreadGroup {
	static final String TAG = "RecordThreadGroup";
	
	/**
	 * Callbacks raised from several threads. onRecordingStart runs on the thread calling start().
	 * onRecordingInterruptedShowMessage comes from the SlurpThread. onRecordingStop comes from the
	 * EncodeThread after it has released semaFree_. onRecordingRoutingChanged comes from the
	 * AudioRecord routing listener, which reports a null name and type 0 when no routed device is
	 * known.
	 */
	public interface RecordEventListener {
		void onRecordingStart();
		void onRecordingStop(long totalDuration, long totalOutputSize, RecordSettings recordSettings, @Nullable StoppedSuddenlyReason stoppedSuddenlyReason);
		void onRecordingInterruptedShowMessage(Context context, String msg, boolean stopCompletely);
		void onRecordingRoutingChanged(@Nullable String deviceName, int deviceType);
	}
	
	/**
	 * Why recording ended without requestStop(). The SlurpThread sets it just before raising
	 * stopRequested_, and it is passed as the last argument of onRecordingStop, which gets null
	 * after a normal stop. encoder_io_error is the only value whose fileIsStillUsable is false,
	 * and stop_timer is the only one without a message resource.
	 */
	public enum StoppedSuddenlyReason {
		audio_read_error(true, R.string.recording_stopped_reason_audio_read_error),
		free_space(true, R.string.recording_stopped_reason_free_space),
		trial_limit(true, R.string.recording_stopped_reason_trial_limit),
		stop_timer(true, 0),
		encoder_io_error(false, R.string.recording_stopped_reason_encoder_io_error),
		;
		
		/**
		 * Apakah file nya masih berguna
		 */
		public final boolean fileIsStillUsable;
		public final int renameDialogReasonResId;
		
		StoppedSuddenlyReason(boolean fileIsStillUsable, int renameDialogReasonResId) {
			this.fileIsStillUsable = fileIsStillUsable;
			this.renameDialogReasonResId = renameDialogReasonResId;
		}
		
		@Nullable
		public String getRenameDialogReason(Context context) {
			// A resource id of 0 means there is no reason text, which is the case for stop_timer,
			// so callers must handle a null result.
			if (renameDialogReasonResId == 0) return null;
			return context.getString(renameDialogReasonResId);
		}
	}
	
	final RecordSettings recordSettings_;
	/**
	 * Both flags are written by the controlling thread and polled by the SlurpThread on every loop
	 * pass, so they are volatile. The SlurpThread also raises stopRequested_ itself on errors and
	 * limits.
	 */
	volatile boolean paused_ = false;
	volatile boolean stopRequested_ = false;
	final RecordEventListener listener_;
	
	/**
	 * Gate for the paused SlurpThread. setPaused(true) takes the single permit on the caller's
	 * thread, and the SlurpThread blocks acquiring it until setPaused(false) or requestStop()
	 * gives it back. The SlurpThread then releases it at once, so the gate stays open.
	 */
	Semaphore pauseSema_ = new Semaphore(1);
	
	/**
	 * Error value of the last failed step, read by the caller after init() returns false; 0 means
	 * none. Each new SlurpThread resets it.
	 */
	long error_ = 0;

	/**
	 * Both are created in SlurpThread.init(). Each Block is acquired from the pool by the
	 * SlurpThread and returned either by the EncodeThread after encoding or by the SlurpThread
	 * when the Block could not be queued.
	 */
	BlockArrayPool blockPool_ = null;
	ArrayBlockingQueue<Block> blockQueue_ = null;
	
	Date startTime_;
	/**
	 * Milliseconds of audio read since they were last added to the Prefkey.trc preference; flushed
	 * every 50 blocks while free space is sufficient.
	 */
	long trc_delta_ = 0;
	
	SlurpThread slurpThread_ = null;
	EncodeThread encodeThread_ = null;
	/**
	 * Length of each Block's sample array in shorts, chosen in SlurpThread.init(). It is always
	 * even, so a stereo frame is never split across two blocks.
	 */
	int slurpLenInShorts_;

	/**
	 * Taken by the SlurpThread when its run starts and released when the EncodeThread's run
	 * finishes, so waitForFinish() returns only after the output file is complete.
	 */
	Semaphore semaFree_ = new Semaphore(1);

	public RecordThreadGroup(RecordSettings recordSettings_, RecordEventListener listener_) {
		this.recordSettings_ = recordSettings_;
		this.listener_ = listener_;
	}
	
	/**
	 * Set only by the SlurpThread main loop; stays null when the user stopped the recording.
	 */
	StoppedSuddenlyReason stoppedSuddenlyReason_ = null;
	
	/**
	 * Written by the EncodeThread through notifyEncoderIoError() and checked by the SlurpThread
	 * after every read block, which then stops with encoder_io_error.
	 */
	IOException encoderIoError_ = null;
	
//	{{ other stuff usually only to be accessed by the main RecordThread's main loop
	long outputSize_;
	/**
	 * outputSize_ is written by the EncodeThread after each block, and shortsRead_ counts
	 * interleaved shorts read by the SlurpThread, including blocks later dropped on queue
	 * overflow; getTotalOutputSize() and getTotalDurationInSeconds() read them.
	 */
	long shortsRead_;
	/**
	 * Written by the SlurpThread for every block read, and forced to 0 by the EncodeThread once
	 * the stream has ended.
	 */
	int peak_;
	// }} #########################################################################
	
	public class SlurpThread extends Thread {
		private final String TAG = SlurpThread.class.getSimpleName();
		/**
		 * The active AudioRecord. It is released and set to null while paused, and rebuilt from
		 * newAudioRecordParams on resume.
		 */
		private AudioRecord recorder;
		/**
		 * Incremented before each acquire, so the first block has id 1; it also drives the
		 * free-space check every 50 blocks.
		 */
		private int blockId = 0;
		NewAudioRecordParams newAudioRecordParams;
		final Context context;
		
		/**
		 * Constructing the thread resets the shared counters, peak and error state, so each
		 * recording starts from zero; RecordThreadGroup.init() creates it only after the encoder
		 * is ready.
		 */
		public SlurpThread(Context context) {
			this.context = context;
			error_ = 0;
			peak_ = 0;
			outputSize_ = 0;
			shortsRead_ = 0;
			encoderIoError_ = null;
		}
		
		/**
		 * Keeps the AudioRecord constructor arguments so that the recorder, which is released on
		 * every pause, can be rebuilt with the same settings on resume.
		 */
		class NewAudioRecordParams {
			final String TAG = NewAudioRecordParams.class.getSimpleName();
			int audioSource;
			int samplerate;
			int channelConfig;
			int audioFormat;
			int bufferSize;
			
			/** 
			 * Bikin audioRecord baru. Dipanggil to start recording pertama, dan setelah resume dari pause.
			 * 
			 * @return {@link AudioRecord} yang udah siap recording (udh di startRecording). atau apabila error, {@link Long} error code.  
			 */
			public Object startAudioRecord() {
				// Returns either a started AudioRecord or a Long error value, never null, and
				// callers tell them apart with instanceof Long. Construction, the state check,
				// startRecording and the recording-state check run in that order, and every
				// failure after construction releases the recorder before returning or rethrowing.
				AppLog.d(TAG, "will call new AudioRecord from: " + recordSettings_);
				final AudioRecord audioRecord;
				try {
					// Invalid parameters make the constructor throw IllegalArgumentException; it
					// is turned into an error value so that init() can report it through error_
					// instead of ending the thread.
					audioRecord = new AudioRecord(audioSource, samplerate, channelConfig, audioFormat, bufferSize);
				} catch (IllegalArgumentException e) {
					AppLog.e(TAG, "IllegalArgumentException at new AudioRecord", e);
					return U.errorCode(13, 0);
				}

				try {
					// Forwards each routing change to the listener. The product name is
					// concatenated with an empty string, so a null name becomes the text "null"
					// rather than a null String.
					audioRecord.addOnRoutingChangedListener(routedRecord -> {
						AudioDeviceInfo device = routedRecord.getRoutedDevice();
						if (device != null) {
							String name = device.getProductName() + "";
							int deviceType = device.getType();
							listener_.onRecordingRoutingChanged(name, deviceType);
						} else {
							listener_.onRecordingRoutingChanged(null, 0);
						}
					}, null);
				} catch (Exception e) {
					// A failure to register the routing listener is only logged; recording goes on
					// without routing callbacks.
					AppLog.e(TAG, "Exception on addOnRoutingChangedListener (harusnya tak terjadi)", e);
				}
				
				// Any Throwable from here on releases the native recorder before it is rethrown,
				// so a failed start does not keep the microphone open.
				try {
					final int state = audioRecord.getState();
					// A recorder that did not initialize cannot record; its state value goes into
					// the returned error value.
					if (state != AudioRecord.STATE_INITIALIZED) {
						AppLog.e(TAG, "AudioRecord state not initialized. State = " + state);
						audioRecord.release();
						return U.errorCode(11, state);
					}
					audioRecord.startRecording();
					
					final int recordingState = audioRecord.getRecordingState();
					// startRecording can return without the recorder actually recording, so the
					// recording state is checked and the recorder released if it is not
					// RECORDSTATE_RECORDING.
					if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
						AppLog.e(TAG, AuthApiStrings.recordStateNotRecordingMessage + recordingState);
						audioRecord.release();
						return U.errorCode(12, recordingState);
					}
					
					// Diagnostic option. For each of the three effects it lists whether the effect
					// is available and, when an instance can be created on this session, whether
					// it is enabled, then shows the text with Toaster.
					if (Preferences.getBoolean(Prefkey.rahasia_showAudioEffectsInUse)) {
						StringBuilder sb = new StringBuilder(300);
						int audioSessionId = audioRecord.getAudioSessionId();
						{
							boolean isAvailable = AcousticEchoCanceler.isAvailable();
							sb.append("AcousticEchoCanceler is available: ").append(isAvailable).append('\n');
							if (isAvailable) {
								AudioEffect creation = AcousticEchoCanceler.create(audioSessionId);
								if (creation != null) {
									sb.append("AcousticEchoCanceler is enabled: ").append(creation.getEnabled()).append('\n');
								}
							}
						}
						{
							boolean isAvailable = AutomaticGainControl.isAvailable();
							sb.append("AutomaticGainControl is available: ").append(isAvailable).append('\n');
							if (isAvailable) {
								AudioEffect creation = AutomaticGainControl.create(audioSessionId);
								if (creation != null) {
									sb.append(ContactsStrings.agcEnabledLabel).append(creation.getEnabled()).append('\n');
								}
							}
						}
						{
							boolean isAvailable = NoiseSuppressor.isAvailable();
							sb.append("NoiseSuppressor is available: ").append(isAvailable).append('\n');
							if (isAvailable) {
								AudioEffect creation = NoiseSuppressor.create(audioSessionId);
								if (creation != null) {
									sb.append("NoiseSuppressor is enabled: ").append(creation.getEnabled()).append('\n');
								}
							}
						}
						
						Toaster.msg(context, sb);
					}
					
					// For each effect the enable preference wins. The disable preference is
					// consulted only when enable is false, and with neither set the device default
					// is left untouched.
					if (Preferences.getBoolean(Prefkey.rahasia_enableAcousticEchoCanceler)) {
						setAudioEffectEnabled(audioRecord, AcousticEchoCanceler.class, AcousticEchoCanceler.isAvailable(), true);
					} else if (Preferences.getBoolean(Prefkey.rahasia_disableAcousticEchoCanceler)) {
						setAudioEffectEnabled(audioRecord, AcousticEchoCanceler.class, AcousticEchoCanceler.isAvailable(), false);
					}
					
					if (Preferences.getBoolean(Prefkey.rahasia_enableAutomaticGainControl)) {
						setAudioEffectEnabled(audioRecord, AutomaticGainControl.class, AutomaticGainControl.isAvailable(), true);
					} else if (Preferences.getBoolean(Prefkey.rahasia_disableAutomaticGainControl)) {
						setAudioEffectEnabled(audioRecord, AutomaticGainControl.class, AutomaticGainControl.isAvailable(), false);
					}

					if (Preferences.getBoolean(Prefkey.rahasia_enableNoiseSuppressor)) {
						setAudioEffectEnabled(audioRecord, NoiseSuppressor.class, NoiseSuppressor.isAvailable(), true);
					} else if (Preferences.getBoolean(Prefkey.rahasia_disableNoiseSuppressor)) {
						setAudioEffectEnabled(audioRecord, NoiseSuppressor.class, NoiseSuppressor.isAvailable(), false);
					}
					
					return audioRecord;
				} catch (Throwable e) {
					audioRecord.release();
					throw e;
				}
			}
			
			@Override
			public String toString() {
				return "NewAudioRecordParams{" +
					"TAG='" + TAG + '\'' +
					", audioSource=" + audioSource +
					", samplerate=" + samplerate +
					", channelConfig=" + channelConfig +
					", audioFormat=" + audioFormat +
					", bufferSize=" + bufferSize +
					'}';
			}
		}
		
		/**
		 * Sizes the AudioRecord buffer and the per-read block length, creates the block pool and
		 * the queue, then starts the AudioRecord. On failure it sets error_ and returns false. It
		 * must succeed before start(), because run() uses recorder, blockPool_ and blockQueue_.
		 */
		public boolean init() {
			AppLog.d(TAG, "### init ###");
			final int channelConfig = recordSettings_.channelConfig;
			int bufferSize;
			
			int minBufferSize = AudioRecord.getMinBufferSize(recordSettings_.samplerate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
			
			AppLog.d(TAG, "minBufferSize = " + minBufferSize);
			
			// A negative result from getMinBufferSize is an AudioRecord error code for unsupported
			// parameters or a failed query, so it is stored and init fails.
			if (minBufferSize < 0) {
				error_ = U.errorCode(14, minBufferSize);
				return false;
			}
			
			// bufferSizeMult 0 asks for half a second of audio, raised to the minimum when it is
			// smaller. For example, if bytesPerAllChannelsSample() gives 4 at 44100 Hz, that is
			// 88200 bytes. Any other value multiplies the minimum buffer size.
			if (recordSettings_.bufferSizeMult == 0) {
				bufferSize = recordSettings_.samplerate * recordSettings_.bytesPerAllChannelsSample() / 2;
				AppLog.d(TAG, "bytesInHalfSeconds = " + bufferSize);
				if (bufferSize < minBufferSize) {
					bufferSize = minBufferSize;
					AppLog.d(TAG, "bufferSize dijadikan sama dengan minBufferSize");
				}
			} else {
				bufferSize = minBufferSize * recordSettings_.bufferSizeMult;
			}
			
			int bytesPerSecond = recordSettings_.samplerate * recordSettings_.bytesPerAllChannelsSample();
			int shortsPerSecond = recordSettings_.samplerate * recordSettings_.shortsPerAllChannelsSample();
			// Seconds of audio one full buffer holds; with the 88200-byte example and 176400 bytes
			// per second it is 0.5 s.
			float slurpDuration = (float) bufferSize / bytesPerSecond;
			AppLog.d(TAG, TracingStrings.bufferSizeLabel + bufferSize + " (" + slurpDuration + "s) bytes per second: " + bytesPerSecond);
			
			// Each read is capped at 0.1 s. With 88200 shorts per second that is 8820 shorts, cut
			// down to a multiple of 16, giving 8816. Smaller buffers are read whole instead: the
			// byte size is halved into shorts and rounded down to even, so stereo frames stay
			// whole.
			if (slurpDuration > 0.1f) {
				slurpDuration = 0.1f;
				slurpLenInShorts_ = ((int)(shortsPerSecond * slurpDuration)) & ~0xf; // make sure it is multiple of 16
			} else {
				slurpLenInShorts_ = (bufferSize / 2) & ~1;
			}
			AppLog.d(TAG, ContactsStrings.slurpLenLabel + slurpLenInShorts_ + " (" + (slurpLenInShorts_ * 2) + " bytes)");
			AppLog.d(TAG, "slurpDuration = " + slurpDuration);
			
			blockPool_ = new BlockArrayPool(slurpLenInShorts_);
			
			{
				// The queue holds about 6 s of audio; with 0.1 s blocks that is 6 / 0.1 = 60
				// Blocks. When the encoder falls further behind, new blocks are dropped rather
				// than blocking the reader.
				final float encodeBufferSeconds = 6;
				int blockQueueLen = (int) (encodeBufferSeconds / slurpDuration);
				blockQueue_ = new ArrayBlockingQueue<>(blockQueueLen);
				AppLog.d(TAG, "encoding buffer capacity: " + blockQueueLen);
			}
			
			// The parameters are kept so that the same AudioRecord can be rebuilt after a pause.
			// The format is always 16-bit PCM because Blocks hold shorts.
			newAudioRecordParams = new NewAudioRecordParams();
			newAudioRecordParams.audioSource = recordSettings_.audioSource;
			newAudioRecordParams.samplerate = recordSettings_.samplerate;
			newAudioRecordParams.channelConfig = recordSettings_.channelConfig;
			newAudioRecordParams.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			newAudioRecordParams.bufferSize = bufferSize;
			
			AppLog.d(TAG, "will call new AudioRecord with settings: " + recordSettings_);
			Object startReturn = newAudioRecordParams.startAudioRecord();
			AppLog.d(TAG, "new AudioRecord has been called");
			// A Long result is an error value; RecordThreadGroup.init() then cancels the encoder
			// and removes the file.
			if (startReturn instanceof Long) {
				error_ = (long) startReturn;
				return false;
			}
			recorder = (AudioRecord) startReturn;
			
			return true;
		}

		/**
		 * Applies one effect setting to the recorder's audio session. Only AutomaticGainControl,
		 * AcousticEchoCanceler and NoiseSuppressor are handled, and any other class throws. An
		 * unavailable effect or a null create() result leaves the session unchanged, and the two
		 * listeners only log status changes.
		 */
		void setAudioEffectEnabled(AudioRecord audioRecord, Class<? extends AudioEffect> clazz, boolean available, boolean enable) {
			String fxName = clazz.getSimpleName();
			AppLog.d(TAG, "Want to set enabled of " + fxName + enable);

			if (!available) {
				AppLog.d(TAG, fxName + " is NOT available");
				return;
			}

			AppLog.d(TAG, fxName + " is available");
			int audioSessionId = audioRecord.getAudioSessionId();
			AppLog.d(TAG, "audioSessionId="+audioSessionId);

			AudioEffect fx;
			if (clazz == AutomaticGainControl.class) {
				fx = AutomaticGainControl.create(audioSessionId);
			} else if (clazz == AcousticEchoCanceler.class) {
				fx = AcousticEchoCanceler.create(audioSessionId);
			} else if (clazz == NoiseSuppressor.class) {
				fx = NoiseSuppressor.create(audioSessionId);
			} else {
				throw new RuntimeException("Unknown fx class passed: " + fxName);
			}

			if (fx == null) {
				AppLog.d(TAG, fxName + ".create() returns null");
				return;
			}

			fx.setControlStatusListener((effect, controlGranted) -> {
				AppLog.d(TAG, fxName + " @@onControlStatusChange effect=" + effect + " controlGranted=" + controlGranted);
			});

			fx.setEnableStatusListener((effect, enabled) -> {
				AppLog.d(TAG, fxName + " @@onEnableStatusChange effect=" + effect + " enabled=" + enabled);
			});

			{
				boolean enabled = fx.getEnabled();
				AppLog.d(TAG, fxName + " before setEnabled, it was enabled="+enabled);

				// setEnabled returns a status code that is only logged; a refusal does not stop
				// recording.
				int enabledState = fx.setEnabled(enable);
				AppLog.d(TAG, fxName + " after setEnabled enabledState=" + enabledState);
			}
		}

		
		/**
		 * Cuma boleh dipanggil saat pause/stop dari dalam recorder thread.
		 */
		private void releaseRecorderForPauseStop() {
			// The null check lets this run both when pausing and again in run()'s finally, without
			// stopping a recorder that was already released.
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		}

		/** Recording thread. */
		@Override
		public void run(){
			// Main loop of the reader. Each pass picks an action from paused_ and stopRequested_,
			// reads one block into the queue, and runs the periodic checks that can turn into a
			// stop. The loop ends only through the stop branch, which first queues the
			// end-of-stream block for the EncodeThread.
			AppLog.d(TAG, "### run ###");
			// Taking the permit here makes waitForFinish() wait; the EncodeThread releases it when
			// its run finishes.
			semaFree_.acquireUninterruptibly();
			setThreadPriorityIgnoringException(Process.THREAD_PRIORITY_AUDIO);
			
			// Read by the EncodeThread at the end to set the file's last-modified time.
			startTime_ = new Date();
			
			final PowerManager.WakeLock wakeLock;
			{
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// Unknown wakelock types fall back to a partial wake lock. The lock is not
				// reference counted, so the single release in finally frees it whatever happens.
				final int wakelockFlags = wakelockTypeToFlags(recordSettings_.wakelockType);
				try {
					wakeLock = pm.newWakeLock(wakelockFlags, TAG);
					wakeLock.setReferenceCounted(false);
					wakeLock.acquire();
				} catch (Exception e) {
					throw new RuntimeException("exception in getting wakelock flags=" + wakelockFlags);
				}
			}
			
			// 0 means unlimited. Otherwise the limit in seconds is converted to shorts with long
			// arithmetic; for example, 600 s at 88200 shorts per second is 52,920,000.
			final long trialLimitShorts;
			{
				int trialLimit = recordSettings_.maxTrialRecordSeconds;
				if (trialLimit == 0) trialLimitShorts = 0; // no limit
				else trialLimitShorts = ((long) trialLimit) * recordSettings_.shortsPerSecond();
			}
			
			// Debug options are read once per run, so a change takes effect at the next recording.
			final boolean checkStereoPairs = Preferences.getBoolean("rahasia_checkStereoPairs", false);
			final boolean messRightChannel = Preferences.getBoolean("rahasia_messRightChannel", false);
			final int numChannels = recordSettings_.numChannels();
			
			try {
				main_loop:
				while (true) {
					// ### LOOP PRE-CONDITION:
					// 1. kalau error, shortsRead_ adalah SEBELUM error terjadi.
					AppLog.d(TAG, "[Main loop of SlurpThread] <sr=" + shortsRead_ + ((stopRequested_) ? (" stopRequested_=true") : "") + (paused_ ? " paused_=true" : ""));

					// 0 reads, 1 pauses, and 2 or 3 stop, so a stop request wins over a pause.
					int desiredState = (paused_ ? 1 : 0) + (stopRequested_ ? 2 : 0);
					switch (desiredState) {
					case 1: { // pause
						// ### PAUSED
						
						AppLog.d(TAG, "waiting on pauseSema");
						
						// The recorder is released before waiting, so the microphone is free while
						// paused. Acquiring and then immediately releasing pauseSema_ blocks until
						// setPaused(false) or requestStop() returns the permit.
						releaseRecorderForPauseStop();
						AppLog.d(TAG, "recorder is stopped because of pause");
						
						pauseSema_.acquireUninterruptibly();
						pauseSema_.release();
						
						// ### CONDITION: user melakukan resume
						Object startReturn = newAudioRecordParams.startAudioRecord();
						// If the recorder cannot be rebuilt, the user is told and setPaused(true)
						// takes the permit again. The next pass then waits at the gate instead of
						// reading from a null recorder.
						if (startReturn instanceof Long) {
							error_ = (long) startReturn;
							AppLog.d(TAG, "startAudioRecord after pause returns an error: 0x" + Long.toHexString(error_));
							
							listener_.onRecordingInterruptedShowMessage(context, context.getString(R.string.recording_resume_failed, error_), false);
							setPaused(true);
							continue;
						}
						recorder = (AudioRecord) startReturn;
						
						AppLog.d(TAG, "passed through pauseSema");
						break;
					}
					case 2:
					case 3: { // Stop already requested
						// The sentinel comes from the pool like any other block; only its flag
						// matters to the EncodeThread.
						Block block = blockPool_.acquire(++blockId);

						block.flag = 2; // end of stream
						
					put_the_sentinel:
						while (true) {
							try {
								// put waits until there is room and is retried after interrupts.
								// Without the sentinel, the EncodeThread would wait in take()
								// forever and semaFree_ would never be released.
								blockQueue_.put(block);
								break put_the_sentinel;
							} catch (InterruptedException e) {
								AppLog.w(TAG, "InterruptedException when putting sentinel block. Trying again!");
							}
						}
						break main_loop;
					}
					case 0: { // No need to stop or pause: Do reading
						Block block = blockPool_.acquire(++blockId);
						
						boolean enqueued = false;
						read_block:
						try {
							// Blocks until up to data.length shorts arrive; a negative result is
							// an AudioRecord error code.
							block.len = recorder.read(block.data, 0, block.data.length);
							
							// On a read error the flags are set and continue returns to the loop,
							// whose next pass takes the stop branch. The finally below returns the
							// unused block to the pool.
							if (block.len < 0) {
								AppLog.d(TAG, "AudioRecord read error: " + block.len);
								error_ = U.errorCode(3, block.len);
								listener_.onRecordingInterruptedShowMessage(context, "AudioRecord read error: 0x" + Long.toHexString(error_), false);
								stopRequested_ = true;
								stoppedSuddenlyReason_ = StoppedSuddenlyReason.audio_read_error;
								continue;
							}
							
							block.flag = 1; // audio data
							
							// Duration of this block in milliseconds; for example, 8816 shorts at
							// 88200 shorts per second is about 99.95 ms.
							trc_delta_ += block.len * 1000D / recordSettings_.shortsPerSecond();
							shortsRead_ += block.len;
							
							// offer never waits, so a slow encoder cannot stall the reader. A
							// rejected block is missing from the file even though shortsRead_
							// already counts it, and the finally returns it to the pool.
							if (!blockQueue_.offer(block)) {
								AppLog.w(TAG, "Audio block " + blockId + " is discarded (not encoded)! Buffer overflow.");
								break read_block; // block gak ter-queue. Jangan pake block ini lagi.
							}
							// From here on the EncodeThread owns the block and returns it to the
							// pool, so the finally must not.
							enqueued = true;
							
							// Debug options for stereo recordings
							if (numChannels == 2) {
								if (messRightChannel) {
									short[] samples = block.data;
									int len = block.len;
									// Debug option: flips bits of every right-channel sample with
									// a fixed mask.
									for (int i = 1; i < len; i += 2) { // odd indices are the right channel samples
										samples[i] = (short) (samples[i] ^ 0x3737);
									}
								}
								
								// Debug option: shows the share of frames whose left and right
								// samples are equal, for example 4408 of 4408 pairs is 100%. The
								// len > 1 check keeps len / 2 from being 0 in the division.
								if (checkStereoPairs) {
									short[] samples = block.data;
									int len = block.len;
									final String message;
									if (len > 1) {
										int countEqualStereoPairs = checkStereoPairsEqual(samples, len);
										message = "stereo equal pairs: " + countEqualStereoPairs + "/" + (len / 2) + " (" + countEqualStereoPairs * 100 / (len / 2) + "%)";
									} else {
										message = "block len is " + len;
									}
									// A Toast must be used on the main thread, so the update is
									// posted there and a single Toast is reused.
									mainThreadHandler.post(() -> {
										if (checkStereoPairsToast == null) {
											checkStereoPairsToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
										}
										checkStereoPairsToast.setText(message);
										checkStereoPairsToast.show();
									});
								}
							}
							
							// peak for the level display: left channel in the low 16 bits, right channel in the high 16 bits
							{
								int peak;
								// Stereo peaks are unpacked, scaled by gainMult, clamped to 32767
								// and repacked. For example, peak2chan 0x20001000 with gain 2
								// gives m1 8192 and m2 16384, which pack to 0x40002000. Mono sets
								// the high 16 bits to all ones.
								if (numChannels == 2) {
									int peak2chan = calculatePeakFastStereo(block.data, block.len);
									float gainMult = recordSettings_.gainMult;
									int m1 = (int) ((peak2chan & 0x0000ffff) * gainMult);
									int m2 = (int) (((peak2chan & 0xffff0000) >>> 16) * gainMult);
									if (m1 > 32767) m1 = 32767;
									if (m2 > 32767) m2 = 32767;
									peak = m1 | (m2 << 16);
								} else {
									int m1 = (int)(calculatePeakFastMono(block.data, block.len) * recordSettings_.gainMult);
									if (m1 > 32767) m1 = 32767;
									peak = m1 | 0xffff0000;
								}
								
								peak_ = peak;
							}
						} finally {
							// Runs on every exit from the try, including continue and break
							// read_block.
							if (!enqueued) {
								blockPool_.release(block);
							}
						}

						// cek disk != penuh setiap 50 block
						if (blockId % 50 == 49) {
							File dir = U.getRecordingDir();
							// Runs on blocks 49, 99, 149 and so on, about every 5 s with 0.1 s
							// blocks; shifting by 20 turns bytes into MiB. Passing the check also
							// adds the accumulated milliseconds to Prefkey.trc.
							long freeSpaceMb = FreeSpace.getFreeSpace(dir.getAbsolutePath()) >> 20;

							if (freeSpaceMb < recordSettings_.minSpaceMb) {
								String msg = context.getString(R.string.free_space_is_now_below_number_mb_recording_has_been_stopped, recordSettings_.minSpaceMb);
								listener_.onRecordingInterruptedShowMessage(context, msg, false);
								stopRequested_ = true;
								stoppedSuddenlyReason_ = StoppedSuddenlyReason.free_space;
								continue;
							} else {
								Preferences.setLong(Prefkey.trc, Preferences.getLong(Prefkey.trc, 0L) + trc_delta_);
								trc_delta_ = 0;
							}
						}
						
						// cek apakah sudah melebihi limit trial (kalau bukan full version)
						if (trialLimitShorts != 0 && shortsRead_ > trialLimitShorts) {
							// The trial limit uses strictly greater, while the stop timer below
							// uses greater-or-equal.
							listener_.onRecordingInterruptedShowMessage(context, context.getString(R.string.recording_limit_is_reached_get_the_full_version_for_unlimited_recording), false);
							stopRequested_ = true;
							stoppedSuddenlyReason_ = StoppedSuddenlyReason.trial_limit;
							continue;
						}
						
						// cek apakah durasi melebihi timer yang distel user
						{
							final int timer = recordSettings_.stopTimerSeconds;
							if (timer != 0) {
								// For example, a 60 s timer at 88200 shorts per second stops the
								// recording once 5,292,000 shorts have been read.
								long timerShorts = ((long) timer) * recordSettings_.shortsPerSecond();
								if (shortsRead_ >= timerShorts) {
									stopRequested_ = true;
									stoppedSuddenlyReason_ = StoppedSuddenlyReason.stop_timer;
									continue;
								}
							}
						}
						
						// cek apakah terjadi IO error di encoding thread
						// kalau iya, notify dan stop!
						if (encoderIoError_ != null) {
							// The EncodeThread has already left its loop after an IOException, so
							// the reader stops too and tells the user the exception message.
							listener_.onRecordingInterruptedShowMessage(context, context.getString(R.string.recording_stopped_io_error) + CommonIoStrings.doubleNewline + encoderIoError_.getMessage(), false);
							stopRequested_ = true;
							stoppedSuddenlyReason_ = StoppedSuddenlyReason.encoder_io_error;
							continue;
						}
						
						
						// Leaves only the switch; the while loop goes on to the next read.
						break; // quiet output
					}} // switch
				} // while

			} finally {
				// Releases the recorder and the wake lock even when the loop threw.
				releaseRecorderForPauseStop();
				
				wakeLock.release();
				AppLog.d(TAG, "finally-nya beres deh.");
			}
			
			AppLog.d(TAG, "### run selesai ###");
		}
	}

	/**
	 * Created and used only inside runnables posted to mainThreadHandler.
	 */
	Toast checkStereoPairsToast;
	Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	/**
	 * Base of the per-format encoders. file_init() and then encoder_init() must succeed before
	 * start(). run() then calls encoder_encode_first() once, encoder_encode_block() for each audio
	 * Block from the queue, and encoder_encode_last() after the end-of-stream Block, polling
	 * outputSize() to update outputSize_ and to decide when to flush. encoder_cancel() and
	 * file_cancel() undo a successful init when a later step fails.
	 */
	public abstract class EncodeThread extends Thread {
		private final String TAG = EncodeThread.class.getSimpleName();
		protected File file;
		/**
		 * Sum of per-channel sample counts encoded so far, one per frame; the basis of
		 * getEncodedDurationSeconds().
		 */
		private long allChannelsSamples;
		
		/**
		 * Opens recordSettings_.filename for writing, appending when recordSettings_.append is set
		 * and refusing to overwrite an existing file otherwise. It tries a RandomAccessFile first;
		 * if that throws and the format can be written in one forward pass, it falls back to
		 * MediaFileHack.openOutputStream. On success the stream, plus the RandomAccessFile when
		 * there is one, go to the subclass; on failure error_ is set and the method returns false.
		 */
		public boolean file_init() {
			AppLog.d(TAG, "### file_init ###");
			try {
				File file = new File(recordSettings_.filename);

				if (file.exists() && !recordSettings_.append) {
					throw new IOException("Trying to overwrite an existing file without append (continue)");
				}
				
				// True only when the file is neither appended to nor needs seeking, which are the
				// cases where a forward-only stream is enough.
				boolean mediafilehack_storage_framework_model_writes_atomic = !recordSettings_.append && !recordSettings_.filetype.needSeek;
				
				// first try to use normal java api
				RandomAccessFile raf = null;
				BufferedOutputStream os;
				try {
					raf = new RandomAccessFile(file, "rw");
					if (recordSettings_.append) {
						// Appending positions the pointer at the end of the file; otherwise the
						// file is truncated so that no old bytes remain past the new data.
						raf.seek(raf.length());
					} else {
						raf.setLength(0);
					}
					
					// The FileOutputStream shares the RandomAccessFile's descriptor and therefore
					// its file position. This lets WAV and FLAC seek through raf and keep writing
					// through the stream, and the wrapper closes raf together with the stream.
					os = new RafHoldingBufferedOutputStream(new FileOutputStream(raf.getFD()), 8192, raf);
				} catch (IOException e) {
					if (mediafilehack_storage_framework_model_writes_atomic) {
						OutputStream mediafilehack_os = MediaFileHack.openOutputStream(App.context, file);
						if (mediafilehack_os == null) {
							error_ = U.errorCode(4, 0);
							return false;
						}
						
						// The fallback stream has no RandomAccessFile, so raf is closed and set to
						// null.
						IOUtils.closeQuietly(raf);
						raf = null;
						os = new BufferedOutputStream(mediafilehack_os, 8192);
					} else {
						throw e;
					}
				}
				
				this.file = file;
				
				{
					boolean outputHandledByEncoder = recordSettings_.filetype.outputHandledByEncoder;
					// When the encoder writes the file itself, both handles are closed and only
					// the File in file is kept; otherwise the handles go to the subclass.
					if (outputHandledByEncoder) {
						IOUtils.closeQuietly(os);
						IOUtils.closeQuietly(raf);
					} else {
						// RandomOutputHandlingEncodeThread extends OutputHandlingEncodeThread, so
						// it must be tested first for it to also receive raf.
						if (this instanceof RandomOutputHandlingEncodeThread) {
							RandomOutputHandlingEncodeThread rohet = (RandomOutputHandlingEncodeThread) this;
							rohet.setOutputStream(os, raf);
						} else if (this instanceof OutputHandlingEncodeThread) {
							OutputHandlingEncodeThread ohet = (OutputHandlingEncodeThread) this;
							ohet.setOutputStream(os);
						}
					}
				}
				
				// at this point, file is succussfully opened. First, remember this filename
				Preferences.setString(Prefkey.lastRecordingFilename, recordSettings_.filename);
				
				return true;
			} catch (IOException e) {
				AppLog.e(TAG, "eror di init: IOException", e);
				error_ = U.errorCode(99, 0);
				return false;
			}
		}
		
		/**
		 * Inisialisasi encoder.
		 * @return
		 */
		public abstract boolean encoder_init();
		
		/**
		 * Dipanggil sebelum memanggil {@link #encoder_encode_block(Block)} untuk yang pertama kali.
		 */
		public abstract void encoder_encode_first() throws IOException;

		public abstract void encoder_encode_block(Block block) throws IOException;

		public abstract void encoder_encode_last() throws IOException;
		
		public abstract void encoder_cancel();

		/**
		 * Undoes file_init() after a later init step fails. It closes the subclass stream and
		 * deletes the file unless appending, so an existing recording that was to be continued is
		 * kept.
		 */
		public void file_cancel()  {
			if (this instanceof OutputHandlingEncodeThread) {
				((OutputHandlingEncodeThread) this).close();
			}
			if (!recordSettings_.append) {
				file.delete();
			}
			file = null;
		}
		
		public abstract long outputSize();
		
		/**
		 * Frames divided by the sample rate; for example, 441000 frames at 44100 Hz is 10 s.
		 */
		protected float getEncodedDurationSeconds() {
			return (allChannelsSamples) / ((float) recordSettings_.samplerate);
		}
		
		/**
		 * Encoder loop that runs until the end-of-stream Block and then finishes the file. An
		 * IOException is reported through notifyEncoderIoError(), which makes the SlurpThread
		 * stop. semaFree_ is always released, and after a normal end or an IOException,
		 * onRecordingStop is called with the totals.
		 */
		@Override public void run() {
			AppLog.d(TAG, "### run ###");
			setThreadPriorityIgnoringException(-1);
			
			try {
				encoder_encode_first();

				// Counts any header bytes that encoder_encode_first() wrote.
				outputSize_ = outputSize();
				long outputSizeOnLastFlush = 0;
				
				while (true) {
					AppLog.d(TAG, "[Main loop of EncodeThread] <os=" + outputSize_ + "> blockQueue_.size=" + blockQueue_.size());
					if (stopRequested_) {
						AppLog.d(TAG, "sudah stop requested, tapi masih enkod untuk ngabisin queue sebesar " + blockQueue_.size());
					}
					
					Block block = null;
					// take() is retried after interrupts so that no Block is skipped.
					while (block == null) {
						try {
							block = blockQueue_.take();
						} catch (InterruptedException e) {
							AppLog.w(TAG, "queue take interrupted, coba lagi");
						}
					}
					
					if (block.flag == 1) { // audio data
						// ==========================================================================
						// UTAMA: Kasih ke encoder taruh output di os_
						float gainMult_ = recordSettings_.gainMult;
						// Fixed-point gain: imult is the gain times 256, rounded, and each sample
						// is multiplied, shifted right by 8 and clamped to 16 bits. For example,
						// gain 1.5 gives 384; 30000 becomes 45000 and is clamped to 32767, and
						// -1000 becomes -1500.
						if (gainMult_ != 1.0f) {
							int imult = (int) (gainMult_ * 256.0f + 0.5f);
							short[] blockData = block.data;
							int blockLen = block.len;
							for (int i = 0; i < blockLen; i++) {
								int multednumber = (blockData[i] * imult) >> 8;
								if (multednumber > 32767) multednumber = 32767;
								else if (multednumber < -32768) multednumber = -32768;
								blockData[i] = (short) multednumber;
							}
						}

						// Debug option: replaces the block with alternating runs of 100 large
						// positive and 100 large negative values.
						if (Preferences.getBoolean(Prefkey.rahasia_encodeLoudSignals)) {
							AppLog.d(TAG, "[encodeLoudSignals] block id=" + block.id + " len=" + block.len);

							boolean doneLoud = false;

							int blocklen = block.len;
							for (int i = 0; i < blocklen; i++) {
								short[] blockData = block.data;

								if (i % 100 == 0) doneLoud = !doneLoud;

								if (doneLoud) {
									blockData[i] = (short) (32500 + i);
								} else {
									blockData[i] = (short) (-32500 - i);
								}

							}
						}
						
						final int allChannelsShorts = block.len;
						final int everyChannelShorts = allChannelsShorts / recordSettings_.numChannels();
						// Counted before encoding, so the duration-based estimate in outputSize()
						// already includes this block.
						allChannelsSamples += everyChannelShorts;

						encoder_encode_block(block);
						
						// flush every time more than 64000 bytes have been written since the last flush
						{
							// Flushes once more than 64000 bytes have been produced since the last
							// flush, for example after blocks of 30000 and then 40000 bytes. The
							// mark moves even for subclasses without a stream, so the check is not
							// repeated on every block.
							outputSize_ = outputSize();
							long realOutputSizeOfEncodeBlock = outputSize_ - outputSizeOnLastFlush;
							if (realOutputSizeOfEncodeBlock > 64000) {
								if (this instanceof OutputHandlingEncodeThread) {
									AppLog.d(TAG, "Flushing after writing a block: " + realOutputSizeOfEncodeBlock + " bytes");
									OutputHandlingEncodeThread ohet = (OutputHandlingEncodeThread) this;
									ohet.flush();
								}
								
								outputSizeOnLastFlush = outputSize_;
							}
						}

					} else if (block.flag == 2) { // end of stream
						AppLog.d(TAG, "Going out of EnkodThread main loop.");
						break;
					} else {
						// Any other flag throws a RuntimeException, which the IOException handler
						// below does not catch; the finally still releases semaFree_.
						throw new RuntimeException(AviStrings.invalidBlockFlagMessage + block.id + ": " + block.flag);
					}
					
					blockPool_.release(block);
				}
				
				// Zeroed so that the level display reads silence once the audio is over.
				peak_ = 0; // force zero, it's the end.

				encoder_encode_last(); // output segala macem metadata
				
				{
					// The same flush rule is applied to the trailing output of
					// encoder_encode_last().
					outputSize_ = outputSize();
					long realOutputSizeOfEncodeLast = outputSize_ - outputSizeOnLastFlush;
					if (realOutputSizeOfEncodeLast > 64000) {
						if (this instanceof OutputHandlingEncodeThread) {
							AppLog.d(TAG, "Flushing after the last block: " + realOutputSizeOfEncodeLast + " bytes");
							OutputHandlingEncodeThread ohet = (OutputHandlingEncodeThread) this;
							ohet.flush();
						}
					}
				}

				// Kalau outputHandledByEncoder false maka close os_ disini
				if (!recordSettings_.filetype.outputHandledByEncoder) {
					// Closing flushes and closes the stream and, for a
					// RandomOutputHandlingEncodeThread, the RandomAccessFile as well.
					if (this instanceof OutputHandlingEncodeThread) {
						((OutputHandlingEncodeThread) this).close();
					}
				}

				Tracker.trackEvent("rec_end", new Pair<>(MiscStrings.durationInSecondsKey, getTotalDurationInSeconds()));
				
				// Set last modified sesuai dengan startTime
				long lastModified = startTime_.getTime();
				// Stamps the file with the recording start; File.setLastModified rejects negative
				// times, hence the check.
				if (lastModified >= 0) {
					file.setLastModified(lastModified);
				}
			} catch (IOException e) {
				// The stream is closed here, and the SlurpThread sees encoderIoError_ on its next
				// block and stops with encoder_io_error.
				AppLog.e(TAG, "@@run IO error when encoding", e);
				RecordThreadGroup.this.notifyEncoderIoError(e);
				if (this instanceof OutputHandlingEncodeThread) {
					((OutputHandlingEncodeThread) this).close();
				}
			} finally {
				// Released even on an exception, so waitForFinish() does not hang on a failed
				// encoder.
				semaFree_.release();
			}
			
			// The callback below runs on this encoder thread; stoppedSuddenlyReason_ is null after
			// a normal stop.
			AppLog.d(TAG, "### run selesai ###");
			
			// ########## CALLBACK KE aktiviti/fragment
			listener_.onRecordingStop(getTotalDurationInSeconds(), getTotalOutputSize(), recordSettings_, stoppedSuddenlyReason_);
		}
	}
	
	/**
	 * Encodes AAC-LC with MediaCodec and writes it through MediaMuxer, which opens the file by its
	 * path, so encoder_init() needs the file set by file_init(). The muxer track is added and the
	 * muxer started when the codec first reports its output format. encoder_encode_last() drains
	 * the codec to end-of-stream before stopping both.
	 */
	class MediaMuxerMpeg4AacEncodeThread extends EncodeThread {
		public final String TAG = MediaMuxerMpeg4AacEncodeThread.class.getSimpleName();
		private MediaCodec codec;
		private ByteBuffer[] codecInputBuffers; // bisa null, kalau api>=21
		private ByteBuffer[] codecOutputBuffers; // bisa null, kalau api>=21
		/**
		 * Valid only once the output-format change has added the track.
		 */
		private int muxerTrackIndex = -1;
		private MediaMuxer muxer;
		private boolean muxerStarted;
		private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		/**
		 * Frames queued to the codec so far; the basis of the presentation timestamps.
		 */
		private int allChannelsSampleCount = 0;
		private long outputSize = 0;
		private int encodeBlockCallNumber = 0;

		@Override public boolean encoder_init() {
			final String ERROR_MARKER = TrackSelectionStrings.encoderInitMarker;
			try {
				MediaCodec codec = this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC); // kept at once, so encoder_cancel releases it if init fails
				
				final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, recordSettings_.samplerate, recordSettings_.numChannels());
				format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
				// KEY_BIT_RATE is in bits per second, so the bitrate setting is multiplied by
				// 1000.
				format.setInteger(MediaFormat.KEY_BIT_RATE, recordSettings_.bitrate * 1000);
				
				AppLog.d(TAG, "MediaFormat: " + format);
				
				codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				codec.start();
				MediaMuxer muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

				codecInputBuffers = null;
				codecOutputBuffers = null;
				this.muxer = muxer;
				AppLog.d(TAG, "@@encoder_init input buffers and output buffer counts not known because of api21");

				return true;
			} catch (IllegalStateException e) {
				AppLog.e(TAG, ERROR_MARKER, e);
				error_ = U.errorCode(5, 0);
				return false;
			} catch (Exception e) {
				AppLog.e(TAG, ERROR_MARKER, e);
				error_ = U.errorCode(6, 0);
				return false;
			}
		}
		
		@Override public void encoder_encode_first() {
		}
		
		/**
		 * Feeds the block through codec input buffers until every short is queued, and after each
		 * input step drains whatever output is ready into the muxer. Each input buffer takes up to
		 * limit / 2 shorts, so one block may span several buffers.
		 */
		@Override public void encoder_encode_block(Block block) {
			int encodeBlockCallNumber = this.encodeBlockCallNumber;
			this.encodeBlockCallNumber += 1;
			
			int encodedXOffset = 0; // offset dalam shorts, sesuai dengan allChannelsSampleCount
			int outputBytes = 0;
			int inputLoop = 0;
			while (encodedXOffset < block.len) {
				final int bufferIndex = inputLoop; inputLoop += 1;
				{
					// [input step]
					int inputBufferIndex = codec.dequeueInputBuffer(200_000);
					// When no input buffer arrives within 200 ms, encodedXOffset is not advanced,
					// so the same shorts are offered again on the next pass.
					if (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						AppLog.w(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [input] Input buffer not yet available. Audio data will be discarded!!!");
					} else {
						final ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
						
						// fill inputBuffer with valid data (block to inputBuffer, filling shorts)
						final int maxShortsPossibleInDstBuffer = inputBuffer.limit() / 2;
						final int numShortsToEncode = Math.min(maxShortsPossibleInDstBuffer, block.len - encodedXOffset);
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [input] Putting " + numShortsToEncode + " shorts, " + encodedXOffset + ".." + (encodedXOffset + numShortsToEncode) + DiagnosticStrings.ofSeparator + block.len + " (buffer.limit=" + inputBuffer.limit() + ", maxShorts=" + maxShortsPossibleInDstBuffer +")");
						
						inputBuffer.asShortBuffer().put(block.data, encodedXOffset, numShortsToEncode);
						final int numBytesToEncode = numShortsToEncode * 2;
						// Presentation time in microseconds from the frames queued so far; for
						// example, 44100 frames at 44100 Hz give 1,000,000.
						codec.queueInputBuffer(inputBufferIndex, 0 /* offset */, numBytesToEncode, allChannelsSampleCount * 1_000_000L / recordSettings_.samplerate, 0 /* flags */);
						allChannelsSampleCount += numShortsToEncode / recordSettings_.numChannels();
						encodedXOffset += numShortsToEncode;
					}
				}
				
				// feed the muxer loop
				for (int outputLoop = 0; ; outputLoop++) {
					// [output step]
					int outputBufferIndex = codec.dequeueOutputBuffer(info, 100);
					// The 100 µs wait keeps the drain short, and INFO_TRY_AGAIN_LATER ends it
					// until the next input step.
					if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] Output not ready.");
						break;
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // (format of the data such as sample-rate, channel count, etc) changed
						// The output format must arrive once and before any data. It adds the
						// track and starts the muxer, and a second format change throws.
						if (muxerStarted) throw new RuntimeException("format changed twice");
						
						MediaFormat newFormat = codec.getOutputFormat();
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] encoder output format changed: " + newFormat);
						
						muxerTrackIndex = muxer.addTrack(newFormat);
						muxer.start();
						muxerStarted = true;
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) { // all of the old buffers from the previous set of data is invalid		
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] INFO_OUTPUT_BUFFERS_CHANGED old output buffer count: " + codecOutputBuffers.length);
						codecOutputBuffers = codec.getOutputBuffers();
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] INFO_OUTPUT_BUFFERS_CHANGED new output buffer count: " + codecOutputBuffers.length);
					} else {
						final ByteBuffer encodedData = codec.getOutputBuffer(outputBufferIndex);
						
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] encodedOffset="+outputBytes+" size=" + info.size);
						
						// Codec-config buffers are dropped by zeroing their size, since the muxer
						// receives that data through the format passed to addTrack.
						if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] ignoring BUFFER_FLAG_CODEC_CONFIG");
							info.size = 0;
						}
						
						if (info.size != 0) {
							if (!muxerStarted) {
								throw new RuntimeException("muxer hasn't started");
							}
							
							muxer.writeSampleData(muxerTrackIndex, encodedData, info);
							outputBytes += info.size;
							AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] sent " + info.size + " bytes to muxer");
						}
						
						codec.releaseOutputBuffer(outputBufferIndex, false /* render */);
						
						if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] dequeued output EOS.");
							break;
						}
						AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + "/" + bufferIndex + " [output " + outputLoop + "] Still no output EOS, grabbing another output buffer.");
					} // dequeueOutputBuffer
				} // feed the muxer loop (2nd loop)
			} // outer input loop

			AppLog.d(TAG, "@@encoder_encode_block #" + encodeBlockCallNumber + CrashlyticsKtxStrings.summaryInputPrefix + block.len + ", bytes=" + (block.len * 2) + ") output(bytes=" + outputBytes + ")");

			outputSize += outputBytes;
		}
		
		/**
		 * Signals end of stream with an empty input buffer, then waits with no timeout for each
		 * output buffer until the end-of-stream flag appears. It stops and releases the muxer
		 * before the codec; stopping the muxer finishes the MP4 file.
		 */
		@Override public void encoder_encode_last() {
			// input step: notify end of stream to input.
			{
				int inputBufferIndex = codec.dequeueInputBuffer(-1); // blocking until input buffer available
				if (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					AppLog.w(TAG, "@@encoder_encode_last This should not happen!!!");
				} else {
					// this indicates the end of stream!
					codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM /* only specify this */);
					AppLog.d(TAG, "@@encoder_encode_last queued input EOS.");
				}
			}
			
			int outputBytes = 0;
			
			// the muxer loop
			{
				int outputLoop = 0;
				while (true) {
					// output step
					final int bufferIndex = outputLoop; outputLoop += 1;
					final int outputBufferIndex = codec.dequeueOutputBuffer(info, -1); // will block
					
					if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] Should not happen INFO_TRY_AGAIN_LATER");
						break;
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // (format of the data such as sample-rate, channel count, etc) changed		
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] Should not happen INFO_OUTPUT_FORMAT_CHANGED. New output format: " + codec.getOutputFormat());
						break;
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) { // all of the old buffers from the previous set of data is invalid
						// setup new buffers
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] Probably happen, trying with new buffers. old output buffer count: " + codecOutputBuffers.length);
						codecOutputBuffers = codec.getOutputBuffers();
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] INFO_OUTPUT_BUFFERS_CHANGED new output buffer count: " + codecOutputBuffers.length);
					} else {
						final ByteBuffer encodedData = codec.getOutputBuffer(outputBufferIndex);
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] encodedOffset="+outputBytes+" size=" + info.size);
						
						if (info.size != 0) {
							muxer.writeSampleData(muxerTrackIndex, encodedData, info);
							outputBytes += info.size;
							AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] sent " + info.size + FragmentStrings.bytesToMuxerSuffix);
						}
						
						codec.releaseOutputBuffer(outputBufferIndex, false /* render */);
						
						if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] dequeued output EOS.");
							break;
						}
						AppLog.d(TAG, DropboxStrings.encodeLastOutputPrefix + bufferIndex + "] Still no output EOS, grabbing another output buffer.");
					}
				} // sampai end of stream
				
				AppLog.d(TAG, "@@encoder_encode_last [summary] output bytes=" + outputBytes);
			}
			
			outputSize += outputBytes;
			
			AppLog.d(TAG, "@@encoder_encode_last [muxer] Almost calling muxer.stop(). muxerStarted="+muxerStarted+", muxerTrackIndex="+muxerTrackIndex);
			
			muxer.stop();
			muxer.release();
			codec.stop();
			codec.release();
		}
		
		/**
		 * Releases what encoder_init() created, for the case where a later init step fails.
		 */
		@Override public void encoder_cancel() {
			if (muxer != null) {
				muxer.release();
			}
			if (codec != null) {
				codec.release();
			}
		}
		
		@Override public long outputSize() {
			// estimate: written bytes plus 96 bytes per encoded second
			final float durationSeconds = getEncodedDurationSeconds();
			// For example, 160000 bytes written over 10 s of encoded audio give 160960.
			return outputSize + ((long)(durationSeconds * 96));
		}
	}
	
	/**
	 * Writes a 44-byte PCM WAV header with placeholder sizes, then raw little-endian samples, and
	 * patches the two size fields through raf_ at the end. It therefore needs the RandomAccessFile
	 * that file_init() provides.
	 */
	class WavEncodeThread extends RandomOutputHandlingEncodeThread {
		public final String TAG = WavEncodeThread.class.getSimpleName();
		/**
		 * 100000 bytes hold 50000 shorts, so a Block longer than that would overflow shortBuffer.
		 */
		private final byte[] encodedBuf = new byte[100000];
		private final ShortBuffer shortBuffer = ByteBuffer.wrap(encodedBuf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		private long outputSize = 0;
		private int subchunk2bytes = 0;
		
		@Override public boolean encoder_init() { return true; }
		
		@Override public void encoder_encode_first() throws IOException {
			// The ByteBuffer is little-endian, and each putChar writes a 16-bit field. Both size
			// fields start as -1 until encoder_encode_last() fills them in.
			final byte[] header = new byte[44];
			ByteBuffer bb = ByteBuffer.wrap(header);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(new byte[] {'R', 'I', 'F', 'F'});
			bb.putInt(-1); // size total
			bb.put(new byte[] {'W', 'A', 'V', 'E'});
			bb.put(new byte[] {'f', 'm', 't', ' '});
			bb.putInt(16); // subchunk1size fixed, 16 for pcm
			bb.putChar((char) 1); // audioformat fixed to 1 for pcm (uncompressed)
			bb.putChar((char) recordSettings_.numChannels()); // numchannels
			bb.putInt(recordSettings_.samplerate); // samplerate
			bb.putInt((int) recordSettings_.getActualByterate()); // bytes per second
			bb.putChar((char) recordSettings_.bytesPerAllChannelsSample()); // "block align", or frame size
			bb.putChar((char) 16 /* bits per sample */);
			bb.put(new byte[] {'d', 'a', 't', 'a'});
			bb.putInt(-1); // subchunk2size
			
			outputSize += header.length;
			os_.write(header, 0, header.length);
		}
		
		@Override public void encoder_encode_block(Block block) throws IOException {
			// rewind restarts at byte 0, so each block's samples are converted into the start of
			// encodedBuf in little-endian order.
			shortBuffer.rewind();
			shortBuffer.put(block.data, 0, block.len);
			
			int len = block.len * 2; // 2 bytes in 16bit format
			subchunk2bytes += len;
			outputSize += len;
			os_.write(encodedBuf, 0, len);
		}
		
		@Override public void encoder_encode_last() throws IOException {
			// TODO not too good of a pattern now that we have OutputHandlingEncodeThread?
			// update header values
			os_.flush();
			// The flush above puts every buffered sample in the file, so the shared file pointer
			// is at the true end before seeking.
			long currentPos = raf_.getFilePointer();
			raf_.seek(4);
			// RandomAccessFile.writeInt is big-endian, so reverseBytes is needed to store
			// little-endian. For example, 882000 data bytes give 882036 at offset 4 and 882000 at
			// offset 40.
			raf_.writeInt(Integer.reverseBytes(36 + subchunk2bytes));
			raf_.seek(40);
			raf_.writeInt(Integer.reverseBytes(subchunk2bytes));
			// Restores the position, so the stream that shares it continues at the end of the
			// file.
			raf_.seek(currentPos);
		}
		
		@Override public void encoder_cancel() {}
		
		@Override public long outputSize() {
			return outputSize;
		}
	}

	/**
	 * Encodes FLAC with javaFlacEncoder through FlacSeekableStream, which writes via the buffered
	 * stream and seeks through raf_, letting the encoder go back and rewrite earlier bytes.
	 * Samples are converted to int and encoded in whatever amounts the encoder accepts, with the
	 * remainder carried in unencoded.
	 */
	class JavaFlacEncodeThread extends RandomOutputHandlingEncodeThread {
		final String TAG = JavaFlacEncodeThread.class.getSimpleName();
		private FLACEncoder encoder;
		private FlacSeekableStream stream;
		
		private int unencoded = 0;
		private int[] tempBuffer;
		
		class FlacSeekableStream implements FLACOutputStream {
			/**
			 * Counts every byte passed to write, including bytes rewritten after a seek.
			 */
			long size = 0;

			@Override public void write(byte b) throws IOException {
				os_.write(b);
				size++;
			}

			@Override public int write(byte[] array, int offset, int bytesWritten) throws IOException {
				os_.write(array, offset, bytesWritten);
				size += bytesWritten;
				return bytesWritten;
			}

			@Override public boolean canSeek() {
				return true;
			}

			/**
			 * Flushes before moving the shared position; otherwise buffered bytes would land at
			 * the new offset.
			 */
			@Override public long seek(long byteOffset) throws IOException {
				os_.flush();
				raf_.seek(byteOffset);
				return raf_.getFilePointer();
			}

			/**
			 * Flushes so that the pointer includes buffered bytes; the IOException is wrapped
			 * because this method cannot throw it.
			 */
			@Override public long getPos() {
				try {
					os_.flush();
					return raf_.getFilePointer();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			
			/** Not part of {@link FLACOutputStream} */
			public long size() {
				return size;
			}
		}

		/**
		 * Opening the FLAC stream writes through os_, so file_init() must have set it first.
		 */
		@Override public boolean encoder_init() {
			StreamConfiguration streamConfiguration = new StreamConfiguration();
			streamConfiguration.setChannelCount(recordSettings_.numChannels());
			streamConfiguration.setSampleRate(recordSettings_.samplerate);
			streamConfiguration.setBitsPerSample(16);

			stream = new FlacSeekableStream();
			
			encoder = new FLACEncoder();
			encoder.setStreamConfiguration(streamConfiguration);
			encoder.setOutputStream(stream);
			
			try {
				encoder.openFLACStream();
			} catch (IOException e) {
				AppLog.e(TAG, "@@encoder_init", e);
				error_ = U.errorCode(7, 0);
				return false;
			}
			
			return true;
		}

		@Override public void encoder_encode_first() {}

		@Override public void encoder_encode_block(Block block) throws IOException {
			// javaflac requires the input to be in int format. so convert the samples to int here.
			if (tempBuffer == null || tempBuffer.length < block.len) {
				// The int buffer is regrown, to twice the needed length, only when it is too
				// small, so blocks of the same size reuse it.
				tempBuffer = new int[block.len << 1];
			}
			
			{
				// copy short[] samples to int[] and give it to the encoder
				short[] in = block.data;
				int[] out = tempBuffer;
				int len = block.len;
				for (int i = 0; i < len; i++) {
					out[i] = in[i];
				}
				
				// addSamples takes per-channel sample counts, here frames, not shorts.
				int blockSamples = block.len / recordSettings_.numChannels();
				encoder.addSamples(out, blockSamples);
				unencoded += blockSamples;
				
				// Frames not yet encoded stay in the encoder and are counted in unencoded until a
				// later call or encoder_encode_last() consumes them.
				int encoded = encoder.encodeSamples(unencoded, false);
				unencoded -= encoded;
				
				AppLog.d(TAG, "@@encoder_encode_block input bytes=" + (blockSamples * recordSettings_.bytesPerAllChannelsSample()) + " output bytes=" + encoded);
			}
		}

		@Override public void encoder_encode_last() throws IOException {
			// The final flag lets the encoder finish a partial block; the call is repeated up to
			// 10 more times while frames remain.
			int encoded = encoder.encodeSamples(unencoded, true);
			unencoded -= encoded;
			
			for (int i = 0; i < 10; i++) { // try at most 10
				if (unencoded <= 0) break;
				int encodedAgain = encoder.encodeSamples(unencoded, true);
				unencoded -= encodedAgain;
			}
			
			AppLog.d(TAG, "@@encoder_encode_last unencoded: " + unencoded);
		}

		@Override public void encoder_cancel() {}

		@Override public long outputSize() {
			// Returns 0 before encoder_init() has created the stream.
			return (stream == null) ? 0L : stream.size();
		}
	}
	
	/**
	 * Ogg Vorbis through VorbisEncoder. init() fills headerBuf with the stream headers and returns
	 * their length or a negative error. encoder_encode_first() writes the headers, and each block
	 * then writes whatever encoded bytes the encoder returns.
	 */
	class OggEncodeThread extends OutputHandlingEncodeThread {
		private VorbisEncoder vorbis;
		private final byte[] headerBuf = new byte[40000];
		private int headerSize;
		private final byte[] encodedBuf = new byte[100000];
		private long outputSize = 0;
		
		@Override public boolean encoder_init() {
			vorbis = new VorbisEncoder(App.context, yuku.perekammp3.App.relinkerAppLog());
			// The quality setting is divided by 10; for example, 4 becomes 0.4.
			int headerlen = vorbis.init(recordSettings_.samplerate, recordSettings_.numChannels(), recordSettings_.vorbis_quality / 10f, headerBuf);
			if (headerlen < 0) {
				error_ = U.errorCode(8, headerlen);
				return false;
			}
			
			headerSize = headerlen;
			return true;
		}
		
		@Override public void encoder_encode_first() throws IOException {
			outputSize += headerSize;
			os_.write(headerBuf, 0, headerSize);
		}
		
		@Override public void encoder_encode_block(Block block) throws IOException {
			// The sample count passed is per channel, that is, frames.
			int bytesEncoded = vorbis.encode_block(block.data, 0, block.len / recordSettings_.numChannels(), encodedBuf);
			outputSize += bytesEncoded;
			os_.write(encodedBuf, 0, bytesEncoded);
		}
		
		@Override public void encoder_encode_last() throws IOException {
			int bytesEncoded = vorbis.encode_last(encodedBuf);
			outputSize += bytesEncoded;
			os_.write(encodedBuf, 0, bytesEncoded);
		}
		
		@Override public void encoder_cancel() {
			vorbis = null;
		}
		
		@Override public long outputSize() {
			return outputSize;
		}
	}
	
	/**
	 * MP3 through LameLib. The instance is stored only after init_params() returns 0, and
	 * encoder_encode_last() closes it after flushing.
	 */
	class Mp3EncodeThread extends OutputHandlingEncodeThread {
		public final String TAG = Mp3EncodeThread.class.getSimpleName();
		private LameLib lame;
		private final byte[] encodedBuf = new byte[100000];
		private final int encodedBufLen = encodedBuf.length;
		private long outputSize = 0;

		@Override public boolean encoder_init() {
			AppLog.d(TAG, "### encoder_init ###");
			
			LameLib lame = new LameLib(App.context, yuku.perekammp3.App.relinkerAppLog());
			lame.set_num_channels(recordSettings_.numChannels());
			lame.set_in_samplerate(recordSettings_.samplerate);
			// An outSamplerate of 0 leaves the output sample rate to the library.
			if (recordSettings_.outSamplerate != 0) lame.set_out_samplerate(recordSettings_.outSamplerate);
			lame.set_brate(recordSettings_.bitrate);
			
			int init_ret;
			init_ret = lame.init_params();
			AppLog.d("lame", "init_params ret=" + init_ret);
			if (init_ret != 0) {
				error_ = U.errorCode(2, init_ret);
				return false;
			}
			
			this.lame = lame;
			return true;
		}
		
		@Override public void encoder_encode_first() {}

		@Override public void encoder_encode_block(Block block) throws IOException {
			int bytes;
			if (recordSettings_.numChannels() == 1) {
				// Mono passes the same array as both channels with len samples; stereo passes the
				// interleaved data with len / 2 frames.
				bytes = lame.encode_buffer(block.data, block.data, block.len, encodedBuf, encodedBufLen);
			} else {
				bytes = lame.encode_buffer_interleaved(block.data, block.len >> 1, encodedBuf, encodedBufLen);
			}
			outputSize += bytes;
			os_.write(encodedBuf, 0, bytes);
		}
		
		@Override public void encoder_encode_last() throws IOException {
			// Writes the frames still buffered in the encoder before closing it.
			int bytes = lame.encode_flush(encodedBuf, encodedBufLen);
			outputSize += bytes;
			os_.write(encodedBuf, 0, bytes);
			
			lame.close();
		}
		
		/**
		 * Reached only after encoder_init() succeeded, so lame is set.
		 */
		@Override public void encoder_cancel() {
			AppLog.d(TAG, "### encoder_cancel ###");
			
			lame.close();
			lame = null;
		}
		
		@Override public long outputSize() {
			return outputSize;
		}
	}
	
	/**
	 * Sets the calling thread's priority. If that throws and a raised (negative) priority was
	 * asked for, it retries with -1; any failure is only logged.
	 */
	public static void setThreadPriorityIgnoringException(int level) {
		try {
			Process.setThreadPriority(level);
		} catch (Exception e) {
			AppLog.w(TAG, "setThreadPriorityAbaikanException kena exception (1)", e);
			if (level < 0) {
				try {
					Process.setThreadPriority(-1);
				} catch (Exception e2) {
					AppLog.w(TAG, "setThreadPriorityAbaikanException kena exception (2)", e);
				}
			}
		}
	}
	
	/**
	 * Maps the stored type 1, 2 or 3 to PARTIAL, SCREEN_DIM or SCREEN_BRIGHT wake locks; any other
	 * value is logged and treated as partial.
	 */
	public static int wakelockTypeToFlags(final int wakelockType) {
		int wakelockFlags;
		if (wakelockType == 1) {
			wakelockFlags = PowerManager.PARTIAL_WAKE_LOCK;
		} else if (wakelockType == 2) {
			wakelockFlags = PowerManager.SCREEN_DIM_WAKE_LOCK;
		} else if (wakelockType == 3) {
			wakelockFlags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
		} else {
			// should not happen
			AppLog.e(TAG, "[TEMBAK] wakelockTypeToFlags returns weird value. wakelockType=" + wakelockType, new Throwable().fillInStackTrace());
			wakelockFlags = PowerManager.PARTIAL_WAKE_LOCK;
		}
		
		return wakelockFlags;
	}

	/**
	 * Bikin encodeThread_ dan slurpThread_ baru.
	 * 
	 * @return <code>true</code> kalau berhasil, <code>false</code> kalau gagal.
	 */
	public boolean init(Context context) {
		// Prepares the file, then the encoder, then the reader, and on each failure undoes only
		// what already succeeded. A failed encoder_init() removes the file, and a failed
		// SlurpThread init also cancels the encoder; error_ holds the failure value.
		encodeThread_ = makeEncodeThread(recordSettings_.filetype);
		if (!encodeThread_.file_init()) {
			return false;
		}
		if (!encodeThread_.encoder_init()) {
			encodeThread_.file_cancel();
			return false;
		}
		
		slurpThread_ = new SlurpThread(context);
		if (!slurpThread_.init()) {
			encodeThread_.encoder_cancel();
			encodeThread_.file_cancel();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Encoders that write through an OutputStream given once by file_init(); setting it a second
	 * time throws.
	 */
	abstract class OutputHandlingEncodeThread extends EncodeThread {
		protected OutputStream os_;

		public void flush() throws IOException {
			os_.flush();
		}
		
		public void close() {
			// The quiet close and the null let close() be called again from the error and cancel
			// paths.
			IOUtils.closeQuietly(os_);
			os_ = null;
		}
		
		public void setOutputStream(OutputStream os) {
			if (os_ != null) throw new RuntimeException(Mp4Strings.outputStreamAlreadySetMessage);
			os_ = os;
		}
	}
	
	/**
	 * BufferedOutputStream that also closes the RandomAccessFile whose descriptor backs the
	 * wrapped FileOutputStream, so closing the stream releases the file.
	 */
	public static class RafHoldingBufferedOutputStream extends BufferedOutputStream {
		private final RandomAccessFile raf;
		
		public RafHoldingBufferedOutputStream(OutputStream out, int size, RandomAccessFile raf) {
			super(out, size);
			this.raf = raf;
		}
		
		@Override public void close() throws IOException {
			super.close(); // will flush first
			raf.close();
		}
	}
	
	/**
	 * Adds the RandomAccessFile for encoders that seek back to patch earlier bytes; close()
	 * releases it after the stream.
	 */
	abstract class RandomOutputHandlingEncodeThread extends OutputHandlingEncodeThread {
		protected RandomAccessFile raf_;
		
		@Override
		public void close() {
			super.close();
			IOUtils.closeQuietly(raf_);
			raf_ = null;
		}

		public void setOutputStream(OutputStream os, RandomAccessFile raf) {
			super.setOutputStream(os);
			if (raf_ != null) throw new RuntimeException("random access file can't be re-set");
			raf_ = raf;
		}
	}
	
	/**
	 * One encoder class per file type; every listed case returns.
	 */
	private EncodeThread makeEncodeThread(RecordSettings.FileType type) {
		switch (type) {
			case flac: return new JavaFlacEncodeThread();
			case mp3: return new Mp3EncodeThread();
			case wav: return new WavEncodeThread();
			case ogg: return new OggEncodeThread();
			case m4a: return new MediaMuxerMpeg4AacEncodeThread();
		}
		
		// Java needs a statement after a switch without a default, so a value not listed above
		// ends here.
		throw new RuntimeException("Should not happen: already exhaustive");
	}

	/**
	 * Count how many samples are equal (pairs) in this stereo block
	 */
	public static int checkStereoPairsEqual(short[] block, int len) {
		// Compares samples i and i+1 for every even i, that is, the left and right sample of each
		// frame; for example, {5, 5, 3, 4} with len 4 gives 1. len is expected to be even, since i
		// + 1 is read for the last even i.
		int out = 0;
		for (int i = 0; i < len; i += 2) {
			if (block[i] == block[i + 1]) {
				out += 1;
			}
		}
		return out;
	}

	/**
	 * Called on the EncodeThread; the value is picked up by the SlurpThread loop.
	 */
	public void notifyEncoderIoError(IOException e) {
		AppLog.e(TAG, "@@notifyEncoderIoError", e);
		encoderIoError_ = e;
	}

	public void waitForFinish() {
		// Passes once the EncodeThread has released the permit. It waits only if the SlurpThread
		// has already taken the permit at the start of its run.
		semaFree_.acquireUninterruptibly();
		semaFree_.release();
	}

	/**
	 * Returns true only when the state changes. Pausing takes the pause permit on the caller's
	 * thread, which blocks the SlurpThread's next pass; resuming gives the permit back.
	 */
	public boolean setPaused(boolean paused) {
		if (paused_ != paused) {
			if (paused) {
				paused_ = true;
				pauseSema_.acquireUninterruptibly();
			} else {
				paused_ = false;
				pauseSema_.release();
			}
			return true;
		}
		return false;
	}

	/**
	 * Releasing the permit wakes a paused SlurpThread, which then sees stopRequested_ and queues
	 * the end-of-stream block. paused_ stays true, which the stop branch ignores.
	 */
	public void requestStop() {
		stopRequested_ = true;
		if (paused_) pauseSema_.release();
	}

	/**
	 * Requires a successful init(). The listener is told before the threads start, and a separate
	 * thread increments the Prefkey.trs counter after a fixed delay.
	 */
	public void start() {
		listener_.onRecordingStart();
		
		slurpThread_.start();
		encodeThread_.start();
		
		new Thread() {
			@Override public void run() {
				SystemClock.sleep(5456);
				Preferences.setInt(Prefkey.trs, Preferences.getInt(Prefkey.trs, 0) + 1);
			}
		}.start();
	}

	public int getTotalDurationInSeconds() {
		// Returns 0 when the sample rate is 0 instead of dividing by a rate derived from it.
		if (recordSettings_.samplerate == 0) return 0;
		// For example, 882000 shorts at 88200 per second is 10000 ms; with 5000 ms already in an
		// appended file, the result is 15 s, rounded down.
		long durationMs = shortsRead_ * 1000 / recordSettings_.shortsPerSecond();
		return (int) ((recordSettings_.existingDurationMs + durationMs) / 1000);
	}
	
	public long getTotalOutputSize() {
		// existingFileSize covers the part written before an append.
		return outputSize_ + recordSettings_.existingFileSize;
	}
	
	/**
	 * Samples up to 370 positions of the block, stepping by 347 and wrapping around.
	 */
	static int calculatePeakFastMono(/*nonnull*/short[] data, int len) {
		// Reads about len / 16 positions, at most 370, starting at 13 and stepping by 347, folding
		// indices past the end back into range. For example, len 8816 gives 370 reads at indices
		// 13, 360, 707 and so on. Blocks shorter than 16 shorts give 0 reads and a peak of 0.
		final int doubleLen = len << 1;
		int efficientMax = len >> 4;
		int range = Math.min(370, efficientMax);
		
		int max = 0;

		for (int i = 13, imin = range; imin > 0; i += 347, imin--) {
			if (i >= len) {
				// One subtraction is enough unless the index has passed twice the length, which
				// can happen only with blocks shorter than the step; then the modulo is used.
				if (i >= doubleLen) {
					i %= len;
				} else {
					i -= len;
				}
			}

			int d = data[i];
			if (d < 0) d = -d;
			if (d > max) max = d;
		}
		
		return max;
	}
	
	/**
	 * Samples up to 185 positions per channel, stepping by 346 so each loop stays on one channel.
	 * Returns the peak of even indices in the low 16 bits and of odd indices in the high 16 bits.
	 */
	static int calculatePeakFastStereo(/*nonnull*/short[] data, int len) {
		// Two passes over the same block, one over even indices from 12 and one over odd indices
		// from 13. The step of 346 is even, and when len is even the wrap keeps the parity too, so
		// each pass stays on one channel. Each pass reads up to 185 positions, for example 185
		// when len is 8816.
		int peak1, peak2;
		
		final int doubleLen = len << 1;
		int efficientMax = len >> 4;
		int range = Math.min(185, efficientMax);
		
		int max = 0;

		for (int i = 12, imin = range; imin > 0; i += 346, imin--) {
			if (i >= len) {
				if (i >= doubleLen) {
					i %= len;
				} else {
					i -= len;
				}
			}

			int d = data[i];
			if (d < 0) d = -d;
			if (d > max) max = d;
		}
		peak1 = max;
		
		max = 0;
		for (int i = 13, imin = range; imin > 0; i += 346, imin--) {
			if (i >= len) {
				if (i >= doubleLen) {
					i %= len;
				} else {
					i -= len;
				}
			}

			int d = data[i];
			if (d < 0) d = -d;
			if (d > max) max = d;
		}
		peak2 = max;
		
		// The left peak goes in the low 16 bits and the right peak in the high 16 bits; for
		// example, 4096 and 8192 give 0x20001000.
		return (peak2 << 16) | peak1;
	}

}
