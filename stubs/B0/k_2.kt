// Stand-in for ExoPlayer's LoadErrorInfo (minified name): the load event, its exception and the error count.
package B0

class k_2(@JvmField val q: M0.p, @JvmField val r: java.io.IOException, @JvmField val p: Int)
