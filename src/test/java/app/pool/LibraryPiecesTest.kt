/*
 * Tests three library pieces through small hand-built inputs. ObjectPool must hand back its newest
 * instance first and refuse duplicates and bad sizes. ViewTreeLambda must walk a view and
 * everything below it, depth first. SecurityTask kind 2 must build a map from alternative JSON
 * names to element indexes and reject a name claimed twice. Descriptor supplies the element names,
 * annotations and kind those name checks read.
 */
package app.pool

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.calleno.platform.SecurityTask
import app.view.ViewTreeLambda
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class Pooled : u.c_2

/**
 * Reports elements.size as the count, each element's name and annotation list by index, and kind
 * as given. toString is fixed so that error messages end with "in Descriptor".
 */
class Descriptor(val kind: Any, vararg val elements: Pair<String, List<Annotation>>) : H6.d_2 {
    override fun e() = elements.size
    override fun j(index: Int) = elements[index].second
    override fun c() = kind
    override fun f(index: Int) = elements[index].first
    override fun toString() = "Descriptor"
}

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun poolHandsBackTheNewestInstanceAndKeepsItsSize() {
        // A pool of capacity 2: release stores an instance while there is room and returns false
        // once the pool is full.
        val pool = ObjectPool(2)
        val (first, second, third) = List(3) { Pooled() }
        assertNull(pool.acquire())
        assertTrue(pool.release(first))
        pool.recycle(second)
        // The third release returns false because two are already held, and recycling third is
        // likewise not kept.
        assertFalse(pool.release(third))
        pool.recycle(third)
        // acquire hands back the newest held instance and nulls its slot, so second comes out,
        // then first, then null.
        assertSame(second, pool.acquire())
        assertNull(pool.pool[1])
        assertSame(first, pool.acquire())
        assertNull(pool.acquire())
        // The no-argument constructor gives a pool with room for at least one instance.
        val defaultPool = ObjectPool()
        defaultPool.recycle(first)
        assertSame(first, defaultPool.acquire())
    }

    @Test
    fun poolRejectsAHeldInstanceAndASizeBelowOne() {
        val pool = ObjectPool(2)
        val instance = Pooled()
        pool.release(instance)
        // Releasing an instance the pool already holds throws "Already in the pool!", and a size
        // of 0 is refused.
        assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { pool.release(instance) }.message)
        assertEquals("The max pool size must be > 0", assertThrows(IllegalArgumentException::class.java) { ObjectPool(0) }.message)
    }

    fun walk(view: View): List<Any?> {
        val iterator = s6.e_2()
        // The iterator is passed as both arguments to j, and the returned value is set as its r.
        // Reading the iterator out then gives the walk.
        iterator.r = ViewTreeLambda(view, null).j(iterator, iterator)
        return iterator.asSequence().toList()
    }

    @Test
    fun viewTreeYieldsTheViewThenEveryViewBelowItDepthFirst() {
        val root = LinearLayout(context)
        val (first, inner, last) = List(3) { TextView(context) }
        val (nested, empty) = List(2) { FrameLayout(context) }
        root.addView(first)
        root.addView(nested)
        nested.addView(inner)
        nested.addView(empty)
        root.addView(last)
        // The walk is pre-order: root, first, then nested followed by its children inner and
        // empty, then last. A leaf view yields only itself.
        assertEquals(listOf(root, first, nested, inner, empty, last), walk(root))
        assertEquals(listOf(first), walk(first))
        assertEquals(listOf(empty), walk(empty))
        val lambda = ViewTreeLambda(root, null)
        assertEquals(l6.s_2.a(lambda), lambda.toString())
        val iterator = s6.e_2()
        assertNotEquals(l6.s_2.a(lambda), lambda.j(iterator, iterator).toString())
    }

    @Test
    fun jsonNamesMapEachAlternativeNameToItsElement() {
        val descriptor = Descriptor(
            "CLASS",
            "id" to listOf(K6.e_2("ID", "identifier")),
            "twice" to listOf(K6.e_2("a"), K6.e_2("b")),
            "title" to listOf(),
        )
        assertEquals(mapOf("ID" to 0, "identifier" to 0), SecurityTask(descriptor, 2, K6.b_2()).b())
        // When no element has names, the result is the same Z5.r_2.o instance, not a new map.
        assertSame(Z5.r_2.o, SecurityTask(Descriptor("CLASS", "title" to listOf()), 2, K6.b_2()).b())
    }

    @Test
    fun aNameMappedTwiceFails() {
        val names = listOf(K6.e_2("n"))
        // Both properties claim the name n, so building the map throws. The message names the
        // second property, the first property and the descriptor.
        val property = Descriptor("CLASS", "a" to names, "b" to names)
        assertEquals(
            "The suggested name 'n' for property b is already one of the names for property a in Descriptor",
            assertThrows(F6.d_2::class.java) { SecurityTask(property, 2, K6.b_2()).b() }.message
        )
        // When the descriptor's kind is H6.e_2.g, the message speaks of an enum value instead of a
        // property.
        val enum = Descriptor(H6.e_2.g, "A" to names, "B" to names)
        assertTrue(assertThrows(F6.d_2::class.java) { SecurityTask(enum, 2, K6.b_2()).b() }.message!!.contains("for enum value B"))
    }
}
