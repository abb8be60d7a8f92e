// Stand-in for the Kotlin standard library's Pair (minified name).
package Y5

class e_2(@JvmField val a: Any?, @JvmField val b: Any?)
