// Stand-ins for kotlinx.serialization's SerialDescriptor and the enum kind (minified names).
package H6

interface d_2 {
    /** Element count. */
    fun e(): Int

    /** Element annotations. */
    fun j(index: Int): List<Annotation>

    /** Kind. */
    fun c(): Any

    /** Element name. */
    fun f(index: Int): String
}

class e_2 private constructor() {
    companion object {
        @JvmField val g = e_2()
    }
}
