package app.datastore

import android.content.Context
import x4.B0_2

class PreferencesStore(val context: Context) {

    companion object {
        /** Writes value under the string key built from name. */
        @JvmStatic
        suspend fun writeString(host: PreferencesStore, name: String, value: String) {
            B0_2.r(DataStores.of(host.context)) { it.a()[Z.e_2(name)] = value }
        }
    }
}
