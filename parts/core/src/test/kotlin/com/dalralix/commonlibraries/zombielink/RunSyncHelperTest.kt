/*
 * Checks RunSyncHelper.getRunSyncActions, which pairs local and server runs with sync actions, and
 * that a server reply carrying no value ends in an error instead of actions.
 */
package com.dalralix.commonlibraries.zombielink

import com.dalralix.commonlibraries.keepUncaught
import com.dalralix.commonlibraries.throwUncaught
import com.dalralix.commonlibraries.zombielink.RunSyncHelper.ConflictResolution
import com.dalralix.commonlibraries.zombielink.RunSyncHelper.SynchronizeAction
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import io.reactivex.Maybe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RunSyncHelperTest {
    @Before
    fun setUp() = keepUncaught()

    @After
    fun tearDown() = throwUncaught()

    /**
     * Builds a run from the four fields the cases below vary.
     */
    private fun run(id: Long?, version: String?, changed: Boolean = false, deleted: Boolean = false) =
        RunInfoTransport(id = id, isDeleted = deleted, version = version, hasChanges = changed)

    @Test
    fun compares_local_runs_with_the_servers() {
        val local = listOf(
            run(null, null, changed = true),
            run(2, "v1"),
            run(3, "v1", changed = true),
            run(4, "v1", changed = true),
            run(5, "v1", deleted = true),
            run(6, "v1"),
            run(8, "v1"),
        )
        // Per id: a run with no id and changes is posted new (POST_NEW). Same version, unchanged
        // (2) does nothing, and same version, changed (3) updates the server. A different version
        // with local changes (4) is a conflict, and a local deletion (5) deletes on the server. A
        // run only on the server (7) is fetched. A different version, unchanged (8) updates
        // locally, and a run only held locally with an id (6) is deleted locally. The assertion
        // fixes this exact order.
        val server = listOf(run(2, "v1"), run(3, "v1"), run(4, "v2"), run(5, "v1"), run(7, "v1"), run(8, "v2"))

        val actions = RunSyncHelper.getRunSyncActions(Maybe.just(server), local, ConflictResolution.NONE).blockingGet()

        assertEquals(
            listOf(
                SynchronizeAction.POST_NEW to null,
                SynchronizeAction.DO_NOTHING to 2L,
                SynchronizeAction.UPDATE_SERVER to 3L,
                SynchronizeAction.RESOLVE_CONFLICT to 4L,
                SynchronizeAction.DELETE_SERVER to 5L,
                SynchronizeAction.FETCH_NEW to 7L,
                SynchronizeAction.UPDATE_LOCAL to 8L,
                SynchronizeAction.DELETE_LOCAL to 6L,
            ),
            actions.map { it.first to it.second.id },
        )
    }

    @Test
    fun no_answer_from_the_server_deletes_nothing() {
        // Maybe.empty gives no server list, and the result errors with NoSuchElementException, so
        // run 6 is never marked DELETE_LOCAL.
        RunSyncHelper.getRunSyncActions(Maybe.empty(), listOf(run(6, "v1")), ConflictResolution.NONE).test()
            .assertError(NoSuchElementException::class.java)
    }
}
