/*
 * Checks parseZlString on server times with and without a colon in the offset, and that
 * chunkedBySize queries keys in chunks of a fixed size and joins their results in order.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.core.coroutines.chunkedBySize
import com.dalralix.gumyocho.core.parseZlString
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CoreRulesTest {
    @Test
    fun serverTimesParseWithAndWithoutOffsetColons() {
        val expected = Instant.fromEpochSeconds(1_704_164_645)
        assertEquals(expected, Instant.parseZlString("2024-01-02T03:04:05Z"))
        // A time one hour ahead at +01 lands on the same UTC instant as the Z form, whether or not
        // its offset has a colon. Text that is no timestamp gives null.
        assertEquals(expected, Instant.parseZlString("2024-01-02T04:04:05+0100"))
        assertEquals(expected, Instant.parseZlString("2024-01-02T04:04:05+01:00"))
        assertNull(Instant.parseZlString("yesterday"))
    }

    @Test
    fun bigKeySetsAreQueriedInChunksAndMergedInOrder() {
        val sizes = mutableListOf<Int>()
        val result = (1..450).toList().chunkedBySize(200) { chunk -> sizes += chunk.size; chunk.map { it * 2 } }
        // 450 keys in chunks of 200 give 200, 200 and a final 50.
        assertEquals(listOf(200, 200, 50), sizes)
        assertEquals((1..450).map { it * 2 }, result)
    }
}
