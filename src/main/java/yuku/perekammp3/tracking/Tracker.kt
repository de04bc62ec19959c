/*
 * Hands each event to every logger on one background thread. Callers don't wait on logging, and
 * the loggers run one event at a time in submission order.
 */
package yuku.perekammp3.tracking

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Tracker {
    private val eventSubmitter: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val loggers: List<FirebaseEventLogger> = listOf(FirebaseEventLogger)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, vararg params: Pair<String, Any> = emptyArray()) {
        // With no params the map is null rather than empty.
        val map: MutableMap<String, Any>? = if (params.isNotEmpty()) {
            mutableMapOf(*params)
        } else {
            null
        }
        loggers.forEach { logger -> eventSubmitter.submit(Runnable { logger.log(name, map) }) }
    }
}
