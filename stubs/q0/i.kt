// Stand-in for the Kotlin standard library's Result.Failure (minified name): `y` rethrows a failed result.
package q0

class i(@JvmField val exception: Throwable) {
    companion object {
        @JvmStatic
        fun y(result: Any?) {
            if (result is i) throw result.exception
        }
    }
}
