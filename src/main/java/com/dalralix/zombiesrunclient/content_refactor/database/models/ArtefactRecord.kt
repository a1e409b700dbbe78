/*
 * Room entity for one artefact whose six nullable text columns snapshot() copies into an Artefact.
 * Resources reach the Artefact as a Flowable of DocumentResourceProvider. For that reason the
 * base-class overload taking a plain provider throws, and callers must use one of the two
 * non-override overloads.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import io.reactivex.Flowable
import kotlin.NotImplementedError

@Entity(tableName = "ArtefactRecords", indices = [Index("sortOrder")])
data class ArtefactRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<Artefact>() {
    var name : String? = null
    var fullSizeArtwork : String? = null
    var largeThumbnail : String? = null
    var caption : String? = null
    var iconFileName : String? = null
    var smallThumbnail : String? = null

    /**
     * Passes null in place of the resource Flowable, giving an Artefact with no resource stream.
     */
    fun snapshot(): Artefact {
        return Artefact(
            documentName,
            name,
            fullSizeArtwork,
            largeThumbnail,
            caption,
            iconFileName,
            smallThumbnail,
            null)
    }

    fun snapshot(resourceProvider: Flowable<DocumentResourceProvider>): Artefact {
        return Artefact(
            documentName,
            name,
            fullSizeArtwork,
            largeThumbnail,
            caption,
            iconFileName,
            smallThumbnail,
            resourceProvider)
    }

    /**
     * Throws NotImplementedError on every call, including calls made through a BaseRecordObject
     * reference.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): Artefact {
        throw NotImplementedError("ArtefactRecord resources need to flow")
    }
}
