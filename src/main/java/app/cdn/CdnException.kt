package app.cdn

import java.io.IOException

/** A load from [host] that failed. */
class CdnException(val host: String, cause: Throwable? = null) : IOException("load from $host failed", cause)
