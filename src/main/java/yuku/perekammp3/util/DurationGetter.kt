/*
 * Finds a media file's duration by preparing a shared ExoPlayer with the file and blocking the
 * caller until the player is ready, reports an error, or 3 seconds pass. All player calls are
 * posted to the player's application looper, while the caller waits on a latch. The result
 * therefore comes back to the caller's thread. If getDuration runs on that looper thread, the
 * posted prepare cannot run while the caller waits, so it returns C.TIME_UNSET after the timeout.
 * release posts the player's release to that same thread, after any work already queued.
 */
package yuku.perekammp3.util

import android.app.Application
import android.net.Uri
import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.google.firebase.tracing.strings.TracingStrings
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class DurationGetter(val application: Application) {
    private val player: ExoPlayer by lazy {
        AppLog.e("DurationGetter", "newSimpleInstance thread = ${Thread.currentThread().name}")
        ExoPlayer.Builder(application).build()
    }

    private val playerHandler: Handler by lazy {
        Handler(player.applicationLooper)
    }

    fun getDuration(file: File): Long {
        val fileDataSourceFactory = FileDataSource.Factory()
        val fileDataSource = fileDataSourceFactory.createDataSource()
        // The file is opened here only to resolve its URI; an open failure is thrown to the
        // caller.
        fileDataSource.open(DataSpec(Uri.fromFile(file)))
        // Without a URI there is nothing to prepare, so the result is C.TIME_UNSET.
        val uri = fileDataSource.uri ?: return C.TIME_UNSET

        val mediaSource = ProgressiveMediaSource.Factory(fileDataSourceFactory)
            .createMediaSource(MediaItem.Builder().setUri(uri).build())

        val latch = CountDownLatch(1)
        // This value is written on the player thread. The latch's countDown and await make the
        // write visible to the waiting caller.
        var duration: Long = C.TIME_UNSET

        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    AppLog.e("DurationGetter", "duration1 thread = ${Thread.currentThread().name}")
                    duration = player.duration
                    AppLog.e("DurationGetter", "@@onPlayerStateChanged: duration is $duration")
                    latch.countDown()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                AppLog.e("DurationGetter", "duration2 thread = ${Thread.currentThread().name}")
                // On error, the player's duration is taken as it stands and the latch is released,
                // so the caller does not wait for the full timeout.
                duration = player.duration
                AppLog.e("DurationGetter", "@@onPlayerError: duration is $duration")
                latch.countDown()
            }
        }

        // The player is accessed on its application looper thread via playerHandler.
        playerHandler.post {
            AppLog.e("DurationGetter", "addListener thread = ${Thread.currentThread().name}")
            player.addListener(listener)
            player.prepare(mediaSource)
        }

        // Wait for the above logic to complete...
        if (!latch.await(3, TimeUnit.SECONDS)) {
            // After a timeout, the value returned is whatever duration holds: C.TIME_UNSET if
            // neither callback ran.
            AppLog.w("DurationGetter", "Waiting for the latch timed out.")
        }

        // Clean up
        playerHandler.post {
            // Removing the listener stops events from a later prepare reaching this call's latch
            // and duration.
            player.removeListener(listener)
        }
        fileDataSource.close()

        return duration
    }

    fun release() {
        playerHandler.post {
            // This is posted like the other player calls, so it runs after any listener removal
            // still queued.
            AppLog.e(TracingStrings.durationGetterTag, "release thread = ${Thread.currentThread().name}")
            player.release()
        }
    }
}
