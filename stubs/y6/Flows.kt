// Stand-ins for kotlinx.coroutines' Flow, FlowCollector and StateFlow (minified names).
package y6

/** A flow: [b] collects it. */
interface g<out T> {
    suspend fun b(collector: h_2<T>)
}

/** A flow collector: [h] takes one value. */
interface h_2<in T> {
    suspend fun h(value: T)
}

/** A state flow holding one value: [b] emits it. */
class l_2<T>(var value: T) : g<T> {
    override suspend fun b(collector: h_2<T>) = collector.h(value)
}
