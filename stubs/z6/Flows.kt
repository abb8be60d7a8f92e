// Stand-ins for kotlinx.coroutines' internal flow pieces (minified names); combining hands on
// to kotlinx.coroutines' own combine.
package z6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/** SafeCollector: forwards to [collector] until [m] releases it. */
class p(var collector: y6.h_2<Any?>?, val context: CoroutineContext) : y6.h_2<Any?> {
    override suspend fun h(value: Any?) = collector!!.h(value)

    fun m() {
        collector = null
    }
}

/** The scope that FlowBuilder kind 2 runs in: it resumes [continuation] when its block ends. */
class l_2(val continuation: Continuation<Any?>, val context: CoroutineContext)

/** combineInternal's block: each time all flows have a value and one changes, fills a new array and transforms it. */
class j_2(
    val flows: Array<y6.g<*>>,
    val arrayFactory: k6.a_2,
    val transform: suspend (y6.h_2<Any?>, Array<Any?>) -> Unit,
    val collector: y6.h_2<Any?>,
    completion: Any?,
) : suspend (l_2) -> Unit {
    override suspend fun invoke(scope: l_2) {
        val sources = flows.map { source ->
            flow<Any?> {
                source.b(object : y6.h_2<Any?> {
                    override suspend fun h(value: Any?) = emit(value)
                })
            }
        }
        combine(sources) { it }.collect { values ->
            @Suppress("UNCHECKED_CAST")
            transform(collector, values.copyInto(arrayFactory.b() as Array<Any?>))
        }
    }
}
