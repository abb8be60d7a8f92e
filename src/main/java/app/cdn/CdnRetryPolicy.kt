/*
 * Decides how long to wait before retrying a failed load, or returns TIME_UNSET to stop. First the
 * base class's `o` verdict is checked, then HTTP-style 4xx codes other than 408 and 429 from
 * `v_2`, then network state. Online failures are tracked per host and task in two concurrent maps.
 * One map holds the first failure time, which bounds retries to a 20-second window. The other
 * holds an attempt count, which picks the backoff delay. `p` clears both maps for a finished task.
 */
package app.cdn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import M0.p
import v0.v_2

class CdnRetryPolicy(context: Context) : K3.e_2(20) {

    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val firstFailureTimes = ConcurrentHashMap<RetryKey, Long>()
    val retryCounts = ConcurrentHashMap<RetryKey, AtomicInteger>()

    /**
     * Returns Integer.MAX_VALUE whatever the data type, so the stop decision is made in `o`.
     */
    override fun m(dataType: Int) = Integer.MAX_VALUE

    override fun o(loadErrorInfo: B0.k_2): Long {
        if (super.o(loadErrorInfo) == TIME_UNSET) {
            logRetry(loadErrorInfo, TIME_UNSET, "terminal")
            return TIME_UNSET
        }
        val exception = loadErrorInfo.r as IOException
        if (exception is v_2 && exception.r in 400..499 && exception.r != 408 && exception.r != 429) {
            logRetry(loadErrorInfo, TIME_UNSET, "terminal")
            return TIME_UNSET
        }
        val loadEventInfo = loadErrorInfo.q as p
        // The host comes from the CdnException first, then from the load's URI, then falls back to
        // "unknown". All host-less failures of one task therefore share one key.
        val host = (exception as? CdnException)?.host ?: loadEventInfo.c.host ?: "unknown"
        val taskId = loadEventInfo.a
        val key = RetryKey(host, taskId)
        // The device counts as online only if there is an active network whose capabilities report
        // VALIDATED. A null network or null capabilities count as offline.
        val isOnline = connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        } == true
        if (!isOnline) {
            // Going offline resets this key's window and count, so offline retries never exhaust
            // the window. Tracking starts fresh once the network is back.
            firstFailureTimes.remove(key)
            retryCounts.remove(key)
            logRetry(loadErrorInfo, 5000L, "offline_retry")
            return 5000L
        }
        // Only the first online failure's time is stored, and later failures are measured against
        // it. Example: first failure at 100000 ms and another at 120000 ms gives a difference of
        // 20000, which reaches the limit and stops retrying.
        val firstFailureMs = firstFailureTimes.computeIfAbsent(key) {
            loadEventInfo.e
        }
        if (loadEventInfo.e - firstFailureMs >= 20000L) {
            logRetry(loadErrorInfo, TIME_UNSET, "recovery_window_exhausted")
            return TIME_UNSET
        }
        // Attempts start at 1. The third online failure gets a 2000 ms delay, and the fifth and
        // later get 5000 ms.
        val attempt = retryCounts.computeIfAbsent(key) { AtomicInteger(0) }.incrementAndGet()
        val delayMs = when (attempt) {
            1 -> 0L
            2 -> 1000L
            3 -> 2000L
            else -> 5000L
        }
        logRetry(loadErrorInfo, delayMs, "online_retry", attempt)
        return delayMs
    }

    /**
     * Removes every key with this task ID, across all hosts.
     */
    override fun p(loadTaskId: Long) {
        firstFailureTimes.keys.removeIf { it.taskId == loadTaskId }
        retryCounts.keys.removeIf { it.taskId == loadTaskId }
    }

    companion object {
        /**
         * Sentinel that `o` returns to mean no further retry.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        fun logRetry(info: B0.k_2, delayMs: Long, action: String, hostErrorCount: Int? = null) {
            val exception = info.r as IOException
            val cdnException = exception as? CdnException
            val loadEventInfo = info.q as p
            val host = cdnException?.host ?: loadEventInfo.c.host ?: "unknown"
            val hostErrors = hostErrorCount ?: 0
            val cause = exception.cause?.javaClass?.simpleName ?: "none"
            Log.w(
                "BetterPlayerCdn",
                "load_retry task=${loadEventInfo.a} host=$host errorCount=${info.p} " +
                    "hostErrorCount=$hostErrors delayMs=$delayMs action=$action " +
                    "exception=${exception.javaClass.simpleName} cause=$cause"
            )
        }
    }
}
