/*
 * Shows a multi-choice dialog that toggles a fixed list of boolean debug preferences. Each label
 * is derived from its key name, items start checked when the stored preference is true (a missing
 * preference counts as false), and confirming writes every key back. Dialog indices are positions
 * in the key list, both when pre-checking and when saving, so changing the list order changes
 * which preference each item controls.
 */
package yuku.perekammp3.widget

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.hiqrecorder.full.R
import yuku.afw.storage.Preferences
import yuku.perekammp3.storage.Prefkey

object DebugSwitches {
    private val keys = listOf(
        Prefkey.rahasia_rootDirSelectable,
        Prefkey.rahasia_checkStereoPairs,
        Prefkey.rahasia_messRightChannel,
        Prefkey.rahasia_openActivityFromRecordingNotification,
        Prefkey.rahasia_shareWithAudioAnyMimeType,
        Prefkey.rahasia_notifyWhenScanMediaFile,
        Prefkey.rahasia_showRecordRouting,
        Prefkey.rahasia_useOldAudioMeterMapping,
        Prefkey.rahasia_enableAcousticEchoCanceler,
        Prefkey.rahasia_disableAcousticEchoCanceler,
        Prefkey.rahasia_enableAutomaticGainControl,
        Prefkey.rahasia_disableAutomaticGainControl,
        Prefkey.rahasia_enableNoiseSuppressor,
        Prefkey.rahasia_disableNoiseSuppressor,
        Prefkey.rahasia_showAudioEffectsInUse,
        Prefkey.rahasia_beepWhenStartRecording,
        Prefkey.rahasia_beepWhenStopRecording,
        Prefkey.rahasia_encodeLoudSignals,
    )

    @JvmStatic
    fun showDialog(activity: Activity) {
        val builder = MaterialDialog.Builder(activity)
        builder.title("Debug switches")
        // Labels come from the key names, e.g. rahasia_checkStereoPairs -> "check stereo pairs"
        builder.items(keys.map { key ->
            key.toString().replace("rahasia_", "").replace('_', ' ').replace(Regex("[a-z][A-Z]")) { mr ->
                val found = mr.groupValues[0]
                // Each lower-to-upper boundary gets a space and the capital is lowercased, so
                // "rootDirSelectable" becomes "root dir selectable".
                found[0] + " " + found[1].toLowerCase()
            }
        })
        // The preselected indices are collected in key-list order, for example [0, 2] when only
        // the first and third keys are stored as true.
        builder.itemsCallbackMultiChoice(ArrayList<Int>().apply {
            keys.forEachIndexed { item_index, item_key ->
                val value = Preferences.getBoolean(item_key, false)
                if (value) {
                    add(item_index)
                }
            }
        }.toTypedArray()) { _, which, _ ->
            keys.forEachIndexed { index, key ->
                Preferences.setBoolean(key, which.contains(index))
            }
            // Every key is overwritten, so items left unchecked are explicitly stored as false.
            // Returning true accepts the selection.
            true
        }
        builder.positiveText(R.string.ok)
        builder.show()
    }
}
