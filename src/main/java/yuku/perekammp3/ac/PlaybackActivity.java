/*
 * Shows the recordings found in the recordings folder as a sortable list and plays one at a time
 * through PlaybackService, reached as PlayerStub once its binding connects. Most player actions
 * check both playing and playerStub, because either may be null: playing is set only after a
 * successful start, and playerStub only while the service is bound. While an entry is loaded,
 * updatePositionRunnable refreshes the position and enforces A-B repeat every 200 ms on the main
 * handler. Durations and the append check run one after another on durationExecutor. Selected rows
 * drive an action mode whose delete, rename, share, upload and append actions end in the methods
 * here.
 */
package yuku.perekammp3.ac;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.afw.widget.EasyAdapter;
import yuku.mp3recorder.full.R;
import yuku.mp3recorder.mediafilehack.MediaFileHack;
import yuku.perekammp3.RekamActivity;
import yuku.perekammp3.S;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.base.BaseActivity;
import yuku.perekammp3.analyze.AnalyzeResult;
import yuku.perekammp3.analyze.Analyzer;
import yuku.perekammp3.br.ConnectivityChangeReceiver;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.dialog.RenameDialog;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.PlaybackEntry;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.PlaybackService;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.tracking.Tracker;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.DurationGetter;
import yuku.perekammp3.util.FilenameDisplay;
import yuku.perekammp3.util.Formats;
import yuku.perekammp3.util.RecordServiceHelper;
import yuku.perekammp3.util.RegisteredNotificationChannels;
import yuku.perekammp3.util.ShareFileUtil;
import yuku.perekammp3.util.Views;
import yuku.perekammp3.widget.PlaybackSeekBar;

import static yuku.perekammp3.util.TemplateKt.formatText;

/**
 * Recordings list and player. Plays through the bound {@link PlaybackService}; the selected
 * recordings are acted on by {@link PlaybackActionModeCallback}.
 */
public class PlaybackActivity extends BaseActivity {
	public static final String TAG = "PlaybackActivity";

	/**
	 * Extra key written by createIntentImmediatelyPlay and read in onCreate.
	 */
	static final String EXTRA_immediatelyPlayFilename = "immediatelyPlayFilename";
	/**
	 * Notification id given to PlayerNotificationManager.Builder for the playback notification.
	 */
	static final int NOTIF_PLAYBACK = 2;

	/** Values of {@link Prefkey#list_sortby}. */
	static final String SORT_CREATED_ASC = "created_asc";
	static final String SORT_CREATED_DESC = "created_desc";
	static final String SORT_NAME_ASC = "name_asc";
	static final String SORT_NAME_DESC = "name_desc";
	static final String SORT_SIZE_ASC = "size_asc";
	static final String SORT_SIZE_DESC = "size_desc";

	/** Values of {@link Prefkey#playback_device}. */
	static final int PLAYBACK_DEVICE_SPEAKER = 0;
	/**
	 * Any stored value other than EARPIECE is treated as speaker by streamType and
	 * onPrepareOptionsMenu.
	 */
	static final int PLAYBACK_DEVICE_EARPIECE = 1;

	/** Values of {@link PlaybackEntry#ab_state}. */
	static final int AB_OFF = 1;
	/**
	 * A-B cycle driven by abClicked: from AB_OFF, a click stores A and gives AB_A_SET; a second
	 * click stores B and gives AB_REPEATING; a third returns to AB_OFF.
	 */
	static final int AB_A_SET = 2;
	static final int AB_REPEATING = 3;

	/**
	 * speedItemClicked indexes this array by popup position, and speedClicked builds the labels in
	 * the same order. For example, position 3 gives 1.25.
	 */
	static final float[] SPEEDS = {0.5f, 0.75f, 1.f, 1.25f, 1.5f, 2.f};

	/**
	 * The player, as implemented by {@link PlaybackService}.
	 */
	public interface PlayerStub {
		void addListener(Player.Listener listener);

		void bindNotificationManager(PlayerNotificationManager.Builder builder);

		void bindPlayer(PlayerNotificationManager mgr);

		/**
		 * Milliseconds, like getDuration and seekTo.
		 */
		long getCurrentPosition();

		/**
		 * May return C.TIME_UNSET; displayPosition, displayAbMarks, togglePause and seekBy all
		 * check for it.
		 */
		long getDuration();

		float getSpeed();

		boolean isPlaying();

		void pause();

		void prepare();

		void removeListener(Player.Listener listener);

		void reset();

		void seekTo(long pos);

		void setAudioStreamType(int streamType);

		/**
		 * play() catches any exception from this call, resets the player and shows the error.
		 */
		void setDataSource(File path) throws IOException;

		void setSpeed(float speed);

		void start();

		/**
		 * Called by stopTheOnePlaying right after reset.
		 */
		void stopForegroundAndRemoveNotification();
	}

	/**
	 * What can be done to a set of files regarding uploads.
	 */
	static class UploadCans {
		/** At least one of the files has a queued or started upload. */
		boolean cancel_upload;
	}

	ListView lsRecordings;
	TextView lNoRecordings;
	View panelWarningRateApp;
	TextView lWarning;
	View panelPlaybackControls;
	ImageButton bPlay, bRewind, bForward, bRepeat;
	TextView bAB, bSpeed;
	/**
	 * Progress and max are in milliseconds; displayPosition sets max to the duration once it is
	 * known.
	 */
	PlaybackSeekBar seekbar;
	TextView lPosition, lDuration;

	RecordingListAdapter adapter;
	/**
	 * Non-null while selection mode is active; longPressEntry and itemClicked use this to choose
	 * between starting a selection and toggling one.
	 */
	ActionMode actionMode;
	/**
	 * Kept equal to countSelected() by startActionModeIfNeeded and selectionChanged.
	 */
	int actionModeSelectedItemCount;

	/**
	 * Null until the playback service connects, and again after it disconnects or the activity is
	 * destroyed.
	 */
	PlayerStub playerStub;
	/**
	 * Built anew on each service connection; onDestroy detaches its player.
	 */
	PlayerNotificationManager playerNotificationManager;
	/**
	 * Null until the record service connects; appendOne and startAppend refuse to append while it
	 * is null.
	 */
	RecordService recordService_;

	/** The entry loaded in the player, or null. */
	PlaybackEntry playing;
	/**
	 * When set, playbackEnded restarts the same entry (from A when A-B repeats) instead of moving
	 * to nextToPlay. It is toggled by repeatClicked and starts off in each new activity.
	 */
	boolean repeat;
	/**
	 * Applied by play() to every newly loaded entry and by speedItemClicked to the current one; it
	 * resets to 1 for each new activity.
	 */
	float speed = 1.f;

	/** Filename from {@link #createIntentImmediatelyPlay(String)}, until it is played. */
	String immediatelyPlayFilename;

	/**
	 * A single thread, so durations and append analysis run one at a time in submission order, and
	 * durationGetter is touched by that thread alone. shutdownNow in onDestroy interrupts it, and
	 * calculateDurations checks for that between files.
	 */
	final ExecutorService durationExecutor = Executors.newSingleThreadExecutor();
	/** Used only on {@link #durationExecutor} (released on destroy). */
	volatile DurationGetter durationGetter;

	/**
	 * Main-thread handler that runs updatePositionRunnable.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public static Intent createIntent() {
		return new Intent(App.context, PlaybackActivity.class);
	}

	/**
	 * The name is later compared by absolute path in tryImmediatelyPlay.
	 */
	public static Intent createIntentImmediatelyPlay(final String absoluteFilename) {
		final Intent res = createIntent();
		res.putExtra(EXTRA_immediatelyPlayFilename, absoluteFilename);
		return res;
	}

	public static PendingIntent pendingIntentForUploadingNotification(final Context context) {
		// With the same request code 0 every time, each call returns the same PendingIntent,
		// updated by FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE stops the receiver from changing it.
		return PendingIntent.getActivity(context, 0, createIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);

		lsRecordings = findViewById(R.id.lsRecordings);
		lNoRecordings = findViewById(R.id.lNoRecordings);
		// The empty view shows whichever text reload() sets: folder not accessible, or no
		// recordings yet.
		lsRecordings.setEmptyView(lNoRecordings);
		adapter = new RecordingListAdapter(this);
		lsRecordings.setAdapter(adapter);
		lsRecordings.setOnItemClickListener(new PlaybackItemClickListener(this));
		lsRecordings.setOnItemLongClickListener(new PlaybackItemLongClickListener(this));

		{ // bottom bar
			panelPlaybackControls = findViewById(R.id.panelPlaybackControls);
			bPlay = findViewById(R.id.bPlay);
			bRewind = findViewById(R.id.bRewind);
			bForward = findViewById(R.id.bForward);
			bRepeat = findViewById(R.id.bRepeat);
			bAB = findViewById(R.id.bAB);
			bSpeed = findViewById(R.id.bSpeed);
			seekbar = findViewById(R.id.seekbar);
			lPosition = findViewById(R.id.lPosition);
			lDuration = findViewById(R.id.lDuration);

			bPlay.setOnClickListener(new PlaybackPlayClickListener(this));
			bRewind.setOnClickListener(new PlaybackRewindClickListener(this));
			bForward.setOnClickListener(new PlaybackForwardClickListener(this));
			bRepeat.setOnClickListener(new PlaybackRepeatClickListener(this));
			bAB.setOnClickListener(new PlaybackAbClickListener(this));
			bSpeed.setOnClickListener(new PlaybackSpeedClickListener(this));
			bPlay.setOnLongClickListener(new PlaybackPlayLongClickListener(this));
			bRewind.setOnLongClickListener(new PlaybackRewindLongClickListener(this));
			bForward.setOnLongClickListener(new PlaybackForwardLongClickListener(this));
			bRepeat.setOnLongClickListener(new PlaybackRepeatLongClickListener(this));
			bAB.setOnLongClickListener(new PlaybackAbLongClickListener(this));
			bSpeed.setOnLongClickListener(new PlaybackSpeedLongClickListener(this));

			seekbar.setOnSeekBarChangeListener(seekbar_change);
			// Controls stay hidden until play() shows them; stopTheOnePlaying and a failed play
			// hide them again.
			Views.gonify(panelPlaybackControls);
		}

		{ // warning panel
			panelWarningRateApp = findViewById(R.id.panelWarningRateApp);
			lWarning = findViewById(R.id.lWarning);
			lWarning.setOnClickListener(new PlaybackWarningClickListener(this, panelWarningRateApp));
			findViewById(R.id.bClose).setOnClickListener(new PlaybackWarningCloseClickListener(panelWarningRateApp));
			// Hidden until warnIfVolumeMuted shows it.
			Views.gonify(panelWarningRateApp);
		}

		// Volume keys adjust the same stream the player uses, chosen by the playback_device
		// preference.
		setVolumeControlStream(streamType());

		// Kept until the playback service connects; tryImmediatelyPlay then consumes it.
		immediatelyPlayFilename = getIntent().getStringExtra(EXTRA_immediatelyPlayFilename);

		// The list must be filled before tryImmediatelyPlay searches it. Service connection
		// callbacks arrive on the main thread only after onCreate returns, so that order holds.
		reload();
		displayRepeat();
		displaySpeed();

		final IntentFilter filter = new IntentFilter(InternalDb.ACTION_UPLOAD_ENTRY_CHANGED);
		filter.addAction(UploadService.ACTION_UPLOAD_THREAD_CHANGED);
		// Local broadcasts about upload changes refresh the rows' upload icons; the receiver is
		// unregistered in onDestroy.
		yuku.perekammp3.App.getLbm().registerReceiver(uploadChangedReceiver, filter);

		// BIND_AUTO_CREATE creates the service for the binding. play() also starts it, so playback
		// outlives the binding until onDestroy stops it.
		bindService(PlaybackService.intent(), playbackServiceConnection, BIND_AUTO_CREATE);
		bindService(RecordService.intent(), recordServiceConnection, BIND_AUTO_CREATE);
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		// Ends the position loop so it cannot touch views after destruction.
		handler.removeCallbacks(updatePositionRunnable);
		yuku.perekammp3.App.getLbm().unregisterReceiver(uploadChangedReceiver);

		if (playerStub != null) {
			// Resets the player and removes its notification; the listener is then removed so
			// player callbacks no longer reach this activity.
			stopTheOnePlaying();
			playerStub.removeListener(playerListener);
			playerNotificationManager.setPlayer(null);
			playerStub = null;
		}
		unbindService(playbackServiceConnection);
		// play() started the service, so unbinding alone would leave it running.
		stopService(PlaybackService.intent());
		unbindService(recordServiceConnection);

		// Interrupts any pending duration or append work; the DurationGetter created on the
		// executor is released afterwards.
		durationExecutor.shutdownNow();
		if (durationGetter != null) {
			durationGetter.release();
		}
	}

	final ServiceConnection playbackServiceConnection = new ServiceConnection() {
		@Override public void onServiceConnected(final ComponentName name, final IBinder binder) {
			// A null service leaves playerStub unset, and every player action then returns early.
			final PlaybackService service = PlaybackService.getService(binder);
			if (service == null) return;
			// init runs before the listener and notification are attached.
			service.init();

			playerStub = service;
			playerStub.addListener(playerListener);

			final PlayerNotificationManager.Builder builder = new PlayerNotificationManager.Builder(PlaybackActivity.this, NOTIF_PLAYBACK, RegisteredNotificationChannels.INSTANCE.playback(getApplication()))
				.setMediaDescriptionAdapter(mediaDescriptionAdapter);
			// The service configures the builder first; the built manager is then handed back
			// through bindPlayer.
			playerStub.bindNotificationManager(builder);
			playerNotificationManager = builder.build();
			playerStub.bindPlayer(playerNotificationManager);

			// Now that a player exists, plays the file passed in the intent, if any.
			tryImmediatelyPlay();
		}

		@Override public void onServiceDisconnected(final ComponentName name) {
			// playing is left as it is, but every action that uses the player checks playerStub
			// first.
			playerStub = null;
		}
	};

	final ServiceConnection recordServiceConnection = new ServiceConnection() {
		@Override public void onServiceConnected(final ComponentName name, final IBinder service) {
			recordService_ = RecordService.getService(service);
		}

		@Override public void onServiceDisconnected(final ComponentName name) {
			recordService_ = null;
		}
	};

	final BroadcastReceiver uploadChangedReceiver = new BroadcastReceiver() {
		@Override public void onReceive(final Context context, final Intent intent) {
			// An entry without a file identifier may have got one (queued for upload)
			for (final PlaybackEntry entry : adapter.recordings) {
				if (entry.hasCachedFi() && entry.getCachedFi() == null) {
					entry.setFile(entry.getFile()); // clears the cache
				}
			}
			// Upload status is read from InternalDb on every bind, so only the file identifiers
			// needed clearing before rebinding.
			adapter.notifyDataSetChanged();
		}
	};

	final PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter = new PlayerNotificationManager.MediaDescriptionAdapter() {
		@Override public CharSequence getCurrentContentTitle(final Player player) {
			// Reads playing when the notification asks, so the title follows the current entry;
			// with nothing loaded the title is empty.
			final PlaybackEntry entry = playing;
			return entry == null ? "" : entry.getFile().getName();
		}

		@Nullable @Override public PendingIntent createCurrentContentIntent(final Player player) {
			return null;
		}

		@Nullable @Override public CharSequence getCurrentContentText(final Player player) {
			return null;
		}

		@Nullable @Override public Bitmap getCurrentLargeIcon(final Player player, final PlayerNotificationManager.BitmapCallback callback) {
			return null;
		}
	};

	final Player.Listener playerListener = new Player.Listener() {
		@Override public void onIsPlayingChanged(final boolean isPlaying) {
			// Both the bottom play button and the inline row icons follow the player's playing
			// state.
			displayPlayButton();
			adapter.notifyDataSetChanged();
		}

		@Override public void onPlaybackStateChanged(final int playbackState) {
			if (playbackState == Player.STATE_READY) {
				// READY is when the duration becomes known, so the seekbar max and labels are
				// refreshed.
				displayPosition();
			} else if (playbackState == Player.STATE_ENDED) {
				// ENDED leads to repeat, the next entry in the chain, or an idle display.
				playbackEnded();
			}
		}

		@Override public void onPlayerError(final PlaybackException error) {
			final PlaybackEntry entry = playing;
			// Errors that arrive while nothing is loaded are ignored.
			if (entry == null) return;
			// The message carries the player's error code and text, and is handled on the UI
			// thread.
			runOnUiThread(new PlaybackPlayerErrorRunnable(PlaybackActivity.this, entry, getString(R.string.could_not_play_this_file_code_exception_message, String.valueOf(error.errorCode), error.getMessage())));
		}
	};

	final SeekBar.OnSeekBarChangeListener seekbar_change = new SeekBar.OnSeekBarChangeListener() {
		@Override public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			// Only user drags update the label live; the seek itself waits for the touch to end.
			// For example, progress 65400 shows 65 seconds.
			if (fromUser) {
				lPosition.setText(Formats.formatDuration(progress / 1000));
			}
		}

		@Override public void onStartTrackingTouch(final SeekBar seekBar) {
		}

		@Override public void onStopTrackingTouch(final SeekBar seekBar) {
			if (playing == null || playerStub == null) return;
			// Progress is already in milliseconds because the max was set to the duration.
			playerStub.seekTo(seekBar.getProgress());
			displayPosition();
		}
	};

	final Runnable updatePositionRunnable = new Runnable() {
		@Override public void run() {
			// Returns without reposting, so the loop ends once nothing is loaded or the service is
			// gone.
			if (playing == null || playerStub == null) return;

			final PlaybackEntry entry = playing;
			// A-B repeat is enforced by polling, so playback may run up to about 200 ms past B
			// before jumping back. For example, with A=10000 and B=15000, a position of 15120
			// seeks to 10000.
			if (entry.ab_state == AB_REPEATING && playerStub.getCurrentPosition() >= entry.ab_offset_end_ms) {
				playerStub.seekTo(entry.ab_offset_start_ms);
			}
			displayPosition();

			// Reposts even while paused; play and togglePause remove pending runs before posting,
			// so two loops never stack.
			handler.postDelayed(this, 200);
		}
	};

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_playback, menu);
		return true;
	}

	@Override public boolean onPrepareOptionsMenu(final Menu menu) {
		// The sort radio items mirror adapter.sortBy, which reload fills from the preference.
		final String sortBy = adapter.sortBy;
		menu.findItem(R.id.menuSortOptionCreatedAsc).setChecked(SORT_CREATED_ASC.equals(sortBy));
		menu.findItem(R.id.menuSortOptionCreatedDesc).setChecked(SORT_CREATED_DESC.equals(sortBy));
		menu.findItem(R.id.menuSortOptionNameAsc).setChecked(SORT_NAME_ASC.equals(sortBy));
		menu.findItem(R.id.menuSortOptionNameDesc).setChecked(SORT_NAME_DESC.equals(sortBy));
		menu.findItem(R.id.menuSortOptionSizeAsc).setChecked(SORT_SIZE_ASC.equals(sortBy));
		menu.findItem(R.id.menuSortOptionSizeDesc).setChecked(SORT_SIZE_DESC.equals(sortBy));

		// Earpiece is checked only for an exact match; any other value checks speaker.
		final int device = Preferences.getInt(Prefkey.playback_device, PLAYBACK_DEVICE_SPEAKER);
		menu.findItem(R.id.menuPlaybackDeviceEarpiece).setChecked(device == PLAYBACK_DEVICE_EARPIECE);
		menu.findItem(R.id.menuPlaybackDeviceSpeaker).setChecked(device != PLAYBACK_DEVICE_EARPIECE);
		return true;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		if (itemId == R.id.menuSelectAll) {
			// Every entry is marked, but the action mode starts only for a non-empty list;
			// selectionChanged then sets the title and refreshes the rows.
			for (final PlaybackEntry entry : adapter.recordings) {
				entry.selected = true;
			}
			if (adapter.recordings.size() > 0) {
				startActionModeIfNeeded();
			}
			selectionChanged();
			return true;
		} else if (itemId == R.id.menuSortOptionCreatedAsc) {
			setSortBy(SORT_CREATED_ASC);
			return true;
		} else if (itemId == R.id.menuSortOptionCreatedDesc) {
			setSortBy(SORT_CREATED_DESC);
			return true;
		} else if (itemId == R.id.menuSortOptionNameAsc) {
			setSortBy(SORT_NAME_ASC);
			return true;
		} else if (itemId == R.id.menuSortOptionNameDesc) {
			setSortBy(SORT_NAME_DESC);
			return true;
		} else if (itemId == R.id.menuSortOptionSizeAsc) {
			setSortBy(SORT_SIZE_ASC);
			return true;
		} else if (itemId == R.id.menuSortOptionSizeDesc) {
			setSortBy(SORT_SIZE_DESC);
			return true;
		} else if (itemId == R.id.menuPlaybackDeviceEarpiece) {
			setPlaybackDevice(PLAYBACK_DEVICE_EARPIECE);
			return true;
		} else if (itemId == R.id.menuPlaybackDeviceSpeaker) {
			setPlaybackDevice(PLAYBACK_DEVICE_SPEAKER);
			return true;
		} else if (itemId == R.id.menuHttpd) {
			startActivity(WifiServerActivity.createIntent());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 1 is the one shareOne passes to shareOneInternal.
		if (requestCode == 1) { // share
			if (resultCode == RESULT_OK) {
				final ShareActivity.Result result = ShareActivity.obtainResult(data);
				if (result != null) {
					// The chosen target is started with the granted URI.
					ShareFileUtil.startExplicitActivityWithGrantedUri(this, result.chosenIntent);
				}
			}
		}

		// Every result still reaches the superclass, whatever its request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scans the recordings folder and shows its recordings, sorted by the stored option.
	 */
	void reload() {
		final File dir = U.getRecordingDir();
		// listFiles returns null when the folder cannot be read; that case shows the
		// not-accessible text and an empty list.
		final File[] files = dir.listFiles(new PlaybackRecordingFilenameFilter());

		final List<PlaybackEntry> entries = new ArrayList<>();
		if (files == null) {
			lNoRecordings.setText(R.string.app_private_folder_is_not_accessible);
		} else {
			lNoRecordings.setText(getString(R.string.no_recordings_yet_in_dir, getString(R.string.the_app_private_folder)));

			// Files are sorted by name before ids are handed out, so ids 1, 2, 3… follow name
			// order whatever display sort follows.
			Arrays.sort(files, new PlaybackFileNameComparator());
			long id = 0;
			for (final File file : files) {
				// Each scan creates fresh entries, so durations, selections and A-B state from an
				// earlier scan are not carried over.
				entries.add(new PlaybackEntry(file, ++id));
			}
		}

		// The display option also sets which dates compareCreated compares.
		adapter.displayOption = FilenameDisplay.DisplayFilenamesAsOption.fromString(Preferences.getString(R.string.pref_displayFilenamesAs_key, R.string.pref_displayFilenamesAs_default));
		adapter.sortBy = Preferences.getString(Prefkey.list_sortby);
		// Newest first when no sort has been stored.
		if (adapter.sortBy == null) adapter.sortBy = SORT_CREATED_DESC;
		adapter.setRecordings(entries);

		// Durations are filled in the background after the list is shown; rows show an empty
		// duration until then.
		calculateDurations(entries);
	}

	void setSortBy(final String sortBy) {
		// Stored so the next reload keeps the choice.
		Preferences.setString(Prefkey.list_sortby, sortBy);
		adapter.sortBy = sortBy;
		adapter.sort();
		// Rebuilds the menu so the radio checks follow the new choice.
		invalidateOptionsMenu();
	}

	void setPlaybackDevice(final int device) {
		Preferences.setInt(Prefkey.playback_device, device);
		// Volume keys and the loaded player switch streams at once, with no need to reload the
		// entry.
		setVolumeControlStream(streamType());
		if (playerStub != null) {
			playerStub.setAudioStreamType(streamType());
		}
		invalidateOptionsMenu();
	}

	int streamType() {
		// Earpiece plays on the voice-call stream, and anything else on the music stream.
		return Preferences.getInt(Prefkey.playback_device, PLAYBACK_DEVICE_SPEAKER) == PLAYBACK_DEVICE_EARPIECE ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
	}

	/**
	 * Durations are read one file at a time in the background; each result refreshes the list.
	 */
	void calculateDurations(final List<PlaybackEntry> entries) {
		durationExecutor.execute(() -> {
			for (final PlaybackEntry entry : entries) {
				// shutdownNow sets this flag, so destruction stops the loop between files.
				if (Thread.currentThread().isInterrupted()) return;
				calculateDuration(entry);
				// One list refresh per file, so each duration appears as soon as it is known.
				runOnUiThread(adapter::notifyDataSetChanged);
			}
		});
	}

	/**
	 * Must run on {@link #durationExecutor}.
	 */
	void calculateDuration(final PlaybackEntry entry) {
		// Each entry is measured once; appendOne may reach this for an entry the background scan
		// has already done.
		if (entry.durationHasBeenCalculated) return;

		try {
			if (durationGetter == null) {
				// Created lazily on the executor thread, the only thread that uses it.
				durationGetter = new DurationGetter(getApplication());
			}
			entry.durationInMs = durationGetter.getDuration(entry.getFile());
		} catch (Exception e) {
			AppLog.e(TAG, "Getting duration of " + entry.getFile(), e);
			// A failure is stored as TIME_UNSET and still counted as done, so it is not retried;
			// bindView then shows an empty duration.
			entry.durationInMs = C.TIME_UNSET;
		}
		entry.durationHasBeenCalculated = true;
	}

	void tryImmediatelyPlay() {
		final String filename = immediatelyPlayFilename;
		// Needs both a pending filename and a connected player.
		if (filename == null || playerStub == null) return;
		// Cleared before the search, so the request is used only once even when the file is
		// missing.
		immediatelyPlayFilename = null;

		final List<PlaybackEntry> recordings = adapter.recordings;
		for (int i = 0; i < recordings.size(); i++) {
			final PlaybackEntry entry = recordings.get(i);
			// Comparing absolute paths lets a relative or differently formed name still match.
			if (entry.getFile().getAbsolutePath().equals(new File(filename).getAbsolutePath())) {
				lsRecordings.setSelection(i);
				play(entry);
				return;
			}
		}

		showError(getString(R.string.playback_file_not_on_the_list, new File(filename).getName()));
	}

	// ---------------------------------------------------------------------------------------------
	// playing

	boolean isPlayerPlaying() {
		return playing != null && playerStub != null && playerStub.isPlaying();
	}

	void playOrPause(final PlaybackEntry entry) {
		// Clicking the loaded entry again toggles pause instead of restarting it.
		if (playing == entry && playerStub != null) {
			togglePause();
		} else {
			// a single play does not continue to an earlier chain
			for (final PlaybackEntry recording : adapter.recordings) {
				recording.nextToPlay = null;
			}
			play(entry);
		}
	}

	/**
	 * Plays the entry from its start (or from A when A-B repeat is set). When it ends, the entry
	 * in its nextToPlay is played.
	 */
	void play(final PlaybackEntry entry) {
		if (playerStub == null) return;

		// Stopping the previous entry hides the controls and clears playing; they are restored
		// below once the new entry starts.
		if (playing != null && playing != entry) {
			stopTheOnePlaying();
		}

		// Started, not just bound, so playback can continue through unbinding.
		startService(PlaybackService.intent());

		// Reset clears the previous source before the new one is set.
		playerStub.reset();
		playerStub.setAudioStreamType(streamType());
		try {
			playerStub.setDataSource(entry.getFile());
		} catch (Exception e) {
			AppLog.e(TAG, "Playing " + entry.getFile(), e);
			playerStub.reset();
			playing = null;
			Views.gonify(panelPlaybackControls);
			adapter.notifyDataSetChanged();
			showError(getString(R.string.could_not_play_this_file_code_exception_message, e.getClass().getSimpleName(), e.getMessage()));
			return;
		}
		playerStub.setSpeed(speed);
		// With A-B repeat set, playback starts at A instead of at 0.
		if (entry.ab_state == AB_REPEATING) {
			playerStub.seekTo(entry.ab_offset_start_ms);
		}
		playerStub.start();
		// Set only after start succeeds, so a failed setDataSource never leaves a stale entry.
		playing = entry;

		panelPlaybackControls.setVisibility(View.VISIBLE);
		displayPlayButton();
		displayAbMarks();
		displayPosition();
		adapter.notifyDataSetChanged();

		// Remove, then post, so exactly one position loop runs.
		handler.removeCallbacks(updatePositionRunnable);
		handler.post(updatePositionRunnable);

		// Warns only when the chosen stream's volume is at 0.
		warnIfVolumeMuted();
	}

	void togglePause() {
		if (playing == null || playerStub == null) return;

		if (playerStub.isPlaying()) {
			playerStub.pause();
		} else {
			// At or past the end, the position is rewound before starting. For example, at 60000
			// of 60000 it seeks to 0, so play starts the entry over.
			if (playerStub.getDuration() != C.TIME_UNSET && playerStub.getCurrentPosition() >= playerStub.getDuration()) {
				playerStub.seekTo(0);
			}
			playerStub.start();
			// Restarts the position loop, which is never stopped by pause itself.
			handler.removeCallbacks(updatePositionRunnable);
			handler.post(updatePositionRunnable);
		}
	}

	void playbackEnded() {
		final PlaybackEntry entry = playing;
		if (entry == null || playerStub == null) return;

		// Repeat takes priority over the play chain.
		if (repeat) {
			playerStub.seekTo(entry.ab_state == AB_REPEATING ? entry.ab_offset_start_ms : 0);
			playerStub.start();
		} else if (entry.nextToPlay != null) {
			final PlaybackEntry next = entry.nextToPlay;
			// The link is cleared before playing, so a repeated end does not rerun the chain.
			entry.nextToPlay = null;
			play(next);
		} else {
			// With no repeat and no next entry, the entry stays loaded and only the display
			// changes to idle.
			displayPlayButton();
			adapter.notifyDataSetChanged();
		}
	}

	void stopTheOnePlaying() {
		if (playing == null) return;

		if (playerStub != null) {
			// Reset, then the notification is removed, so no stale notification is left behind.
			playerStub.reset();
			playerStub.stopForegroundAndRemoveNotification();
		}
		playing = null;

		// Stops the position loop before the controls are hidden.
		handler.removeCallbacks(updatePositionRunnable);
		Views.gonify(panelPlaybackControls);
		adapter.notifyDataSetChanged();
	}

	void warnIfVolumeMuted() {
		final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Checks the same stream the player uses, so a muted music stream is not reported while
		// earpiece output is chosen.
		if (am != null && am.getStreamVolume(streamType()) == 0) {
			lWarning.setText(R.string.warning_music_volume_is_muted_please_use_the_volume_adjustment_buttons_to_increase_the_volume);
			panelWarningRateApp.setVisibility(View.VISIBLE);
		}
	}

	void displayPlayButton() {
		final boolean isPlaying = isPlayerPlaying();
		// Pause icon only while the player reports playing.
		bPlay.setImageResource(isPlaying ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
	}

	void displayPosition() {
		if (playing == null || playerStub == null) return;

		final long duration = playerStub.getDuration();
		final long position = playerStub.getCurrentPosition();
		if (duration != C.TIME_UNSET) {
			// Milliseconds cast to int for the seekbar; the duration label gets whole seconds, for
			// example 125000 ms gives 125.
			seekbar.setMax((int) duration);
			lDuration.setText(Formats.formatDuration(duration / 1000));
		} else {
			// An unknown duration leaves the label empty and the seekbar max as it was.
			lDuration.setText("");
		}
		seekbar.setProgress((int) position);
		lPosition.setText(Formats.formatDuration(position / 1000));
		// Marks are redrawn on each refresh because the duration may only now be known.
		displayAbMarks();
	}

	void displayAbMarks() {
		final PlaybackEntry entry = playing;
		final long duration = playerStub == null ? C.TIME_UNSET : playerStub.getDuration();
		// Marks are fractions of the duration, so an unknown or zero duration clears them instead
		// of dividing by it.
		if (entry == null || duration == C.TIME_UNSET || duration <= 0 || entry.ab_state == AB_OFF) {
			seekbar.clearMarkA();
			seekbar.clearMarkB();
			return;
		}

		// For example, A at 30000 ms of 120000 ms places the mark at 0.25.
		seekbar.setMarkA((float) entry.ab_offset_start_ms / duration);
		if (entry.ab_state == AB_REPEATING) {
			seekbar.setMarkB((float) entry.ab_offset_end_ms / duration);
		} else {
			seekbar.clearMarkB();
		}
	}

	void displayRepeat() {
		// Off is shown by dimming to 40% alpha, not by changing the icon.
		bRepeat.setAlpha(repeat ? 1.f : 0.4f);
	}

	void displaySpeed() {
		bSpeed.setText(speedLabel(speed));
	}

	String speedLabel(final float speed) {
		// Exactly 1 gets the normal label rather than a number.
		if (speed == 1.f) return getString(R.string.playback_bottombar_speed_item_normal);
		// Whole speeds drop the decimal: 2.0 shows "2", while 1.25 and 0.5 show as they are.
		return getString(R.string.playback_bottombar_speed_item_x, speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed));
	}

	void seekBy(final long deltaMs) {
		if (playing == null || playerStub == null) return;

		long target = playerStub.getCurrentPosition() + deltaMs;
		final long duration = playerStub.getDuration();
		// Clamped to [0, duration]; with an unknown duration only the lower bound applies. For
		// example, 3000 + (-5000) seeks to 0.
		if (duration != C.TIME_UNSET && target > duration) target = duration;
		if (target < 0) target = 0;
		playerStub.seekTo(target);
		displayPosition();
	}

	void showDurationDialog(final Prefkey prefkey, final int titleResId) {
		// The dialog's tag carries the Prefkey that durationEntered writes to. The input is
		// prefilled in seconds: the default 5000 ms shows "5".
		final MaterialDialog dialog = new MaterialDialog.Builder(this)
			.title(titleResId)
			.tag(prefkey)
			.inputType(InputType.TYPE_CLASS_NUMBER)
			.input(null, String.valueOf(Preferences.getInt(prefkey, 5000) / 1000), new PlaybackDurationInputCallback(this))
			.positiveText(R.string.ok)
			.negativeText(R.string.cancel)
			.show();

		final EditText input = dialog.getInputEditText();
		if (input != null) {
			// Posted so the selection happens after the field is laid out, and typing then
			// replaces the prefilled value.
			input.post(new PlaybackSelectInputRunnable(input));
		}
	}

	// ---------------------------------------------------------------------------------------------
	// selection

	void startSelection(final PlaybackEntry entry) {
		entry.selected = true;
		startActionModeIfNeeded();
		selectionChanged();
	}

	void startActionModeIfNeeded() {
		if (actionMode == null) {
			// the callback's onPrepareActionMode reads the count
			actionModeSelectedItemCount = countSelected();
			actionMode = startSupportActionMode(new PlaybackActionModeCallback(this));
		}
	}

	int countSelected() {
		int res = 0;
		for (final PlaybackEntry entry : adapter.recordings) {
			if (entry.selected) res++;
		}
		return res;
	}

	void toggleSelection(final PlaybackEntry entry) {
		entry.selected = !entry.selected;
		selectionChanged();
	}

	void selectionChanged() {
		final int count = countSelected();
		actionModeSelectedItemCount = count;

		if (actionMode != null) {
			if (count == 0) {
				// Clearing the last selection ends selection mode.
				actionMode.finish();
			} else {
				// The plural string takes the count twice: once to choose the form and once as the
				// shown number.
				actionMode.setTitle(getResources().getQuantityString(R.plurals.recordings_selected, count, count));
				actionMode.invalidate();
			}
		}
		adapter.notifyDataSetChanged();
	}

	// ---------------------------------------------------------------------------------------------
	// actions on selected recordings (called by PlaybackActionModeCallback)

	void deleteOne(final ActionMode mode, final PlaybackEntry entry) {
		// The date shown in the confirmation follows the list's display option. The callback gets
		// the mode and entry so the row can be removed after deletion.
		deleteOneInternal(this, entry.getFile(), entry.getDate(adapter.displayOption), new PlaybackDeletedFunction(this, mode, entry));
	}

	/**
	 * Asks, then deletes the file, telling the upload and record services.
	 *
	 * @param onDeleted called with whether the file was deleted, or null.
	 */
	public static void deleteOneInternal(final Activity activity, final File file, final Date mtime, @Nullable final Function1<? super Boolean, Unit> onDeleted) {
		// The confirmation shows the name formatted the same way as in the rename dialog.
		final String displayName = FilenameDisplay.format(activity, file.getName(), mtime, false).renameDisplay;

		new MaterialDialog.Builder(activity)
			.content(formatText(activity, R.string.are_you_sure_you_want_to_delete_filename, displayName))
			.positiveText(R.string.ok)
			.onPositive(new PlaybackDeleteConfirmCallback(file, activity, onDeleted))
			.negativeText(R.string.cancel)
			.show();
	}

	void renameOne(final ActionMode mode, final PlaybackEntry entry) {
		final File file = entry.getFile();
		final String displayName = FilenameDisplay.format(this, file.getName(), entry.getDate(adapter.displayOption), false).renameDisplay;

		RenameDialog.show(this, displayName, file, false, null, new RenameDialog.OnRenameListener() {
			@Override public void onRename(final File oldFile, final File newFile) {
				// The entry keeps its identity with the new file, and the record service learns
				// the new path; the list is re-sorted because the name has changed.
				entry.setFile(newFile);
				RecordService.notifyRenameLastRecording(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
				adapter.sort();
			}

			@Override public void onDeleted(final File oldFile) {
				// Also called when the rename dialog deleted the file instead.
				adapter.remove(entry);
				adapter.notifyDataSetChanged();
			}

			@Override public void onNotRenamed(final File oldFile, final boolean dueToErrorWhileRenaming) {
			}

			@Override public void onFinally(final File finalFile) {
				// Runs after every outcome, so the action mode always ends.
				mode.finish();
			}
		});
	}

	void shareOne(final ActionMode mode, final PlaybackEntry entry) {
		// Ends selection and stops playback before sharing; request code 1 is matched in
		// onActivityResult.
		mode.finish();
		stopTheOnePlaying();
		shareOneInternal(this, entry.getFile(), entry.guessedFileType, 1, new PlaybackShareErrorFunction(this));
	}

	/**
	 * Opens the share chooser (for result, with the given request code) for one file. The result is
	 * read with {@link ShareActivity#obtainResult(Intent)}.
	 *
	 * @param onError called with the error message when the file cannot be shared.
	 */
	public static void shareOneInternal(final Activity activity, final File file, final RecordSettings.FileType fileType, final int requestCode, final Function1<? super String, Unit> onError) {
		final Uri sharingUri = ShareFileUtil.getSharingUri(activity, file);
		// Without a sharing URI the error goes to onError and no chooser opens.
		if (sharingUri == null) {
			onError.invoke("Could not share the following file: " + file);
			return;
		}

		final Intent intent = ShareCompat.IntentBuilder.from(activity)
			.setType(RecordSettings.FileType.mimetype(fileType))
			.setStream(sharingUri)
			.getIntent();
		// Lets the receiving app read the file through the URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// The chooser runs for a result, which is then read by ShareActivity.obtainResult.
		activity.startActivityForResult(ShareActivityWithDefaults.createIntent(intent, activity.getString(R.string.send_recording_to_title)), requestCode);
	}

	void openWithOne(final PlaybackEntry entry) {
		final Uri uri = ShareFileUtil.getSharingUri(this, entry.getFile());
		if (uri == null) {
			showError("Could not open the following file: " + entry.getFile());
			return;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, RecordSettings.FileType.mimetype(entry.guessedFileType));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// ActivityNotFoundException is caught below and shown as an error.
			startActivity(Intent.createChooser(intent, getString(R.string.menu_open_with)));
		} catch (ActivityNotFoundException e) {
			showError("No app can open " + entry.getFile().getName());
		}
	}

	/**
	 * Queues the entries for upload to the cloud, after a warning about files that were already
	 * uploaded there or that cannot be read.
	 */
	void uploadToCloud(final Cloud.Base cloud, final ActionMode mode, final List<PlaybackEntry> selected) {
		if (selected.isEmpty()) return;

		// When not logged in, the cloud's settings open instead of uploading.
		if (!cloud.isLoggedIn()) {
			openCloudSettings(cloud);
			return;
		}

		final File recordingDir = U.getRecordingDir();
		int noAccess = 0;
		int alreadyFinished = 0;
		for (final PlaybackEntry entry : selected) {
			// A file with no identifier yet cannot have been uploaded; if one cannot be made
			// either, the file is counted as unreadable.
			final FileIdentifier fi = UploadService.findFileIdentifierFromFile(entry.getFile(), recordingDir);
			if (fi == null) {
				if (UploadService.makeFileIdentifierFromFile(entry.getFile(), recordingDir) == null) {
					noAccess++;
				}
				continue;
			}

			// Only this cloud's upload entry is checked.
			final UploadEntry ue = InternalDb.get().getUploadEntryByFileId(fi._id, cloud);
			if (ue != null && ue.status == UploadEntry.Status.finished) {
				alreadyFinished++;
			}
		}

		final Runnable upload = new PlaybackUploadRunnable(this, mode, selected, cloud);

		// A single file gets dedicated messages: an unreadable file only gets an OK and is not
		// uploaded; an already-uploaded one asks before uploading again.
		if (selected.size() == 1) {
			if (noAccess == 1) {
				new MaterialDialog.Builder(this)
					.content(R.string.dropbox_manual_upload_the_only_file_no_access)
					.positiveText(R.string.ok)
					.show();
				return;
			} else if (alreadyFinished == 1) {
				new MaterialDialog.Builder(this)
					.content(R.string.dropbox_manual_upload_the_only_file_warning_already_finished)
					.positiveText(R.string.ok)
					.onPositive(new PlaybackRunOnPositiveCallback(upload))
					.negativeText(R.string.cancel)
					.show();
				return;
			}
		} else if (noAccess > 0 || alreadyFinished > 0) {
			final StringBuilder content = new StringBuilder();
			if (alreadyFinished > 0) {
				content.append(getResources().getQuantityString(R.plurals.dropbox_manual_upload_warning_already_finished, alreadyFinished, alreadyFinished));
			}
			if (noAccess > 0) {
				if (content.length() > 0) content.append("\n\n");
				content.append(getResources().getQuantityString(R.plurals.dropbox_manual_upload_warning_no_access, noAccess, noAccess));
			}

			new MaterialDialog.Builder(this)
				.content(content)
				.positiveText(R.string.ok)
				.onPositive(new PlaybackRunOnPositiveCallback(upload))
				.negativeText(R.string.cancel)
				.show();
			return;
		}

		// With nothing to warn about, the upload starts at once.
		upload.run();
	}

	void openCloudSettings(final Cloud.Base cloud) {
		final Intent intent = SettingsV11Activity.createIntent();
		// Opens settings directly on the cloud's own fragment, given by class name.
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, cloud.getConfig().settingsFragment.getName());
		startActivity(intent);
	}

	void cancelUploads(final List<PlaybackEntry> selected) {
		final File recordingDir = U.getRecordingDir();
		for (final PlaybackEntry entry : selected) {
			// Entries with no identifier were never queued, so they are skipped.
			final FileIdentifier fi = UploadService.findFileIdentifierFromFile(entry.getFile(), recordingDir);
			if (fi != null) {
				UploadService.notifyCancel(fi);
			}
		}

		// Ends selection mode after cancelling.
		if (actionMode != null) {
			actionMode.finish();
		}
		adapter.notifyDataSetChanged();
	}

	UploadCans checkUploadCans(final List<FileIdentifier> files) {
		final UploadCans res = new UploadCans();
		for (final FileIdentifier fi : files) {
			// A null identifier may come from checkUploadingBeforeAppendOne and means the file has
			// no uploads.
			if (fi == null) continue;

			for (final Cloud.Base cloud : Cloud.ALL) {
				final UploadEntry ue = InternalDb.get().getUploadEntryByFileId(fi._id, cloud);
				// Queued or started in any cloud is enough to offer cancelling.
				if (ue != null && (ue.status == UploadEntry.Status.queued || ue.status == UploadEntry.Status.started)) {
					res.cancel_upload = true;
				}
			}
		}
		return res;
	}

	/**
	 * Appending to a file that is being uploaded cancels its upload, after asking.
	 */
	void checkUploadingBeforeAppendOne(final PlaybackEntry entry) {
		final FileIdentifier fi = UploadService.findFileIdentifierFromFile(entry.getFile(), U.getRecordingDir());
		// A file with no identifier or no active upload is appended to without asking.
		if (checkUploadCans(Collections.singletonList(fi)).cancel_upload) {
			new MaterialDialog.Builder(this)
				.content(R.string.append_will_cancel_upload)
				.positiveText(R.string.ok)
				.onPositive(new PlaybackAppendConfirmCallback(this, entry))
				.negativeText(R.string.cancel)
				.show();
		} else {
			appendOne(entry);
		}
	}

	/**
	 * Continues recording at the end of an existing mp3 file. The file is checked in the background
	 * (its mp3 header and its duration), then the recording starts and the main screen is shown.
	 */
	void appendOne(final PlaybackEntry entry) {
		if (actionMode != null) {
			actionMode.finish();
		}
		stopTheOnePlaying();

		// Appending needs the record service bound and its isRecording check to return 1;
		// otherwise the error is shown and nothing starts.
		if (recordService_ == null || RecordServiceHelper.isRecording(recordService_) != 1) {
			showError(getString(R.string.append_error_currently_recording));
			return;
		}

		final File file = entry.getFile();
		// An empty file has nothing to continue from.
		if (file.length() == 0) {
			showError(getString(R.string.append_error_existing_file_empty));
			return;
		}

		// The file must be writable, since recording will append to it.
		if (!file.canWrite()) {
			showError(getString(R.string.append_error_filesystem_no_append));
			return;
		}

		// Queued on durationExecutor, so it waits behind any pending durations and can call
		// calculateDuration on the thread that method requires.
		durationExecutor.execute(() -> {
			final AnalyzeResult analyzeResult = Analyzer.analyzeFile(file);
			// A missing or invalid result gives the parse error, with the unsupported reason added
			// when there is one.
			if (analyzeResult == null || !analyzeResult.valid) {
				String message = getString(R.string.append_error_existing_file_cannot_parse);
				if (analyzeResult != null && analyzeResult.unsupportedReason != null) {
					message += "\n\n" + analyzeResult.unsupportedReason;
				}
				runOnUiThread(new PlaybackShowErrorRunnable(this, message));
				return;
			}

			// The existing duration is needed for existingDurationMs in startAppend.
			calculateDuration(entry);

			// Settings and service calls are made back on the UI thread.
			runOnUiThread(() -> startAppend(entry, analyzeResult));
		});
	}

	void startAppend(final PlaybackEntry entry, final AnalyzeResult analyzeResult) {
		// The activity may have closed while the analysis ran.
		if (isFinishing()) return;

		// Checked again, because the recorder may have started during the analysis.
		if (recordService_ == null || RecordServiceHelper.isRecording(recordService_) != 1) {
			showError(getString(R.string.append_error_currently_recording));
			return;
		}

		final File file = entry.getFile();
		final RecordSettings settings = S.buildRecordSettingsFromPreferencesWithoutFilename();
		settings.filename = file.getAbsolutePath();
		settings.filetype = RecordSettings.FileType.mp3;
		settings.append = true;
		// Bitrate, sample rate and channels are copied from the existing file so the new audio
		// continues in the same format.
		settings.bitrate = analyzeResult.bitrate;
		settings.samplerate = analyzeResult.samplerate;
		settings.outSamplerate = analyzeResult.samplerate;
		settings.channelConfig = analyzeResult.mode == AnalyzeResult.Mode.MONO ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		settings.existingFileSize = file.length();
		// An unset or failed duration becomes 0.
		settings.existingDurationMs = entry.durationInMs > 0 ? entry.durationInMs : 0;

		// getMinBufferSize returns a value ≤ 0 when the device rejects this rate and channel
		// combination, so the append stops before anything starts.
		if (AudioRecord.getMinBufferSize(settings.samplerate, settings.channelConfig, AudioFormat.ENCODING_PCM_16BIT) <= 0) {
			showError(getString(R.string.append_error_record_settings_invalid));
			return;
		}

		// The service is started before startRecord, and stopped again if startRecord does not
		// return 1; the returned code is shown to the user.
		startService(RecordService.intent());
		final long r = recordService_.startRecord(settings);
		if (r != 1) {
			stopService(RecordService.intent());
			showError(getString(R.string.try_closing_other_apps_mention_this_error_code, r));
			return;
		}

		// CLEAR_TOP with SINGLE_TOP brings back an existing RekamActivity instead of stacking a
		// new one, and this screen closes.
		startActivity(new Intent(this, RekamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	// ---------------------------------------------------------------------------------------------
	// list rows

	void bindUploadStatus(final ViewHolder holder, final PlaybackEntry entry) {
		final FileIdentifier fi;
		// hasCachedFi separates "looked up and found none" from "not yet looked up", so rows do
		// not search again on every bind.
		if (entry.hasCachedFi()) {
			fi = entry.getCachedFi();
		} else {
			fi = UploadService.findFileIdentifierFromFile(entry.getFile(), U.getRecordingDir());
			entry.setCachedFi(fi);
		}

		CharSequence statusText = null;
		for (final Cloud.Base cloud : Cloud.ALL) {
			// Dropbox uses its own image; any other cloud uses the gdrive image.
			final ImageView img = cloud == Cloud.Dropbox ? holder.imgDropboxStatus : holder.imgGdriveStatus;
			final UploadEntry ue = fi == null ? null : InternalDb.get().getUploadEntryByFileId(fi._id, cloud);
			// A cloud with no upload entry or no status hides its icon.
			if (ue == null || ue.status == null) {
				Views.gonify(img);
				continue;
			}

			final boolean dropbox = cloud == Cloud.Dropbox;
			final int icon;
			if (ue.status == UploadEntry.Status.queued) {
				icon = dropbox ? R.drawable.ic_dropbox_queue : R.drawable.ic_gdrive_queue;
			} else if (ue.status == UploadEntry.Status.finished) {
				icon = dropbox ? R.drawable.ic_dropbox_ok : R.drawable.ic_gdrive_ok;
			} else { // started
				UploadEntry.StartedInfo info = null;
				try {
					// The started info is JSON read with the app's Gson; a decoding failure is
					// logged and treated as no info, which shows the wait icon with no text.
					info = yuku.perekammp3.App.getGson().fromJson(ue.info, UploadEntry.StartedInfo.class);
				} catch (Exception e) {
					AppLog.e(TAG, "Decoding " + ue, e);
				}

				// A non-zero errorKind shows the error icon and the stored exception message.
				if (info != null && info.errorKind != 0) {
					icon = dropbox ? R.drawable.ic_dropbox_error : R.drawable.ic_gdrive_error;
					statusText = info.exceptionMessage;
				} else if (info != null && info.waitingForCompletion) {
					icon = dropbox ? R.drawable.ic_dropbox_wait : R.drawable.ic_gdrive_wait;
					statusText = getString(R.string.gdrive_waiting_for_completion);
				} else {
					icon = dropbox ? R.drawable.ic_dropbox_wait : R.drawable.ic_gdrive_wait;
					if (info != null) {
						statusText = getString(R.string.dropbox_item_status_uploaded_bytes, Formats.formatOutputSize(this, info.uploadedBytes), Formats.formatOutputSize(this, info.totalBytes));
					}
				}
			}
			img.setImageResource(icon);
			img.setVisibility(View.VISIBLE);
		}

		// statusText holds the last cloud that set one, so a later cloud's text replaces an
		// earlier one.
		if (statusText == null) {
			Views.gonify(holder.tUploadStatus);
		} else {
			holder.tUploadStatus.setText(statusText);
			holder.tUploadStatus.setVisibility(View.VISIBLE);
		}
	}

	static class ViewHolder {
		FrameLayout root;
		ImageView icon;
		TextView lDate;
		TextView lTime;
		TextView lSize;
		TextView lDuration;
		ImageView imgDropboxStatus;
		ImageView imgGdriveStatus;
		TextView tUploadStatus;

		/**
		 * Set on each bind and read by the icon listeners at click time, so recycled rows act on
		 * their current entry.
		 */
		PlaybackEntry entry;
	}

	static class RecordingListAdapter extends EasyAdapter {
		final PlaybackActivity ac;
		/**
		 * Owned by the adapter; setRecordings replaces the contents instead of the list, so
		 * references held elsewhere stay valid.
		 */
		final List<PlaybackEntry> recordings = new ArrayList<>();
		FilenameDisplay.DisplayFilenamesAsOption displayOption = FilenameDisplay.DisplayFilenamesAsOption.DEFAULT;
		/**
		 * Replaced by reload with the stored choice.
		 */
		String sortBy = SORT_CREATED_DESC;

		RecordingListAdapter(final PlaybackActivity ac) {
			this.ac = ac;
		}

		void setRecordings(final List<PlaybackEntry> entries) {
			recordings.clear();
			recordings.addAll(entries);
			// New recordings are always shown in the current sort order.
			sort();
		}

		@SuppressWarnings("unchecked")
		void sort() {
			final Comparator<PlaybackEntry> comparator;
			if (SORT_CREATED_ASC.equals(sortBy)) {
				comparator = new PlaybackSortCreatedComparator(this);
			} else if (SORT_NAME_ASC.equals(sortBy)) {
				comparator = new PlaybackSortNameAscComparator();
			} else if (SORT_NAME_DESC.equals(sortBy)) {
				comparator = new PlaybackSortNameDescComparator();
			} else if (SORT_SIZE_ASC.equals(sortBy)) {
				comparator = new PlaybackSortSizeAscComparator();
			} else if (SORT_SIZE_DESC.equals(sortBy)) {
				comparator = new PlaybackSortSizeDescComparator();
			} else { // created, newest first
				// This branch also handles SORT_CREATED_DESC and any unknown value, giving newest
				// first.
				comparator = Collections.reverseOrder(new PlaybackSortCreatedComparator(this));
			}
			// Sorting also refreshes the list, so callers need not do it.
			Collections.sort(recordings, comparator);
			notifyDataSetChanged();
		}

		void remove(final PlaybackEntry entry) {
			// Callers refresh the list themselves afterwards.
			recordings.remove(entry);
		}

		@Override public int getCount() {
			return recordings.size();
		}

		@Override public View newView(final int position, final ViewGroup parent) {
			final View res = LayoutInflater.from(ac).inflate(R.layout.item_recording, parent, false);

			final ViewHolder holder = new ViewHolder();
			holder.root = (FrameLayout) res;
			holder.icon = res.findViewById(R.id.icon);
			holder.lDate = res.findViewById(R.id.lDate);
			holder.lTime = res.findViewById(R.id.lTime);
			holder.lSize = res.findViewById(R.id.lSize);
			holder.lDuration = res.findViewById(R.id.lDuration);
			holder.imgDropboxStatus = res.findViewById(R.id.imgDropboxStatus);
			holder.imgGdriveStatus = res.findViewById(R.id.imgGdriveStatus);
			holder.tUploadStatus = res.findViewById(R.id.tUploadStatus);
			// The tag carries the holder to bindView.
			res.setTag(holder);

			// The listeners are created once per view and read holder.entry when clicked, so reuse
			// is handled.
			holder.icon.setOnClickListener(new PlaybackRowIconClickListener(this, holder));
			holder.icon.setOnLongClickListener(new PlaybackRowIconLongClickListener(this, holder));

			return res;
		}

		@Override public void bindView(final View view, final int position, final ViewGroup parent) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			final PlaybackEntry entry = recordings.get(position);
			holder.entry = entry;

			final File file = entry.getFile();
			// The date shown comes from the file's last-modified time.
			final FilenameDisplay.FormatResult fr = FilenameDisplay.format(ac, file.getName(), new Date(file.lastModified()), false);
			holder.lDate.setText(fr.line1);
			holder.lTime.setText(fr.line2);
			holder.lSize.setText(Formats.formatOutputSize(ac, entry.getSize()));
			// A duration is shown only once calculated and valid; otherwise the field is cleared,
			// because the view may be recycled.
			if (entry.durationHasBeenCalculated && entry.durationInMs != C.TIME_UNSET && entry.durationInMs >= 0) {
				holder.lDuration.setText(Formats.formatDuration(entry.durationInMs / 1000));
			} else {
				holder.lDuration.setText("");
			}

			// Shows the pause icon only for the loaded entry while it is actually playing.
			holder.icon.setImageResource(ac.playing == entry && ac.isPlayerPlaying() ? R.drawable.btn_inline_pause_off : R.drawable.btn_inline_play);
			// Selected rows get a foreground overlay; others have it cleared, because the view may
			// be recycled.
			holder.root.setForeground(entry.selected ? ContextCompat.getDrawable(ac, R.drawable.item_recording_fg_selected) : null);

			ac.bindUploadStatus(holder, entry);
		}

		// called by the PlaybackSort* comparators and PlaybackRowIcon* listeners

		/** created ascending */
		static int compareCreated(final RecordingListAdapter adapter, final PlaybackEntry a, final PlaybackEntry b) {
			// Compares dates chosen by the current display option.
			return a.getDate(adapter.displayOption).compareTo(b.getDate(adapter.displayOption));
		}

		/** name ascending */
		static int compareNameAsc(final PlaybackEntry a, final PlaybackEntry b) {
			// Ignores case, so "a.mp3" and "B.mp3" sort as a, B.
			return a.getFile().getName().compareToIgnoreCase(b.getFile().getName());
		}

		/** name descending */
		static int compareNameDesc(final PlaybackEntry a, final PlaybackEntry b) {
			return b.getFile().getName().compareToIgnoreCase(a.getFile().getName());
		}

		/** size ascending */
		static int compareSizeAsc(final PlaybackEntry a, final PlaybackEntry b) {
			// Long.compare avoids the overflow a subtraction could cause.
			return Long.compare(a.getSize(), b.getSize());
		}

		/** size descending */
		static int compareSizeDesc(final PlaybackEntry a, final PlaybackEntry b) {
			return Long.compare(b.getSize(), a.getSize());
		}

		/** inline play button */
		static void iconClicked(final RecordingListAdapter adapter, final ViewHolder holder, final View v) {
			// A row not yet bound has no entry, so the click is ignored.
			if (holder.entry == null) return;
			adapter.ac.playOrPause(holder.entry);
		}

		/** long press on the inline play button: like a long press on the row */
		static boolean iconLongClicked(final RecordingListAdapter adapter, final ViewHolder holder, final View v) {
			if (holder.entry == null) return false;
			adapter.ac.longPressEntry(holder.entry);
			return true;
		}
	}

	void longPressEntry(final PlaybackEntry entry) {
		// Outside selection mode a long press starts it; inside, it toggles the entry.
		if (actionMode == null) {
			startSelection(entry);
		} else {
			toggleSelection(entry);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// called by the Playback*Listener, *Callback, *Runnable, *Function, *Filter and *Comparator classes

	/** list item click */
	static void itemClicked(final PlaybackActivity ac, final AdapterView<?> parent, final View view, final int position, final long id) {
		final PlaybackEntry entry = ac.adapter.recordings.get(position);
		// In selection mode a click toggles; otherwise the singleClickPlay preference chooses
		// between playing and starting a selection.
		if (ac.actionMode != null) {
			ac.toggleSelection(entry);
		} else if (Preferences.getBoolean(R.string.pref_singleClickPlay_key, R.bool.pref_singleClickPlay_default)) {
			ac.playOrPause(entry);
		} else {
			ac.startSelection(entry);
		}
	}

	/** list item long click */
	static boolean itemLongClicked(final PlaybackActivity ac, final AdapterView<?> parent, final View view, final int position, final long id) {
		ac.longPressEntry(ac.adapter.recordings.get(position));
		return true;
	}

	/** bPlay */
	static void playClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_pause_click");
		ac.togglePause();
	}

	/** bRewind */
	static void rewindClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_rewind_click");
		// The stored rewind step, negated; the default is 5000 ms back.
		ac.seekBy(-Preferences.getInt(Prefkey.playback_rewind_duration_ms, 5000));
	}

	/** bForward */
	static void forwardClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_forward_click");
		ac.seekBy(Preferences.getInt(Prefkey.playback_forward_duration_ms, 5000));
	}

	/** bRepeat */
	static void repeatClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_repeat_click");
		// Takes effect at the next end of playback.
		ac.repeat = !ac.repeat;
		ac.displayRepeat();
	}

	/** bAB: set A, then set B (repeat A to B), then clear. */
	static void abClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_ab_click");
		final PlaybackEntry entry = ac.playing;
		if (entry == null || ac.playerStub == null) return;

		final long position = ac.playerStub.getCurrentPosition();
		if (entry.ab_state == AB_A_SET) {
			// B must be at least 1000 ms after A. For example, with A=10000 and position 10800 the
			// gap is 800, so a toast is shown and nothing changes; a position before A is refused
			// too.
			if (position - entry.ab_offset_start_ms < 1000) {
				Toast.makeText(ac, R.string.playback_buttonbar_ab_time_too_short, Toast.LENGTH_SHORT).show();
				return;
			}
			entry.ab_offset_end_ms = position;
			entry.ab_state = AB_REPEATING;
			// Jumps back to A at once, so the loop starts right away.
			ac.playerStub.seekTo(entry.ab_offset_start_ms);
		} else if (entry.ab_state == AB_REPEATING) {
			// The offsets are kept, but all marks are cleared.
			entry.ab_state = AB_OFF;
		} else {
			// Any state other than A set or repeating starts over with A at the current position.
			entry.ab_offset_start_ms = position;
			entry.ab_state = AB_A_SET;
		}
		ac.displayAbMarks();
	}

	/** bSpeed: a list of speeds */
	static void speedClicked(final PlaybackActivity ac, final View v) {
		Tracker.trackEvent("pl_bottombar_speed_click");

		final List<String> labels = new ArrayList<>();
		for (final float speed : SPEEDS) {
			labels.add(ac.speedLabel(speed));
		}

		final TextView prompt = new TextView(ac);
		prompt.setText(R.string.playback_bottombar_speed_prompt);

		final ListPopupWindow popup = new ListPopupWindow(ac);
		popup.setAnchorView(v);
		popup.setPromptView(prompt);
		popup.setAdapter(new ArrayAdapter<>(ac, android.R.layout.simple_list_item_1, labels));
		// 160 dp converted to pixels: at density 2 this gives 320 px.
		popup.setContentWidth((int) (160 * ac.getResources().getDisplayMetrics().density));
		// Modal, so a touch outside dismisses the popup instead of reaching the views below.
		popup.setModal(true);
		popup.setOnItemClickListener(new PlaybackSpeedItemClickListener(ac, popup));
		popup.show();
	}

	/** bPlay long click */
	static boolean playLongClicked(final PlaybackActivity ac, final View v) {
		Toast.makeText(ac, R.string.playback_bottombar_pause, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** bRewind long click */
	static boolean rewindLongClicked(final PlaybackActivity ac, final View v) {
		ac.showDurationDialog(Prefkey.playback_rewind_duration_ms, R.string.playback_bottombar_rewind_duration_dialog);
		return true;
	}

	/** bForward long click */
	static boolean forwardLongClicked(final PlaybackActivity ac, final View v) {
		ac.showDurationDialog(Prefkey.playback_forward_duration_ms, R.string.playback_bottombar_forward_duration_dialog);
		return true;
	}

	/** bRepeat long click */
	static boolean repeatLongClicked(final PlaybackActivity ac, final View v) {
		Toast.makeText(ac, R.string.playback_bottombar_repeat, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** bAB long click */
	static boolean abLongClicked(final PlaybackActivity ac, final View v) {
		Toast.makeText(ac, R.string.playback_bottombar_ab, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** bSpeed long click */
	static boolean speedLongClicked(final PlaybackActivity ac, final View v) {
		Toast.makeText(ac, R.string.playback_bottombar_speed, Toast.LENGTH_SHORT).show();
		return true;
	}

	/** the volume warning: show the volume control, and hide the warning */
	static void warningClicked(final PlaybackActivity ac, final View panel, final View v) {
		final AudioManager am = (AudioManager) ac.getSystemService(AUDIO_SERVICE);
		if (am != null) {
			am.adjustStreamVolume(ac.streamType(), AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
		}
		Views.gonify(panel);
	}

	/** bClose of the warning panel */
	static void warningCloseClicked(final View panel, final View v) {
		Tracker.trackEvent("pl_warning_phoneoutput_close");
		Views.gonify(panel);
	}

	/** the player could not play the entry */
	static void playerError(final PlaybackActivity ac, final PlaybackEntry entry, final String message) {
		if (ac.playing == entry) {
			ac.stopTheOnePlaying();
		}
		ac.showError(message);
	}

	/** a speed is chosen */
	static void speedItemClicked(final PlaybackActivity ac, final ListPopupWindow popup, final AdapterView<?> parent, final View view, final int position, final long id) {
		Tracker.trackEvent("pl_bottombar_speed_select");
		ac.speed = SPEEDS[position];
		if (ac.playing != null && ac.playerStub != null) {
			ac.playerStub.setSpeed(ac.speed);
		}
		ac.displaySpeed();
		popup.dismiss();
	}

	/** rewind/forward duration (seconds) entered; the dialog's tag is the Prefkey */
	static void durationEntered(final PlaybackActivity ac, final MaterialDialog dialog, final CharSequence input) {
		final int seconds;
		try {
			// Text that is not a number leaves the stored value unchanged.
			seconds = Integer.parseInt(input.toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		// Zero or negative input is ignored; otherwise seconds become milliseconds, so "10" stores
		// 10000.
		if (seconds > 0) {
			Preferences.setInt((Prefkey) dialog.getTag(), seconds * 1000);
		}
	}

	/** select the prefilled input text */
	static void selectInput(final View input) {
		if (input instanceof EditText) {
			((EditText) input).selectAll();
		}
	}

	/** delete confirmed (deleteOneInternal) */
	static void deleteConfirmed(final File file, final Activity activity, final Function1<? super Boolean, Unit> onDeleted, final MaterialDialog dialog, final DialogAction which) {
		// When File.delete fails, MediaFileHack.delete is tried next.
		boolean deleted = file.delete();
		if (!deleted) {
			deleted = MediaFileHack.delete(activity, file);
		}

		if (deleted) {
			AppLog.d(TAG, "Deleted file: " + file);
			Toast.makeText(activity, R.string.recording_has_been_deleted, Toast.LENGTH_SHORT).show();
			// The upload and record services are told about the removed path only after a
			// successful deletion.
			UploadService.notifyDeleteFile(file);
			RecordService.notifyDeleteLastRecording(file.getAbsolutePath());
		} else {
			AppLog.d(TAG, "Failed to delete: " + file);
			new MaterialDialog.Builder(activity)
				.content(formatText(activity, R.string.failed_to_delete_filename_please_delete_it_manually, file.getName()))
				.positiveText(R.string.ok)
				.show();
		}

		// onDeleted gets the outcome in both cases.
		if (onDeleted != null) {
			onDeleted.invoke(deleted);
		}
	}

	/** the recordings in the folder */
	static boolean isRecordingFilename(final File dir, final String name) {
		// Any name whose type FileType.guess recognizes; dir is not used.
		return RecordSettings.FileType.guess(name) != null;
	}

	/** scanned files by name, which gives the adapter ids */
	static int compareFileNames(final File a, final File b) {
		// Ordinal and case-sensitive, unlike compareNameAsc, so uppercase names come first.
		return a.getName().compareTo(b.getName());
	}

	/** a message from the background */
	static void showErrorFromBackground(final PlaybackActivity ac, final CharSequence message) {
		ac.showError(message);
	}

	/** deleteOne's result */
	static Unit oneDeleted(final PlaybackActivity ac, final ActionMode mode, final PlaybackEntry entry, final Boolean deleted) {
		// Only a successful deletion removes the row and ends selection mode.
		if (deleted) {
			ac.adapter.remove(entry);
			ac.adapter.notifyDataSetChanged();
			mode.finish();
		}
		// Returns Unit because the caller sees it as a Kotlin Function1.
		return Unit.INSTANCE;
	}

	/** queue the entries for upload */
	static void queueForUpload(final PlaybackActivity ac, final ActionMode mode, final List<PlaybackEntry> selected, final Cloud.Base cloud) {
		final File recordingDir = U.getRecordingDir();
		for (final PlaybackEntry entry : selected) {
			FileIdentifier fi = UploadService.findFileIdentifierFromFile(entry.getFile(), recordingDir);
			if (fi == null) {
				// Files never queued get an identifier here.
				fi = UploadService.makeFileIdentifierFromFile(entry.getFile(), recordingDir);
			}
			// No identifier could be made, so the file is skipped.
			if (fi == null) continue; // no access

			InternalDb.get().addForUpload(fi, cloud.getConfig().providerName);
			// Cached so the row can show its status without another lookup.
			entry.setCachedFi(fi);
		}
		// Starts the upload service after all entries are queued.
		UploadService.triggerStart();

		mode.finish();
		ac.adapter.notifyDataSetChanged();

		final ConnectivityManager cm = (ConnectivityManager) ac.getSystemService(CONNECTIVITY_SERVICE);
		// When the cloud's connection rules do not allow uploading now, a snackbar offers its
		// settings; the entries stay queued.
		if (!ConnectivityChangeReceiver.isConnectionOk(cm, null, cloud)) {
			Snackbar.make(ac.findViewById(R.id.root), R.string.dropbox_connection_not_currently_allowed_desc, Snackbar.LENGTH_LONG)
				.setAction(R.string.dropbox_connection_not_currently_allowed_action_change, new PlaybackCloudSettingsClickListener(ac, cloud))
				.show();
		}
	}

	/** the positive button runs the runnable */
	static void runOnPositive(final Runnable runnable, final MaterialDialog dialog, final DialogAction which) {
		// Dialog and button are not used.
		runnable.run();
	}

	/** shareOne's error */
	static Unit shareOneError(final PlaybackActivity ac, final String errorMsg) {
		// A null message shows nothing.
		if (errorMsg != null) {
			ac.showError(errorMsg);
		}
		return Unit.INSTANCE;
	}

	/** append confirmed: cancel the upload, then append */
	static void appendConfirmed(final PlaybackActivity ac, final PlaybackEntry entry, final MaterialDialog dialog, final DialogAction which) {
		// Cancels the upload first, so the append does not race an upload of the same file.
		ac.cancelUploads(Collections.singletonList(entry));
		ac.appendOne(entry);
	}

	/** change the cloud's upload settings */
	static void cloudSettingsClicked(final PlaybackActivity ac, final Cloud.Base cloud, final View v) {
		ac.openCloudSettings(cloud);
	}
}
