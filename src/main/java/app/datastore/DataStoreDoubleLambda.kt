/*
 * Writes `amount` under a double key built from `name` into the context's DataStore, through
 * PutDoubleTransform.
 */
package app.datastore

import x4.B0_2

class DataStoreDoubleLambda(
    val name: String,
    val host: PreferencesStore,
    val amount: Double
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        B0_2.r(DataStores.of(host.context), PutDoubleTransform(Z.e_2(name), amount, null))
    }
}
