/*
 * Wraps an ExoPlayer behind the PlaybackActivity.PlayerStub interface so a bound client can play
 * one recording file, and runs in the foreground while the player notification is shown. Clients
 * bind, unwrap the binder with getService, then call init to build the player; until then most
 * methods throw IllegalStateException, while reset and setAudioStreamType just return. A typical
 * order is init, addListener, setDataSource, which also prepares, then start, pause, seekTo and
 * setSpeed. Posting the player notification promotes the service to the foreground, cancelling it
 * stops the service, and onDestroy releases the player.
 */
package yuku.perekammp3.sv;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;
import androidx.fragment.strings.FragmentStrings;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerNotificationManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import yuku.afw.App;
import yuku.perekammp3.ac.PlaybackActivity;
import yuku.perekammp3.util.AppLog;

public class PlaybackService extends Service implements PlaybackActivity.PlayerStub {
	static final String TAG = "PlaybackService";

	/**
	 * Created by init(); null before that.
	 */
	ExoPlayer player;

	/**
	 * Returns null for a null binder or for one that is not a PlaybackBinder.
	 */
	public static PlaybackService getService(@Nullable IBinder binder) {
		if (binder instanceof PlaybackBinder) {
			return ((PlaybackBinder) binder).getService();
		}

		return null;
	}

	public static Intent intent() {
		return new Intent(App.context, PlaybackService.class);
	}

	@Override
	public void addListener(final Player.Listener listener) {
		if (player == null)
			throw new IllegalStateException("Not initted yet");

		player.addListener(listener);
	}

	/**
	 * Ties the service lifecycle to the notification: posting calls startForeground with the
	 * media-playback type, and any cancellation, by the user or not, stops the service.
	 */
	@Override
	public void bindNotificationManager(final PlayerNotificationManager.Builder builder) {
		builder.setNotificationListener(new PlayerNotificationManager.NotificationListener() {
			@Override
			public void onNotificationCancelled(final int notificationId, final boolean dismissedByUser) {
				AppLog.d(TAG, "@@onNotificationCancelled");
				stopSelf();
			}

			@Override
			public void onNotificationPosted(final int notificationId, final Notification notification, final boolean ongoing) {
				AppLog.d(TAG, "@@onNotificationPosted");
				ServiceCompat.startForeground(PlaybackService.this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
			}
		});

	}

	@Override
	public void bindPlayer(final PlayerNotificationManager mgr) {
		// Hands over the current player, which is still null if init has not run.
		mgr.setPlayer(player);
	}

	@Override
	public long getCurrentPosition() {
		if (player == null) throw new IllegalStateException(FragmentStrings.notInittedMessage);

		return player.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		if (player == null) throw new IllegalStateException("Not initted yet");

		// ExoPlayer reports C.TIME_UNSET while the duration is unknown, e.g. before preparation
		// completes.
		final long durationInMs = player.getDuration();
		AppLog.d(TAG, "Duration in ms: " + durationInMs);
		return durationInMs;
	}

	@Override
	public float getSpeed() {
		if (player == null) throw new IllegalStateException("Not initted yet");

		return player.getPlaybackParameters().speed;
	}

	/**
	 * The lock and null check make repeated or concurrent calls build at most one player;
	 * ExoPlayer ties itself to the Looper of the thread that builds it, so later calls should come
	 * from that thread.
	 */
	public void init() {
		synchronized (this) {
			if (player == null) {
				final DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext());
				player = new ExoPlayer.Builder(getApplicationContext())
					.setTrackSelector(trackSelector)
					.build();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player made by init() holds threads, codecs and audio resources until released.
		if (player != null) player.release();
	}

	@Override
	public boolean isPlaying() {
		if (player == null) throw new IllegalStateException("Not initted yet");

		// True only while sound is actually playing: buffering or ended states return false even
		// after start.
		return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
	}

	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		return new PlaybackBinder();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// The intent is ignored; if the system recreates the service, the player is null again
		// until init runs.
		return START_STICKY;
	}

	@Override
	public void pause() {
		if (player == null) throw new IllegalStateException("Not initted yet");

		// The position is kept, so start resumes from the same point.
		player.setPlayWhenReady(false);
	}

	@Override
	public void prepare() {
		// Not supported. We initiate prepare ourselves.
	}

	@Override
	public void removeListener(final Player.Listener listener) {
		if (player == null) throw new IllegalStateException("Not initted yet");

		player.removeListener(listener);
	}

	@Override
	public void reset() {
		// stop keeps the player and its listeners, so a later setDataSource can reuse them.
		if (player == null) return; // assume already reset.

		player.stop();
	}

	@Override
	public void seekTo(final long pos) {
		if (player == null) throw new IllegalStateException("Not initted yet");

		player.seekTo(pos);
	}

	@Override
	public void setAudioStreamType(final int streamType) {
		if (player == null) return;

		// Maps a legacy stream type to usage and content type, e.g. STREAM_MUSIC gives USAGE_MEDIA
		// and CONTENT_TYPE_MUSIC; false means the player does not manage audio focus itself.
		final int usage = Util.getAudioUsageForStreamType(streamType);
		final int contentType = Util.getAudioContentTypeForStreamType(streamType);
		final AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
		player.setAudioAttributes(audioAttributes, false);
	}

	@Override
	public void setDataSource(final File path) throws ParserException, DataSourceException, UnsupportedEncodingException, IOException {
		if (player == null) throw new IllegalStateException("Not initted yet");

		final DataSource.Factory dataSourceFactory = new FileDataSource.Factory();
		final DataSource dataSource = dataSourceFactory.createDataSource();
		// Opening the file first makes a missing or unreadable file throw here, before the player
		// is touched. The media item uses the URI the source resolved; then the source is closed.
		dataSource.open(new DataSpec(Uri.fromFile(path)));

		// The factory makes its own data source when the player loads, so closing the probe source
		// below does not affect playback.
		final ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
			new MediaItem.Builder()
				.setUri(dataSource.getUri())
				.build()
		);
		dataSource.close();
		player.setMediaSource(mediaSource);
		// Preparation runs in the background; listeners see STATE_READY when loading finishes, and
		// a file that cannot be parsed arrives as a player error rather than being thrown here.
		player.prepare();
	}

	@Override
	public void setSpeed(final float speed) {
		if (player == null) throw new IllegalStateException("Not initted yet");

		// Pitch stays at 1, so e.g. speed 1.5 plays faster without raising the voice.
		player.setPlaybackParameters(new PlaybackParameters(speed, 1f));
	}

	@Override
	public void start() {
		if (player == null) throw new IllegalStateException("Not initted yet");

		player.setPlayWhenReady(true);
	}

	@Override
	public void stopForegroundAndRemoveNotification() {
		AppLog.d(TAG, "@@stopForegroundAndRemoveNotification");
		// The service leaves the foreground and its notification is removed, but it keeps running
		// until stopped or unbound.
		ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
	}

	/**
	 * Returned from onBind so a client can reach the service instance through the static
	 * getService.
	 */
	class PlaybackBinder extends Binder {
		public PlaybackService getService() {
			return PlaybackService.this;
		}
	}
}
