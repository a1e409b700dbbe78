/*
 * Room entity for an interstitial list document, keyed by documentName and indexed on sortOrder.
 * Its child rows are not stored in this table. The caller must fill interstitialRecords before
 * calling snapshot, which maps each child to an Interstitial and wraps them in an
 * InterstitialList.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialList

@Entity(tableName = "InterstitialListRecords", indices = [Index(value = ["sortOrder"])])
data class InterstitialListRecord(
    @PrimaryKey
    override var documentName: String
): BaseRecordObject<InterstitialList>() {

    /**
     * Room ignores this field, so it is empty after a query until it is set, and snapshot would
     * then build a list with no entries.
     */
    @Ignore
    var interstitialRecords: List<InterstitialRecord> = listOf()

    override fun snapshot(resourceProvider: DocumentResourceProvider?): InterstitialList {
        return InterstitialList(
            documentName,
            interstitialRecords.map {
                // Uses the child's interstitialRecordName rather than its listRecordName, and
                // passes resourceProvider through as given, even when it is null.
                Interstitial(
                    it.interstitialRecordName,
                    it.title,
                    it.body,
                    it.prerequisites,
                    it.bannerFileName,
                    resourceProvider
                )
            }
        )
    }
}
