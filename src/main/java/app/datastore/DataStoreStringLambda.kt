/*
 * Delegates to PreferencesStore.writeString, writing `value` under `name` for the given host.
 */
package app.datastore

class DataStoreStringLambda(
    val host: PreferencesStore,
    val name: String,
    val value: String
) : suspend (v6.s_2) -> Unit {

    override suspend fun invoke(scope: v6.s_2) {
        PreferencesStore.writeString(host, name, value)
    }
}
