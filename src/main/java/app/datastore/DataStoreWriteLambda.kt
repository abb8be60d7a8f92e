package app.datastore

import x4.B0_2

class DataStoreWriteLambda(
    val key: String,
    val host: PreferencesStore,
    val enabled: Boolean
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        val prefKey = q2.f_2.f(key)
        val ds = DataStores.of(host.context)
        // Writes enabled under the boolean key built from key; scope is unused.
        val transform = PutBooleanTransform(prefKey, enabled, null)
        B0_2.r(ds, transform)
    }
}
