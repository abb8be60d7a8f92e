// Stand-in for a combine transform lambda (minified name): kind 3 emits the array as a list.
package m2

class g(val kind: Int, completion: Any?) : suspend (y6.h_2<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: y6.h_2<Any?>, values: Array<Any?>) = collector.h(values.asList())
}
