/*
 * Room entity storing when an interstitial was last shown.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "InterstitialShownRecords")
data class InterstitialShownRecord(
    @PrimaryKey var interstitialIdentifier: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var lastShownDate: Long? = null
}
