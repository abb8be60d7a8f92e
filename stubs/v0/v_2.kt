// Stand-in for ExoPlayer's InvalidResponseCodeException (minified name): [r] is the response code.
package v0

class v_2(@JvmField val r: Int) : java.io.IOException("Response code: $r")
