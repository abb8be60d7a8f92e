// Stand-ins for the Kotlin standard library's collection helpers (minified names).
package Z5

/** mapOf(pairs) and getValue(map, key). */
object v_2 {
    @JvmStatic
    fun O(pairs: Array<Y5.e_2>): Map<Any?, Any?> = pairs.associate { it.a to it.b }

    @JvmStatic
    fun L(map: Map<*, *>, key: Any?): Any? =
        if (map.containsKey(key)) map[key] else throw NoSuchElementException("Key $key is missing in the map.")
}

/** listOf(elements). */
object j_2 {
    @JvmStatic
    fun L(elements: Array<Any?>): List<Any?> = elements.asList()
}

/** The empty map. */
object r_2 {
    @JvmField val o: Map<Any?, Any?> = emptyMap()
}
