// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (minified name).
package K3

import java.io.FileNotFoundException

open class e_2(val minRetries: Int) {
    open fun m(dataType: Int): Int = minRetries

    /** Gives up (-9223372036854775807) on a missing file, else waits a second more for each error, at most 5. */
    open fun o(loadErrorInfo: B0.k_2): Long =
        if (loadErrorInfo.r is FileNotFoundException) -9223372036854775807L else minOf((loadErrorInfo.p - 1) * 1000L, 5000L)

    open fun p(loadTaskId: Long) {}
}
