package app.cdn

/** Retry state is kept per host and load task. */
data class RetryKey(val host: String, val taskId: Long)
