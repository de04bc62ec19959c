/*
 * Turns each underlined range of a TextView's text into a clickable link whose URL comes from a
 * callback given the link's index. It also installs a movement method that sends clicks to the
 * caller's handler, or otherwise to BaseActivity.browseTo.
 */
package yuku.perekammp3.widget

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import yuku.perekammp3.ac.base.BaseActivity

/**
 * The listener returns true when onLinkClick handles the URL or a BaseActivity context opens it.
 * Otherwise it returns false, so the library falls back to its default link handling.
 */
fun linkMovementMethod(onLinkClick: ((String) -> Unit)?): LinkMovementMethod {
    return BetterLinkMovementMethod.newInstance().apply {
        setOnLinkClickListener { textView, url ->
            onLinkClick?.invoke(url) ?: run {
                // default
                when (val ctx = textView.context) {
                    is BaseActivity -> ctx.browseTo(url)
                    else -> return@setOnLinkClickListener false
                }
            }
            true
        }
    }
}

/**
 * An existing SpannableStringBuilder is modified in place, and any other text is copied first.
 * Each UnderlineSpan is swapped for a URLSpan with the same start, end and flags, so the
 * underlined range becomes the link. The index passed to urlProvider follows the order returned by
 * getSpans.
 */
private fun linkify(text: CharSequence, urlProvider: (index: Int) -> String): CharSequence {
    return ((text as? SpannableStringBuilder) ?: SpannableStringBuilder(text)).apply {
        val underlineSpans = getSpans(0, length, UnderlineSpan::class.java)
        for (i in underlineSpans.indices) {
            val underlineSpan = underlineSpans[i]
            setSpan(URLSpan(urlProvider(i)), getSpanStart(underlineSpan), getSpanEnd(underlineSpan), getSpanFlags(underlineSpan))
            removeSpan(underlineSpan)
        }
    }
}

/**
 * Replaces the view's text and movement method, and clicks only work once the movement method is
 * set.
 */
fun linkify(textView: TextView, urlProvider: (linkIndex: Int) -> String, onLinkClick: ((String) -> Unit)?) {
    textView.text = linkify(textView.text, urlProvider)
    textView.movementMethod = linkMovementMethod(onLinkClick)
}
