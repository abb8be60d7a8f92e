/*
 * Coroutine state machine for a sequence builder that yields this view and then, if it is a
 * ViewGroup, the views below it. `g` creates a fresh instance through `j` and starts `l` with the
 * unit value. Each resume passes the result to q0.i.y, then advances `state`: 0 yields the view, 1
 * yields the descendants if any exist, and 2 finishes. Any other state throws.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ViewTreeLambda(
    val view: View,
    completion: b6.c_2<Any?>?
) : d6.g(completion), k6.p<Any?, Any?, Any?>, l6.f_2 {

    var state = 0

    var sequenceScope: b6.c_2<*>? = null

    /**
     * Reported through `c`. Matches the two arguments `g` takes.
     */
    val arity: Int = 2

    override fun c(): Int = arity

    override fun g(p1: Any?, p2: Any?): Any? =
        (j(p2 as b6.c_2<*>, p1) as ViewTreeLambda).l(Y5.k_2.a)

    override fun j(completion: b6.c_2<*>, value: Any?): b6.c_2<Y5.k_2> {
        @Suppress("UNCHECKED_CAST")
        val lambda = ViewTreeLambda(view, completion as b6.c_2<Any?>)
        // `g` passes p1 here, so the first argument becomes the sequence scope that the yields
        // write into.
        lambda.sequenceScope = value as b6.c_2<*>
        return lambda
    }

    override fun l(result: Any?): Any? {
        val suspended = c6.a_2.COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                q0.i.y(result)
                val scope = sequenceScope as s6.e_2
                state = 1
                // yields the view itself first
                scope.p = view
                // Setting the single next value, code 3, and the continuation, then returning
                // COROUTINE_SUSPENDED, hands the view to the consumer. The next resume enters
                // state 1.
                scope.o = 3
                scope.r = this
                return suspended
            }
            1 -> {
                val scope = sequenceScope as s6.e_2
                q0.i.y(result)
                if (view is ViewGroup) {
                    // Cleared before yielding, since state 2 no longer touches the scope.
                    sequenceScope = null
                    state = 2
                    // then yields all views below the group
                    val descendants = M.r_2(M.M_2(0, view))
                    // An empty iterator skips the yield and ends at once, so a childless ViewGroup
                    // yields only itself.
                    if (descendants.p.hasNext()) {
                        scope.q = descendants
                        scope.o = 2
                        scope.r = this
                        return suspended
                    }
                }
                return Y5.k_2.a
            }
            2 -> {
                q0.i.y(result)
                return Y5.k_2.a
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Uses `l6.s_2.a` when `o` is null, otherwise the superclass text.
     */
    override fun toString(): String =
        if (o == null) l6.s_2.a(this) else super.toString()
}
