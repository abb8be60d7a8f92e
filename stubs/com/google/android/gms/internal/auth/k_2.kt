// Stand-in for kotlinx.coroutines' startUndispatchedOrReturn (minified name).
package com.google.android.gms.internal.auth

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object k_2 {
    /** Runs [block] on [receiver] at once: its result, or the suspended marker and the scope's continuation resumed later. */
    @JvmStatic
    fun <R> H(scope: z6.l_2, receiver: R, block: suspend (R) -> Unit): Any? =
        block.startCoroutineUninterceptedOrReturn(receiver, scope.continuation)
}
