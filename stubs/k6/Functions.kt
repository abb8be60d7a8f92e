// Stand-ins for the Kotlin standard library's function types (minified names).
package k6

/** Function0. */
interface a_2 {
    fun b(): Any?
}

/** Function2. */
interface p<P1, P2, R> {
    fun g(p1: P1, p2: P2): R
}
