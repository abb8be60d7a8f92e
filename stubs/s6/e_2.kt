// Stand-in for the Kotlin standard library's sequence builder iterator (minified name): the
// iterator is also the builder's scope and completion.
package s6

class e_2 : Iterator<Any?>, b6.c_2<Any?> {
    /** 0 not ready, 2 iterator ready, 3 value ready, 4 done. */
    var o = 0
    var p: Any? = null
    var q: Iterator<*>? = null
    var r: b6.c_2<Y5.k_2>? = null

    override fun hasNext(): Boolean {
        while (true) {
            when (o) {
                2 -> if (q!!.hasNext()) return true else q = null
                3 -> return true
                4 -> return false
            }
            o = 0
            val step = r!!
            r = null
            step.resumeWith(Y5.k_2.a)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        if (o == 2) return q!!.next()
        o = 0
        return p.also { p = null }
    }

    override fun resumeWith(result: Any?) {
        q0.i.y(result)
        o = 4
    }
}
