/*
 * One flow type whose collection behaviour is chosen by `kind`. Kinds 0 and 1 collect an upstream
 * flow through a CollectorWrapper of the same kind. Kind 2 combines an array of flows in a child
 * scope. Any other kind, including 3 set by the lambda constructor, runs the block with a scope
 * wrapping the collector.
 */
package app.datastore

class FlowBuilder : y6.g<Any?> {

    val kind: Int
    val block: Any?

    constructor(kind: Int, block: Any?) { this.kind = kind; this.block = block }
    constructor(lambda: k6.p<*, *, *>) { kind = 3; block = lambda }

    override suspend fun b(collector: y6.h_2<Any?>) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                (block as y6.g<*>).b(CollectorWrapper(collector, 0))
            }
            1 -> {
                (block as y6.l_2<*>).b(CollectorWrapper(collector, 1))
            }
            2 -> {
                val flows = block as Array<y6.g<*>>
                // Suspends with the raw continuation, so the combining job runs in a scope bound
                // to this caller's continuation and context.
                kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val scope = z6.l_2(continuation, continuation.context)
                    com.google.android.gms.internal.auth.k_2.H(
                        scope,
                        scope,
                        z6.j_2(flows, J1.s_2(8, flows), m2.g(3, null), collector, null),
                    )
                }
            }
            else -> {
                val scope = z6.p(collector, kotlin.coroutines.coroutineContext)
                try {
                    (block as suspend (z6.p) -> Unit).invoke(scope)
                } finally {
                    // Runs in finally, so the scope's `m` is called even when the block throws.
                    scope.m()
                }
            }
        }
    }
}
