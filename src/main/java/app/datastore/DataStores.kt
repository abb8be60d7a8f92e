package app.datastore

import android.content.Context
import java.io.File

object DataStores {
    private val stores = HashMap<String, V.PreferenceDataStore>()

    /** The app's one preferences store: one store per file, the file under the app's files folder. */
    @JvmStatic
    fun of(context: Context): V.PreferenceDataStore {
        val file = File(context.filesDir, "datastore/settings.preferences_pb")
        return synchronized(stores) { stores.getOrPut(file.path) { V.PreferenceDataStore(file) } }
    }
}
