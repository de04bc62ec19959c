/*
 * Probes, on a preference click, whether MediaRecorder and AudioRecord have setOzoMode and
 * setOzoDynamicFocusMode methods, and calls each one found on a recorder using the CAMCORDER
 * source. Each step runs through tryRun, which writes a success line with the result, or the stack
 * trace, into one StringWriter, so a failing step never stops later ones. The collected log is
 * shown in a dialog whose button copies it.
 */
package yuku.perekammp3.ozo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.preference.Preference
import com.afollestad.materialdialogs.MaterialDialog
import java.io.PrintWriter
import java.io.StringWriter

@JvmField
val rahasia_ozoTest_click = Preference.OnPreferenceClickListener {
    val sw = StringWriter()
    val pw = PrintWriter(sw)

    // Runs body and logs its result, or the exception it threw, to pw
    fun <T> tryRun(what: String, body: () -> T): T? {
        return try {
            val res = body()
            pw.println("# succeeded $what")
            pw.println("result: $res")
            res
        } catch (e: Exception) {
            pw.println("# exception in $what:")
            e.printStackTrace(pw)
            null
        }
    }

    run {
        val mr = MediaRecorder()
        mr.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)

        // getDeclaredMethod throws NoSuchMethodException when the method is absent, so the result
        // is null and the safe call below skips the invocation.
        val setOzoMode = tryRun("MR get setOzoMode method") {
            MediaRecorder::class.java.getDeclaredMethod("setOzoMode", Int::class.javaPrimitiveType)
        }
        setOzoMode?.run {
            tryRun("MR call setOzoMode") {
                invoke(mr, 5)
            }
        }

        val setOzoDynamicFocusMode = tryRun("MR setOzoDynamicFocusMode method") {
            MediaRecorder::class.java.getDeclaredMethod("setOzoDynamicFocusMode", Int::class.javaPrimitiveType)
        }
        setOzoDynamicFocusMode?.run {
            tryRun("MR call setOzoDynamicFocusMode") {
                invoke(mr, 0)
            }
        }

        // Wrapped so an exception from stop is only logged and release below still runs.
        tryRun("MR stop") {
            mr.stop()
        }
        mr.release()
    }

    run {
        val sampleRate = 44100
        val channelConfig = AudioFormat.CHANNEL_IN_STEREO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        val ar = AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, channelConfig, audioFormat, bufferSize)

        val setOzoMode = tryRun("AR get setOzoMode method") {
            AudioRecord::class.java.getDeclaredMethod("setOzoMode", Int::class.javaPrimitiveType)
        }
        setOzoMode?.run {
            tryRun("AR call setOzoMode") {
                // The two flags combine by bitwise or to 5, the same value the MediaRecorder probe
                // passes.
                invoke(ar, 0x01 or 0x04)
            }
        }

        val setOzoDynamicFocusMode = tryRun("AR get setOzoDynamicFocusMode method") {
            AudioRecord::class.java.getDeclaredMethod("setOzoDynamicFocusMode", Int::class.javaPrimitiveType)
        }
        setOzoDynamicFocusMode?.run {
            tryRun("AR call setOzoDynamicFocusMode") {
                invoke(ar, 0)
            }
        }

        tryRun("AR stop") {
            ar.stop()
        }
        ar.release()
    }

    // Flushed so every logged line is in sw before its text is read.
    pw.flush()

    val context = it.context
    MaterialDialog.Builder(context).apply {
        content(sw.toString())
        positiveText("Copy")
        onPositive { _, _ ->
            val cm = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("", sw.toString()))
        }
    }.show()

    // Returning true reports the click as handled.
    true
}
