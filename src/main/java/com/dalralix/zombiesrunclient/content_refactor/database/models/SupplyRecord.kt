/*
 * Holds a supply document as a Room row in SupplyRecords and rebuilds a Supply from it. Every
 * content field is nullable, so a row can be stored with only its documentName set. The two usable
 * snapshot overloads differ only in the resource argument: none at all, or a Flowable that
 * supplies the DocumentResourceProvider. Equality and hashing use documentName alone.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.supply.Supply

import io.reactivex.Flowable

@Entity(tableName = "SupplyRecords", indices = [Index(value = ["sortOrder"])])
data class SupplyRecord(
    @PrimaryKey
    override var documentName: String
) : BaseRecordObject<Supply>() {

    var name: String? = null
    var caption: String? = null

    var sayNameSingular: String? = null
    var sayNamePlural: String? = null
    var classification: String? = null

    var iconFileName: String? = null

    override fun snapshot(resourceProvider: DocumentResourceProvider?): Supply {
        throw NotImplementedError("SupplyRecord resources need to flow")
    }

    /**
     * Builds a Supply with null in place of any resource source, for callers that need no
     * resources.
     */
    fun snapshot(): Supply {
        return Supply(
            documentName,
            name,
            sayNamePlural,
            sayNameSingular,
            caption,
            classification,
            iconFileName,
            null
        )
    }
    /**
     * Hands the Flowable itself to Supply rather than a single provider.
     */
    fun snapshot(resourceProvider: Flowable<DocumentResourceProvider>): Supply {
        return Supply(
            documentName,
            name,
            sayNamePlural,
            sayNameSingular,
            caption,
            classification,
            iconFileName,
            resourceProvider
        )
    }

    /**
     *  Object
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is SupplyRecord &&
            documentName == other.documentName
    }

    override fun hashCode(): Int {
        return documentName.hashCode()
    }

    override fun toString(): String {
        return "SupplyRecord(documentName=$documentName)"
    }
}
