// Stand-in for ExoPlayer's LoadEventInfo (minified name): task id, Uri and elapsed real time in ms.
package M0

class p(@JvmField val a: Long, @JvmField val c: android.net.Uri, @JvmField val e: Long)
