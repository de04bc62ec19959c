/*
 * Sends analytics events to Firebase after cleaning their names. log turns the parameter map into
 * a Bundle and passes each key and the event name through filterName. filterName drops every
 * character that is not an ASCII letter, digit or underscore, and keeps at most 40. Its results
 * are stored in okNames, so later calls with a stored name skip the filtering. The Firebase
 * instance is created on the first log call.
 */
package yuku.perekammp3.tracking

import android.os.Bundle
import com.google.android.gms.internal.auth_api.strings.AuthApiStrings
import com.google.firebase.analytics.FirebaseAnalytics
import yuku.afw.App
import yuku.perekammp3.util.AppLog

internal object FirebaseEventLogger {
    private val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(App.context)
    }

    private val okNames = LinkedHashSet<String>()

    /**
     * Keeps only alphanumeric chars and underscores of the given name and truncates it to 40 chars.
     *
     * Each filtered name is remembered, so passing it again returns it without filtering.
     */
    private fun filterName(name: String, kind: String): String {
        // Only filtered results are stored. A name that filtering changes, such as "screen-view"
        // becoming "screenview", is therefore filtered and logged again on each call.
        if (name !in okNames) {
            val safeName = buildString {
                name.forEach { char ->
                    if (char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' || char == '_') {
                        append(char)
                    }
                }
            }.take(40)

            if (safeName != name) {
                AppLog.e("FirebaseEventLogger", "illegal $kind name '$name', filtered to '$safeName'")
            }

            okNames.add(safeName)
            return safeName
        }
        return name
    }

    fun log(name: String, params: Map<String, Any>?) {
        val bundle = Bundle()
        if (params != null) {
            for ((key, value) in params) {
                val safeKey = filterName(key, AuthApiStrings.paramKind)
                // Strings are cut to 100 chars, and Int and Float are widened to Long and Double.
                // Any other type is logged and left out of the bundle.
                if (value is String) {
                    bundle.putString(safeKey, value.take(100))
                } else if (value is Int) {
                    bundle.putLong(safeKey, value.toLong())
                } else if (value is Long) {
                    bundle.putLong(safeKey, value)
                } else if (value is Float) {
                    bundle.putDouble(safeKey, value.toDouble())
                } else if (value is Double) {
                    bundle.putDouble(safeKey, value)
                } else {
                    AppLog.e("FirebaseEventLogger", "illegal param type ${value::class}")
                }
            }
        }
        analytics.logEvent(filterName(name, "event"), bundle)
    }
}
