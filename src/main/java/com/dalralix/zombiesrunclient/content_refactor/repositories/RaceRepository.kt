/*
 * Gives access to races in the RACE document group through the shared ContentRepository base,
 * using the race dao from the data stack. getRace reads the stored record by name on the calling
 * thread and turns it into a Race snapshot. preloadBundles and updateCollection pass the base
 * class the RaceScript type and, for updates, the RaceParser.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.race.Race
import com.dalralix.zombiesrunclient.content.race.RaceScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.RaceParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable

class RaceRepository(
        fileService: FileService,
        stack: DataStack,
        client: ZombiePressClient
) : ContentRepository<RaceRecord, RaceScript>(
        DocumentGroup.RACE,
        fileService,
        stack.db.raceDao(),
        client
) {

    @Deprecated("Calls Database on MainThread.  DO NOT USE! REFACTOR WHERE POSSIBLE")
    fun getRace(name: String): Race? {
        // An unknown name returns null before snapshot runs; when a record exists, snapshot is
        // always passed null.
        return getRecord(name)?.snapshot(null)
    }

    // =========================================================================
    // = ContentRepository Abstract Implementations
    // =========================================================================

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, RaceScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, RaceScript::class.java, RaceParser.Companion.parser)
    }

}
