/*
 * Checks the preferences store that DataStores.of returns, together with the flow helpers read
 * through it. Each typed write lambda stores its value under its key, and the values survive
 * opening the same file again. The last write of a key wins, and a corrupt file fails the read.
 * FlowBuilder is tested in several modes: kind 0 emits key sets, kind 1 fails, kind 2 combines
 * flows, and the block form hands its block a collector that is cleared once the block ends, even
 * by an exception.
 */
package app.datastore

import android.content.Context
import java.io.File
import java.io.StreamCorruptedException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val host = PreferencesStore(context)

    /**
     * This collector appends each emitted value, so collect() returns everything a flow emitted,
     * in order.
     */
    fun into(values: MutableList<Any?>) = object : y6.h_2<Any?> {
        override suspend fun h(value: Any?) {
            values.add(value)
        }
    }

    /**
     * runBlocking waits until the flow completes, so only finite flows can be collected this way.
     */
    fun collect(flow: y6.g<Any?>) = ArrayList<Any?>().also { runBlocking { flow.b(into(it)) } }

    /**
     * A new PreferenceDataStore on the same file as the shared instance, so its data has to be
     * read back from that file.
     */
    fun reopened() = V.PreferenceDataStore(DataStores.of(context).file)

    @Test
    fun writesLandUnderTheirKeysAndAreReadBackFromTheFile() = runBlocking {
        DataStoreBooleanLambda("autoplay", host, true).invoke(this)
        DataStoreLongLambda("last_seen", host, 42L).invoke(this)
        DataStoreDoubleLambda("volume", host, 0.5).invoke(this)
        DataStoreStringLambda(host, "profile", "tv").invoke(this)
        DataStoreRemoveLambda(host, "token", "").invoke(this)
        val expected = mapOf(
            Z.e_2("autoplay") to true, Z.e_2("last_seen") to 42L, Z.e_2("volume") to 0.5, Z.e_2("profile") to "tv", Z.e_2("token") to ""
        )
        assertEquals(expected, (collect(DataStores.of(context).data).single() as Z.b_2).a())
        // A new store on the same file gives the same map, which shows the writes reached the
        // file.
        assertEquals(expected, (collect(reopened().data).single() as Z.b_2).a())
    }

    @Test
    fun readsEmitThePreferencesOrTheirKeysAndFailForAStateNotRead() {
        runBlocking { PreferencesStore.writeString(host, "profile", "tv") }
        // Reading through kind 0 yields one emission holding the set of keys, not the values.
        assertEquals(listOf(setOf(Z.e_2("profile"))), collect(FlowBuilder(0, reopened().data)))
        assertThrows(IllegalStateException::class.java) { collect(FlowBuilder(1, y6.l_2(V.Y_2))) }
    }

    @Test
    fun aCorruptFileIsTheReadFailure() {
        val file = File(context.filesDir, "corrupt.preferences_pb")
        file.writeText("not preferences")
        // Text that is not a preferences protobuf makes the first read throw
        // StreamCorruptedException instead of emitting anything.
        assertThrows(StreamCorruptedException::class.java) { collect(V.PreferenceDataStore(file).data) }
    }

    @Test
    fun theLastWriteOfAKeyStays() = runBlocking {
        DataStoreLongLambda("last_seen", host, 1L).invoke(this)
        DataStoreLongLambda("last_seen", host, 2L).invoke(this)
        // Two writes of last_seen leave a single entry that holds 2.
        assertEquals(mapOf(Z.e_2("last_seen") to 2L), (collect(reopened().data).single() as Z.b_2).a())
    }

    @Test
    fun combineEmitsTheLatestValuesOfAllFlows() {
        val flows: Array<y6.g<*>> = arrayOf(y6.l_2(1), y6.l_2("a"))
        // Combining a flow of 1 with a flow of "a" emits a single list holding both latest values.
        assertEquals(listOf(listOf(1, "a")), collect(FlowBuilder(2, flows)))
    }

    @Test
    fun aBlockRunsAgainstASafeCollectorReleasedEvenWhenItThrows() {
        var scope: z6.p? = null
        // The block records the collector it was given, emits once, then throws.
        val block = object : k6.p<Any?, Any?, Any?>, suspend (z6.p) -> Unit {
            override fun g(p1: Any?, p2: Any?) = null

            override suspend fun invoke(collector: z6.p) {
                scope = collector
                collector.h("first")
                throw IllegalArgumentException("stop")
            }
        }
        val values = ArrayList<Any?>()
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { FlowBuilder(block).b(into(values)) }
        }
        // The value emitted before the throw still reaches the outer collector, and the exception
        // propagates. Afterwards the recorded collector's field is null.
        assertEquals(listOf("first"), values)
        assertNull(scope!!.collector)
    }
}
