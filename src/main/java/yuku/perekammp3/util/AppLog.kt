/*
 * Each of the methods i, d, w and e sends the message to Crashlytics as a breadcrumb, then to
 * logcat, then through addEntry, which writes it to FileLog and appends it to an in-memory buffer
 * of recent entries. The overloads that take a Throwable also record it in Crashlytics as an
 * exception and print its stack trace to logcat as a separate line. addEntry and getEntries both
 * lock on this object, so a snapshot never sees an entry half added. Crashlytics is first obtained
 * on the first log call.
 */
package yuku.perekammp3.util

import android.util.Log
import androidx.collection.CircularArray
import com.google.firebase.crashlytics.FirebaseCrashlytics
import yuku.perekammp3.filelog.FileLog

/**
 * Simple logging that records logs into the application, in addition to logcat, Crashlytics
 * and [FileLog].
 */
@Suppress("unused")
object AppLog {
    /**
     * In-memory buffer of the most recent log entries.
     */
    private val entries = CircularArray<Entry>(5000)

    /**
     * Lazily create the Crashlytics instance on the first time it is used.
     */
    private val crashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    /**
     * Class for holding individual entries.
     */
    @Suppress("CanBeParameter")
    class Entry {
        @JvmField
        var timestamp: Long = 0
        @JvmField
        var priority = 0
        @JvmField
        var tag: String? = null
        @JvmField
        var msg: String? = null
        @JvmField
        var ex: Throwable? = null
    }

    /**
     * The lock is held across the FileLog write as well as the buffer update, so entries from
     * threads logging at once reach the file in the same order as the buffer.
     */
    private fun addEntry(priority: Int, tag: String?, msg: String?, ex: Throwable?) {
        synchronized(this) {
            // Record to FileLog first, before the oldest entry may be removed from the array.
            FileLog.log(priority, tag, msg, ex)
            val entry = Entry()
            entry.timestamp = System.currentTimeMillis()
            entry.priority = priority
            entry.tag = tag
            entry.msg = msg
            entry.ex = ex
            // Drops the oldest entry before appending, which keeps the buffer bounded near 5000
            // entries.
            if (entries.size() > 5000) entries.popFirst()
            entries.addLast(entry)
        }
    }

    private fun logToCrashlytics(priority: Int, tag: String?, msg: String?) {
        // Any priority outside these five gets no prefix; for example, ERROR with a null tag and a
        // null message sends just "E/".
        val priorityS = when (priority) {
            Log.INFO -> "I/"
            Log.VERBOSE -> "V/"
            Log.DEBUG -> "D/"
            Log.WARN -> "W/"
            Log.ERROR -> "E/"
            else -> ""
        }
        // Log to crashlytics: e.g. I/tag:message
        crashlytics.log(priorityS + (if (tag != null) "$tag:" else "") + (msg ?: ""))
    }

    private fun logCrashlyticsException(e: Throwable?) {
        // A null throwable records nothing, so callers may pass an optional exception straight
        // through.
        e?.also {
            // Log to crashlytics as exception
            crashlytics.recordException(it)
        }
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        logToCrashlytics(Log.INFO, tag, msg)
        Log.i(tag, msg ?: "")
        addEntry(Log.INFO, tag, msg, null)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        logToCrashlytics(Log.DEBUG, tag, msg)
        Log.d(tag, msg ?: "")
        addEntry(Log.DEBUG, tag, msg, null)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?, e: Throwable?) {
        logToCrashlytics(Log.DEBUG, tag, msg)
        Log.d(tag, msg ?: "")

        logCrashlyticsException(e)

        // The throwable goes on its own marker line after the message, so the stack trace shows
        // directly under the message it belongs to.
        Log.d(tag, "^ ATTACHED STACK TRACE: ", e)
        addEntry(Log.DEBUG, tag, msg, e)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        logToCrashlytics(Log.ERROR, tag, msg)
        Log.e(tag, msg ?: "")
        addEntry(Log.ERROR, tag, msg, null)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, e: Throwable?) {
        logToCrashlytics(Log.ERROR, tag, msg)
        Log.e(tag, msg ?: "")

        logCrashlyticsException(e)

        Log.e(tag, "^ ATTACHED STACK TRACE: ", e)
        addEntry(Log.ERROR, tag, msg, e)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        logToCrashlytics(Log.WARN, tag, msg)
        Log.w(tag, msg ?: "")
        addEntry(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?, e: Throwable?) {
        logToCrashlytics(Log.WARN, tag, msg)
        Log.w(tag, msg ?: "")

        logCrashlyticsException(e)

        Log.w(tag, "^ ATTACHED STACK TRACE: ", e)
        addEntry(Log.WARN, tag, msg, e)
    }

    /**
     * Returns a snapshot copy of the buffered entries.
     */
    @JvmStatic
    fun getEntries(): List<Entry> = synchronized(this) {
        // The list is new, so later logging does not change it, but it holds the same Entry
        // objects as the buffer.
        buildList(entries.size()) {
            for (i in 0 until entries.size()) {
                add(entries.get(i))
            }
        }
    }
}
