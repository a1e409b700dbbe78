/*
 * Covers four observable helpers: a mapped binding that delivers the current value at once and
 * stops after dispose, and a combine that stays null until both sources have values. Also covered
 * are flatten, which follows the latest inner observable, and a list stream that replays existing
 * elements as adds before reporting live changes.
 */
package com.dalralix.coreutils

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList
import com.dalralix.coreutils.observable.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ObservableTest {
    @Test
    fun bindingFollowsTheSourceUntilDisposed() {
        val source = Source(2)
        val seen = ArrayList<String?>()
        val disposable = source.observable.map { "n$it" }.addObserverImmediate { seen.add(it) }
        source.put(3)
        disposable.dispose()
        source.put(4)
        assertEquals(listOf("n2", "n3"), seen)
    }

    @Test
    fun combinedValueIsNullUntilBothSidesHaveOne() {
        val a = Source<Int>(null)
        val b = Source(10)
        val sum = a.observable.combine(b.observable) { x, y -> x + y }
        assertNull(sum.current)
        a.put(1)
        assertEquals(11, sum.current)
        val inner = Source(Source("x").observable)
        val flat = Observable.flatten(inner.observable)
        inner.put(Source("y").observable)
        assertEquals("y", flat.current)
    }

    @Test
    fun listStreamReportsEachAddAndRemoveAtItsIndex() {
        val list = ObservableArrayList(listOf("a", "c"))
        val changes = ArrayList<String>()
        list.stream { changes.add("${it.operation}${it.index}${it.element}") }
        list.add(1, "b")
        list.remove("a")
        // The first two entries replay "a" and "c" at indexes 0 and 1. Inserting "b" at 1 gives
        // ADD1b, and removing "a" reports its old index 0.
        assertEquals(listOf("ADD0a", "ADD1c", "ADD1b", "REMOVE0a"), changes)
        assertEquals(listOf("b", "c"), list.getList())
    }
}
