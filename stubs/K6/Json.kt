// Stand-ins for kotlinx.serialization's Json and JsonNames (minified names).
package K6

class b_2

@Retention(AnnotationRetention.RUNTIME)
annotation class e_2(vararg val names: String)
