/*
 * Stores a pickup table as a Room row in the PickupTableRecords table, keyed by documentName and
 * indexed on sortOrder. It rebuilds a ZombiePickupTable from its stored supply frequency scripts
 * together with a SupplyRepository that the caller supplies.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.pickuptable.SupplyPickupFrequencyScript
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.database.SupplyPickupFrequencyScriptsTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.repositories.SupplyRepository

import kotlin.jvm.JvmSuppressWildcards

@JvmSuppressWildcards
@Entity(
    tableName = "PickupTableRecords",
    indices = [
        Index("sortOrder")
    ])
data class PickupTableRecord(
    @PrimaryKey
    override var documentName: String) : BaseRecordObject<ZombiePickupTable>() {
    /**
     * Room stores this list through SupplyPickupFrequencyScriptsTypeConverter. A new record starts
     * with an empty list, so its table has no scripts until one is assigned.
     */
    @TypeConverters(SupplyPickupFrequencyScriptsTypeConverter::class)
    var supplyFrequencyScripts:List<SupplyPickupFrequencyScript> = emptyList()

    /**
     * Passes the record's name, its scripts and the given repository to the ZombiePickupTable
     * constructor, creating a new table on each call.
     */
    fun shapshotWithSupply(supplyRepository: SupplyRepository): ZombiePickupTable {
        return ZombiePickupTable(documentName, supplyFrequencyScripts, supplyRepository)
    }

    override fun snapshot(resourceProvider: DocumentResourceProvider?): ZombiePickupTable {
        TODO("method not compatible with PickupTable, use alternate")
    }
}
