/*
 * Gives access to pickup tables in the PICKUP_TABLES document group through the shared
 * ContentRepository base, using the pickup table dao from the data stack. getPickupTable reads the
 * stored record by name on the calling thread and resolves it against a SupplyRepository into a
 * ZombiePickupTable. preloadBundles and updateCollection pass the base class the PickupTableScript
 * type and, for updates, the PickupTableParser.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.pickuptable.PickupTableScript
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.PickupTableParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable

class PickupTableRepository(
        fileService: FileService,
        stack: DataStack,
        client: ZombiePressClient
) : ContentRepository<PickupTableRecord, PickupTableScript>(
        DocumentGroup.PICKUP_TABLES,
        fileService,
        stack.db.pickupTableDao(),
        client
) {

    @Deprecated("Calls Database on MainThread.  DO NOT USE! REFACTOR WHERE POSSIBLE")
    fun getPickupTable(name: String, supplyRepository: SupplyRepository): ZombiePickupTable? {
        // The safe call returns null for an unknown name without calling shapshotWithSupply, so
        // the supply repository is consulted only when a record exists.
        return getRecord(name)?.shapshotWithSupply(supplyRepository)
    }

    // =========================================================================
    // = ContentRepository Abstract Implementations
    // =========================================================================

    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, PickupTableScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, PickupTableScript::class.java, PickupTableParser.Companion.parser)
    }

}
