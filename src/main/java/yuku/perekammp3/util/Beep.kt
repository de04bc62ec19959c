/*
 * Plays one or more short beeps through a single static AudioTrack that holds 0.2 s of an 880 Hz
 * sine wave, built on first use. Each beep is posted to the main looper with its own delay, and
 * each one rewinds and restarts that same track.
 */
package yuku.perekammp3.util

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import kotlin.math.PI
import kotlin.math.sin

object Beep {
    @JvmStatic
    @JvmOverloads
    fun play(n: Int = 1) {
        for (i in 0 until n) {
            // Beep i starts 1000 * i * 13230 / 44100 = 300 * i ms after the call: 0, 300 and 600
            // ms for n = 3. That leaves 100 ms of silence after each 200 ms tone.
            handler.postDelayed({
                try {
                    // A static track plays its buffer once, so it is stopped and its play head is
                    // set back to 0 before it can sound again.
                    track.stop()
                    track.playbackHeadPosition = 0 // rewind
                    track.play()
                } catch (e: IllegalStateException) {
                    // A track in a bad state is logged instead of thrown, so a failed beep does
                    // not stop the later posted beeps.
                    AppLog.e("Beep", "While beeping", e)
                }
            }, 1000L * i * 13230 / SAMPLE_RATE)
        }
    }

    val track: AudioTrack by lazy {
        // 44100 / 5 = 8820 samples.
        val sampleCount = SAMPLE_RATE / 5 // 0.2 seconds

        val track = AudioTrack(
            AudioManager.STREAM_NOTIFICATION,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            sampleCount * 2, // buffer size in bytes: two per 16-bit sample
            AudioTrack.MODE_STATIC,
        )

        // fill out the array
        val samples = ShortArray(sampleCount)
        for (i in samples.indices) {
            // Scaling by 0x7FFF uses the full 16-bit range; at 880 Hz there are about 50 samples
            // per cycle.
            val sample = sin(i * 2.0 * PI * FREQUENCY / SAMPLE_RATE.toDouble()) * 0x7FFF
            samples[i] = sample.toInt().toShort()
        }

        // write the array
        track.write(samples, 0, samples.size)
        track
    }

    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private const val SAMPLE_RATE = 44100 // Hz
    private const val FREQUENCY = 880 // Hz
}
