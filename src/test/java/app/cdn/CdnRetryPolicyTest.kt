/*
 * Pins down the delays CdnRetryPolicy returns for load failures. fail() reports one failure
 * through policy.o and returns the delay in ms, or the giveUp value. For one host online, the
 * delays run 0, 1000, 2000, then 5000. A 404 or a missing file gives up, and being offline waits
 * 5000 ms. Retries end twenty seconds after the first failure. Counts are kept apart per host and
 * per task.
 */
package app.cdn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import java.io.FileNotFoundException
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CdnRetryPolicyTest {
    val giveUp = -9223372036854775807L
    val context: Context = RuntimeEnvironment.getApplication()
    val policy = CdnRetryPolicy(context)

    /**
     * Online here means the active network has the VALIDATED capability. Passing false installs
     * capabilities without it.
     */
    fun network(validated: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Each call is one failure of task at time at, in ms, on the uri's host. The trailing 1 shows
     * up as errorCount=1 in the log.
     */
    fun fail(error: IOException = IOException(), at: Long = 0, task: Long = 1, uri: String = "https://cdn-a.example/seg.ts") =
        policy.o(B0.k_2(M0.p(task, Uri.parse(uri), at), error, 1))

    @Test
    fun onlineFailuresBackOffAndAreLogged() {
        network(true)
        // Five online failures of one host: the delay grows with that host's count and stays at
        // 5000 ms from the fourth failure on. Each failure writes one log line.
        assertEquals(listOf(0L, 1000L, 2000L, 5000L, 5000L), List(5) { fail() })
        assertEquals(Integer.MAX_VALUE, policy.m(1))
        val logs = ShadowLog.getLogsForTag("BetterPlayerCdn")
        assertEquals(5, logs.size)
        // On the second failure, hostErrorCount=2 leads to delayMs=1000 with action online_retry.
        assertEquals(
            "load_retry task=1 host=cdn-a.example errorCount=1 hostErrorCount=2 delayMs=1000 action=online_retry exception=IOException cause=none",
            logs[1].msg
        )
    }

    @Test
    fun clientErrorsAndMissingFilesAreTerminalBut408And429Retry() {
        network(true)
        // 404 and FileNotFoundException give up at once and do not add to the count. 408, 429 and
        // 503 are retried as failures 1 to 3, giving 0, 1000 and 2000 ms.
        assertEquals(giveUp, fail(v0.v_2(404)))
        assertEquals(giveUp, fail(FileNotFoundException()))
        assertEquals(0L, fail(v0.v_2(408)))
        assertEquals(1000L, fail(v0.v_2(429)))
        assertEquals(2000L, fail(v0.v_2(503)))
    }

    @Test
    fun offlineWaitsAndResetsTheKey() {
        network(true)
        fail(at = 0)
        fail(at = 1000)
        network(false)
        // Offline, the delay is 5000 ms and the host's state is reset. Back online at 30 000 the
        // count starts again at 0, and a new twenty-second window begins. That is why 49 999 still
        // gets 1000.
        assertEquals(5000L, fail(at = 25_000))
        network(true)
        assertEquals(0L, fail(at = 30_000))
        assertEquals(1000L, fail(at = 49_999))
    }

    @Test
    fun retriesEndTwentySecondsAfterTheFirstFailure() {
        network(true)
        // The window starts at the first failure, at 10 000. 29 999 is within twenty seconds and
        // retries, while 30 000 is exactly twenty seconds later and gives up.
        assertEquals(0L, fail(at = 10_000))
        assertEquals(1000L, fail(at = 29_999))
        assertEquals(giveUp, fail(at = 30_000))
    }

    @Test
    fun hostsOfOneTaskCountApartAndTheTaskClearsBoth() {
        network(true)
        val cdnB = CdnException("cdn-b.example")
        // A CdnException carries its own host, cdn-b, so its failures are counted apart from
        // cdn-a. The local file uri also starts at 0.
        assertEquals(listOf(0L, 0L, 0L), listOf(fail(), fail(cdnB), fail(uri = "file:///local.ts")))
        assertEquals(listOf(1000L, 1000L), listOf(fail(), fail(cdnB)))
        // Task 2 on cdn-a keeps its own count, starting at 0.
        assertEquals(0L, fail(task = 2))
        policy.p(1)
        // After policy.p(1), task 1's hosts start again at 0, while task 2 keeps its count and
        // gets 1000.
        assertEquals(listOf(0L, 0L, 1000L), listOf(fail(), fail(cdnB), fail(task = 2)))
    }
}
