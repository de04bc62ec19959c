/*
 * Shows short toasts from any thread by posting to the main looper; one Toaster reuses a single
 * Toast and only changes its text, while the static msg makes a new Toaster each call.
 */
package yuku.perekammp3.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class Toaster(private val context: Context) {
	private val handler by lazy { Handler(Looper.getMainLooper()) }
	/**
	 * It is first used inside the posted block, so the Toast is created on the main thread.
	 */
	private val toast by lazy { Toast.makeText(context, "", Toast.LENGTH_SHORT) }

	fun msg(msg: CharSequence) {
		handler.post {
			toast.setText(msg)
			toast.show()
		}
	}

	companion object {
		@JvmStatic
		fun msg(context: Context, msg: CharSequence) {
			Toaster(context).msg(msg)
		}
	}
}
