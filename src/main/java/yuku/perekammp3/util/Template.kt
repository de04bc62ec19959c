/*
 * Fills the ^1, ^2 and later placeholders of a string resource through TextUtils.expandTemplate,
 * passing CharSequence arguments through so their styling is kept.
 */
package yuku.perekammp3.util

import android.content.Context
import android.text.TextUtils

// Non-CharSequence params are converted with toString() before expanding the template
fun Context.expand(resId: Int, vararg params: Any?): CharSequence {
	return TextUtils.expandTemplate(getText(resId), *Array<CharSequence>(params.size) {
		val param = params[it]
		// A null param becomes the text null.
		param as? CharSequence ?: param.toString()
	})
}

fun formatText(context: Context, resId: Int, vararg params: Any): CharSequence {
	return TextUtils.expandTemplate(context.getText(resId), *Array<CharSequence>(params.size) {
		val param = params[it]
		param as? CharSequence ?: param.toString()
	})
}
