/*
 * Creates Android notification channels on demand from a fixed table of settings. Each public
 * method registers its channel with the NotificationManager and returns the channel id for the
 * caller to post with. prepare looks the id up in infos, and an id missing from the table throws
 * UnsupportedOperationException. Entries with disableSoundAndVibration get no sound and no
 * vibration, and a nonzero lightColor turns lights on in that colour.
 */
package yuku.perekammp3.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import com.dropbox.core.v2.auth.messages.MiscStrings
import yuku.mp3recorder.full.R

object RegisteredNotificationChannels {
    private data class Info(
        val nameResId: Int,
        val importance: Int,
        val disableSoundAndVibration: Boolean = false,
        val lightColor: Int = 0,
    )

    /**
     * Keyed by channel id; whatever id a public method passes to prepare must be a key here.
     */
    private val infos: Map<String, Info> = mapOf(
        "notification_starter" to Info(
            nameResId = R.string.notification_channel_notification_starter_name,
            importance = NotificationManager.IMPORTANCE_LOW,
            disableSoundAndVibration = true,
        ),
        "wifi_server" to Info(
            nameResId = R.string.notification_channel_wifi_server_name,
            importance = NotificationManager.IMPORTANCE_DEFAULT,
        ),
        "recording" to Info(
            nameResId = R.string.notification_channel_recording_name,
            importance = NotificationManager.IMPORTANCE_LOW,
            disableSoundAndVibration = true,
            lightColor = Color.RED,
        ),
        MiscStrings.uploadingState to Info(
            nameResId = R.string.notification_channel_uploading_name,
            importance = NotificationManager.IMPORTANCE_LOW,
            disableSoundAndVibration = true,
        ),
        "playback" to Info(
            nameResId = R.string.notification_channel_playback_name,
            importance = NotificationManager.IMPORTANCE_LOW,
            disableSoundAndVibration = true,
        ),
    )

    private fun prepare(context: Context, id: String) {
        val info = infos[id] ?: throw UnsupportedOperationException("Wrong notification channel id $id")

        val channel = NotificationChannel(id, context.getText(info.nameResId), info.importance)

        if (info.disableSoundAndVibration) {
            // A null sound removes it while the channel keeps its current audio attributes.
            channel.setSound(null, channel.audioAttributes)
            channel.enableVibration(false)
        }

        /**
         * Zero is read as no light, so a colour whose int value is 0 cannot be set.
         */
        if (info.lightColor != 0) {
            channel.enableLights(true)
            channel.lightColor = info.lightColor
        }

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(channel)
    }

    /**
     * Every call runs prepare first, so the channel is registered before the returned id is used.
     */
    fun notification_starter(context: Context): String {
        prepare(context, "notification_starter")
        return "notification_starter"
    }

    fun wifi_server(context: Context): String {
        prepare(context, "wifi_server")
        return "wifi_server"
    }

    fun recording(context: Context): String {
        prepare(context, "recording")
        return "recording"
    }

    fun uploading(context: Context): String {
        // prepare looks up the literal uploading, so this works only if it equals the
        // MiscStrings.uploadingState key in infos; otherwise it throws.
        prepare(context, "uploading")
        return "uploading"
    }

    fun playback(context: Context): String {
        prepare(context, "playback")
        return "playback"
    }
}
