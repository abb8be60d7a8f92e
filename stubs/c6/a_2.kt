// Stand-in for the Kotlin standard library's CoroutineSingletons (minified name).
package c6

enum class a_2 { COROUTINE_SUSPENDED }
