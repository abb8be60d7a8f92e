// Stand-in for the Kotlin standard library's RestrictedSuspendLambda (minified name).
package d6

/** Resuming runs [l] until it suspends, then hands its final result, or its failure, to [o]. */
abstract class g(@JvmField var o: b6.c_2<Any?>?) : b6.c_2<Any?> {

    abstract fun l(result: Any?): Any?

    abstract fun j(completion: b6.c_2<*>, value: Any?): b6.c_2<Y5.k_2>

    override fun resumeWith(result: Any?) {
        val outcome = try {
            l(result)
        } catch (error: Throwable) {
            q0.i(error)
        }
        if (outcome !== c6.a_2.COROUTINE_SUSPENDED) o!!.resumeWith(outcome)
    }
}
