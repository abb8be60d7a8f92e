/*
 * Writes the given boolean under a boolean key named `key` into the store from
 * DataStores.of(host.context), through PutBooleanTransform.
 */
package app.datastore

import x4.B0_2

class DataStoreBooleanLambda(
    val key: String,
    val host: PreferencesStore,
    val enabled: Boolean
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        B0_2.r(DataStores.of(host.context), PutBooleanTransform(q2.f_2.f(key), enabled, null))
    }
}
