// Stand-in for DataStore's preferences store and its states (minified names, but for the store).
package V

import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

abstract class v0_2<T>

class d_2<T>(val b: T) : v0_2<T>()

class m0_2(val b: Throwable) : v0_2<Nothing>()

object Y_2 : v0_2<Nothing>()

object w0_2 : v0_2<Nothing>()

/** One preferences file, read on first use and written after each edit; the state lives in [state]. */
class PreferenceDataStore(val file: File) {
    val state = y6.l_2<v0_2<*>>(Y_2)

    val data: y6.g<Any?>
        get() {
            load()
            return app.datastore.FlowBuilder(1, state)
        }

    fun load() {
        if (state.value !== Y_2) return
        state.value = try {
            @Suppress("UNCHECKED_CAST")
            val values = if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() as MutableMap<Z.e_2, Any?> } else LinkedHashMap()
            d_2(Z.b_2(values))
        } catch (error: Exception) {
            m0_2(error)
        }
    }

    /** The current preferences, or the read failure thrown. */
    fun current(): Z.b_2 {
        load()
        return when (val current = state.value) {
            is m0_2 -> throw current.b
            else -> (current as d_2<*>).b as Z.b_2
        }
    }

    fun write(preferences: Z.b_2) {
        file.parentFile?.mkdirs()
        ObjectOutputStream(file.outputStream()).use { it.writeObject(LinkedHashMap(preferences.a())) }
        state.value = d_2(preferences)
    }
}
