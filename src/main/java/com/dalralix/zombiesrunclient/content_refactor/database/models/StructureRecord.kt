/*
 * Maps a structure document to a Room row in StructureRecords and turns that row back into a
 * Structure through snapshot. The two script lists are each stored through their own type
 * converter, while the other fields are plain columns. equals and hashCode use only documentName,
 * the primary key, so records with the same name are equal whatever their other fields hold.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import androidx.room.PrimaryKey

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureAddonsScript
import com.dalralix.zombiesrunclient.content.structures.StructureLevelScript
import com.dalralix.zombiesrunclient.content_refactor.database.StructureAddonsScriptsTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.StructureLevelScriptsTypeConverter

@Entity(tableName = "StructureRecords", indices = [Index(value = ["sortOrder"])])
@JvmSuppressWildcards
data class StructureRecord(
    @PrimaryKey
    override var documentName: String
) : BaseRecordObject<Structure>() {

    var name: String = ""
    var caption: String = ""

    var unique: Boolean = false
    var permanent: Boolean = false

    var gridWidth: Int = 0
    var gridHeight: Int = 0

    @TypeConverters(StructureLevelScriptsTypeConverter::class)
    var levelScripts: List<StructureLevelScript> = emptyList()

    @TypeConverters(StructureAddonsScriptsTypeConverter::class)
    var addOnScripts: List<StructureAddonsScript> = emptyList()

    /**
     * Copies the current field values into a new Structure; resourceProvider is passed on as given
     * and may be null.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): Structure {
        return Structure(
            documentName,
            name,
            caption,
            unique,
            permanent,
            gridWidth,
            gridHeight,
            levelScripts,
            addOnScripts,
            resourceProvider
        )
    }

    /**
     *  Object
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is StructureRecord &&
            documentName == other.documentName
    }

    override fun hashCode(): Int {
        return documentName.hashCode()
    }

    override fun toString(): String {
        return "StructureRecord(documentName=$documentName)"
    }
}
