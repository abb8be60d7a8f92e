package app.datastore

import x4.B0_2

class DataStoreDoubleLambda(
    val name: String,
    val host: PreferencesStore,
    val amount: Double
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        val prefKey = Z.e_2(name)
        val ds = DataStores.of(host.context)
        // Writes amount under the key built from name; scope is unused.
        val transform = PutDoubleTransform(prefKey, amount, null)
        B0_2.r(ds, transform)
    }
}
