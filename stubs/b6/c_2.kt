// Stand-in for the Kotlin standard library's Continuation (minified name).
package b6

interface c_2<in T> {
    fun resumeWith(result: T)
}
