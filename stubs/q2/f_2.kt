// Stand-in for DataStore's typed preference key builders (minified names).
package q2

object f_2 {
    @JvmStatic
    fun t(name: String) = Z.e_2(name)

    @JvmStatic
    fun f(name: String) = Z.e_2(name)
}
