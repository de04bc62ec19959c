/*
 * Sends app events to Answers as custom events, renaming short event keys to longer descriptive
 * names when a mapping exists. Each call to log builds one CustomEvent, copies the string and
 * numeric attributes from the optional map, logs an error for any other value type instead of
 * adding it, and then submits the event. The only shared state is a read-only name table.
 */
package yuku.perekammp3.tracking

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import yuku.perekammp3.util.AppLog

internal object AnswersEventLogger : Tracker.EventLogger {
    /**
     * Names missing from this table are sent unchanged, so "rec_end" is sent as "Recording End"
     * while an unlisted "foo" stays "foo".
     */
    private val legacyEventNameMap = mapOf(
        "pl_bottombar_collapse_click" to "Playback bottombar collapse button click",
        "pl_bottombar_expand_click" to "Playback bottombar expand button click",
        "pl_bottombar_speed_click" to "Playback bottombar speed button click",
        "pl_bottombar_speed_select" to "Playback bottombar speed select",
        "pl_bottombar_ab_click" to "Playback bottombar A-B button click",
        "pl_bottombar_rewind_click" to "Playback bottombar rewind button click",
        "pl_bottombar_pause_click" to "Playback bottombar pause button click",
        "pl_bottombar_forward_click" to "Playback bottombar forward button click",
        "pl_bottombar_repeat_click" to "Playback bottombar repeat button click",
        "pl_warning_phoneoutput_close" to "Playback screen warning phone output close click",
        "pl_warning_rate_link_click" to "Playback screen rate link click",
        "pl_warning_rate_close_click" to "Playback screen rate close click",
        "rec_start_success" to "Recording Start Success",
        "rec_start_failure" to "Recording Start Failure",
        "rec_end" to "Recording End",
        "mainsc_buypro_link_click" to "Trial main screen buy pro link click",
        "mainsc_playback_open_click" to "Main screen playback open click",
        "mainsc_settings_open_click" to "Main screen settings open click",
        "mainsc_imm_play_link_click" to "Main screen immediate play link click",
        "mainsc_set_stop_timer" to "Main screen set stop timer",
    )

    override fun log(name: String, map: Map<String, Any?>?) {
        val customEvent = CustomEvent(legacyEventNameMap[name] ?: name)
        // A null map sends the event with no attributes. A null value falls to the else branch, is
        // logged as "illegal param type null" and is not added.
        map?.forEach { (key, value) ->
            when (value) {
                is String -> customEvent.putCustomAttribute(key, value)
                is Number -> customEvent.putCustomAttribute(key, value)
                else -> AppLog.e(TAG, "illegal param type ${value?.let { it::class }}")
            }
        }
        // The event is submitted even when some attributes were skipped.
        Answers.getInstance().logCustom(customEvent)
    }

    private const val TAG = "AnswersEventLogger"
}
