// Stand-in for DataStore's edit (minified name).
package x4

object B0_2 {
    /** Copies the store's preferences, transforms the copy and stores it. */
    @JvmStatic
    suspend fun r(store: V.PreferenceDataStore, transform: suspend (Z.b_2) -> Unit): Z.b_2 {
        val copy = Z.b_2(LinkedHashMap(store.current().a()))
        transform(copy)
        store.write(copy)
        return copy
    }
}
