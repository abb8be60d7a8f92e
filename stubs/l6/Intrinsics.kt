// Stand-ins for the Kotlin standard library's JVM intrinsics (minified names).
package l6

/** Null-safe equality. */
object h_2 {
    @JvmStatic
    fun a(first: Any?, second: Any?): Boolean = first == second
}

/** A lambda's arity. */
interface f_2 {
    fun c(): Int
}

/** Reflection: the text of a lambda, its function type as the class declares it. */
object s_2 {
    @JvmStatic
    fun a(lambda: Any): String = lambda.javaClass.genericInterfaces[0].typeName
}
