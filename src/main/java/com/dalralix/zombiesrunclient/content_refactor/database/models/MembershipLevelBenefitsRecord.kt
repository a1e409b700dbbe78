/*
 * Stores one membership level's gained and upgrade benefit lists as a Room row owned by a
 * MembershipBenefitsRecord, and turns that row into a MembershiplevelBenefits value on demand.
 * Both benefit lists go through their own type converters, and convert passes the titles, lists
 * and resource provider through without changing them.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelGainedBenefitsScript
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelUpgradeBenefitsScript
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershiplevelBenefits
import com.dalralix.zombiesrunclient.content_refactor.database.MembershipLevelGainedBenefitsScriptTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.MembershipLevelUpgradeBenefitsScriptTypeConverter

/**
 * Deleting the parent MembershipBenefitsRecord removes every level row whose
 * membershipBenefitsRecordName equals its documentName; the index lets rows be found by that
 * parent name.
 */
@Entity(
    tableName   = "MembershipLevelBenefitsRecords",
    foreignKeys = arrayOf(
        (ForeignKey(
            entity          = MembershipBenefitsRecord::class,
            parentColumns   = arrayOf("documentName"),
            childColumns    = arrayOf("membershipBenefitsRecordName"),
            onDelete        = ForeignKey.CASCADE
        ))
    ),
    indices     = [
        (Index("membershipBenefitsRecordName"))
    ]
)
@JvmSuppressWildcards
data class MembershipLevelBenefitsRecord (val membershipBenefitsRecordName: String) {

    // Left at 0 so Room assigns a new id on insert; many level rows can share one parent name, so
    // this id is the only declared unique key.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    var gainedBenefitsTitle: String? = null
    var upgradeBenefitsTitle: String? = null
    var type: String = "FREE"

    @TypeConverters(MembershipLevelGainedBenefitsScriptTypeConverter::class)
    var gainedBenefits: List<MembershipLevelGainedBenefitsScript> = emptyList()

    @TypeConverters(MembershipLevelUpgradeBenefitsScriptTypeConverter::class)
    var upgradeBenefits: List<MembershipLevelUpgradeBenefitsScript> = emptyList()

    // Builds a new value from the current fields on each call; a null resourceProvider is handed
    // on as it is.
    fun convert (resourceProvider: DocumentResourceProvider?): MembershiplevelBenefits =
        MembershiplevelBenefits (
            gainedBenefitsTitle,
            gainedBenefits,
            upgradeBenefitsTitle,
            upgradeBenefits,
            resourceProvider
        )
}
