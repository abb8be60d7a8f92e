// Stand-ins for DataStore's preferences and preference key (minified names).
package Z

/** Preferences: [a] is the editable map of key to value. */
class b_2(val values: MutableMap<e_2, Any?> = LinkedHashMap()) {
    fun a(): MutableMap<e_2, Any?> = values
}

/** A preference key, equal by name. */
data class e_2(val name: String) : java.io.Serializable
