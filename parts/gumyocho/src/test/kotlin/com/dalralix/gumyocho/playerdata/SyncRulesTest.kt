/*
 * Checks two rules of the run sync without a server or device: how resolveSyncStatus picks a step
 * from the local version, the local-changes flag and the server version, and which events survive
 * a round trip through the run transport. Each test builds its inputs inline and asserts only on
 * the returned values.
 */
package com.dalralix.gumyocho.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord.ClipType
import com.dalralix.gumyocho.models.playerdata.GycMusicEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecordSyncItem
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncStateResolution
import com.dalralix.gumyocho.playerdata.interactors.synchers.resolveSyncStatus
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toRecord
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toTransport
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SyncRulesTest {
    @Test
    fun localAndServerVersionsDecideTheSyncStep() {
        // Wraps a sync item with a fixed local id "a" and server id 1, so only the two versions
        // and the flag vary.
        fun status(localVersion: String?, changed: Boolean, serverVersion: String?) =
            resolveSyncStatus(GycRunRecordSyncItem("a", 1L, localVersion, changed), serverVersion)
        // Both flags are covered in a 2×2 table: equal versions give NoChanges or PushChanges,
        // different versions give UpdateLocal or ResolveConflict, depending on whether there are
        // local changes.
        assertEquals(SyncStateResolution.NoChanges, status("1", false, "1"))
        assertEquals(SyncStateResolution.PushChanges, status("1", true, "1"))
        assertEquals(SyncStateResolution.UpdateLocal, status("1", false, "2"))
        assertEquals(SyncStateResolution.ResolveConflict, status("1", true, "2"))
    }

    @Test
    fun runTransportKeepsEventsTheServerTakes() {
        val start = Instant.fromEpochSeconds(1_700_000_000L)
        // Pairs a game-time duration with the wall-clock instant the same number of minutes after
        // start; for example, time(3) is 3 minutes in.
        fun time(minute: Int) = GameTime(minute.minutes, start + minute.minutes)
        val mission = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01")
        val run = GycRunRecord(
            localId = "a", serverVersion = "", firstMissionIdentifier = mission, successfulChases = 0,
            materials = 1, supplies = 2, runStarted = start, runEnded = start + 30.minutes, unpausedDuration = 30.minutes,
            events = listOf(
                GycMusicEventRecord("Artist", "Title", time(0), time(3)),
                GycClipEventRecord(true, ClipType.Coda, mission, "S9", time(3), time(4)),
                GycClipEventRecord(true, ClipType.Advert, mission, "AD1", time(4), time(5)),
            ),
        )

        val transport = run.toTransport()
        // The transport for this run carries no version.
        assertNull(transport.version)
        val back = transport.toRecord().events!!
        val music = back.filterIsInstance<GycMusicEventRecord>().single()
        assertEquals(listOf("Artist", "Title"), listOf(music.artist, music.name))
        // Only one clip survives: the Coda clip comes back as a Scene, and the Advert clip is
        // dropped.
        assertEquals(listOf(ClipType.Scene), back.filterIsInstance<GycClipEventRecord>().map { it.clipTypeIdentifier })
        // The remaining clip starts at 3 minutes, which is the Coda clip's start, so the Advert is
        // the one dropped.
        assertEquals(3.minutes, back.filterIsInstance<GycClipEventRecord>().single().start.duration)
    }
}
