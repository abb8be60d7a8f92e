// Stand-in for a kotlinx.coroutines array factory lambda (minified name): kind 8 gives an array sized [flows].
package J1

class s_2(val kind: Int, val flows: Array<*>) : k6.a_2 {
    override fun b(): Any? = arrayOfNulls<Any?>(flows.size)
}
