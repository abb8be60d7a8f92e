// Stand-in for kotlinx.serialization's naming strategy lookup (minified name): no strategy is set.
package L6

object h_2 {
    @JvmStatic
    fun f(descriptor: H6.d_2, json: K6.b_2): Any? = null
}
