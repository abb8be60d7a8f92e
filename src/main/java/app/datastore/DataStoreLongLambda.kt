/*
 * Writes `duration` under a long key named `name` into the context's DataStore, through
 * PutLongTransform.
 */
package app.datastore

import x4.B0_2

class DataStoreLongLambda(
    val name: String,
    val host: PreferencesStore,
    val duration: Long
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        B0_2.r(DataStores.of(host.context), PutLongTransform(q2.f_2.t(name), duration, null))
    }
}
