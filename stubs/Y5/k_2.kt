// Stand-in for the Kotlin standard library's Unit (minified name): `a` is the unit value.
package Y5

class k_2 private constructor() {
    companion object {
        @JvmField val a = k_2()
    }
}
