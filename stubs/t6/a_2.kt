// Stand-in for the Kotlin standard library's Charsets (minified name): `a` is UTF-8.
package t6

object a_2 {
    @JvmField val a: java.nio.charset.Charset = Charsets.UTF_8
}
