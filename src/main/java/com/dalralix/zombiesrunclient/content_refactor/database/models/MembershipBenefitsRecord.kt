/*
 * Room entity for the membership benefits document, which holds three optional tiers of level
 * benefits. Only documentName and the inherited version, size and order fields become columns. The
 * three tier objects are ignored by Room and must be attached before snapshot converts each tier
 * that is present.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefits
import kotlin.jvm.JvmSuppressWildcards

@Entity(tableName = "MembershipBenefitsRecords", indices = [Index(value = ["sortOrder"])])
@JvmSuppressWildcards
data class MembershipBenefitsRecord(
    @PrimaryKey
    override var documentName: String
): BaseRecordObject<MembershipBenefits>() {
    /**
     * Not persisted, so each record loaded from the database has all three tiers null until they
     * are set.
     */
    @Ignore
    var freeLevelBenefits: MembershipLevelBenefitsRecord? = null

    @Ignore
    var proLevelBenefits: MembershipLevelBenefitsRecord? = null

    @Ignore
    var legacyLevelBenefits: MembershipLevelBenefitsRecord? = null

    /**
     * The arguments go in the order free, legacy, pro, which differs from the order the fields are
     * declared in. Any tier left null stays null in the result.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): MembershipBenefits {
        return MembershipBenefits(
            freeLevelBenefits?.convert(resourceProvider),
            legacyLevelBenefits?.convert(resourceProvider),
            proLevelBenefits?.convert(resourceProvider)
        )
    }

    /**
     * One label for each of the three tier fields.
     */
    companion object {
        const val TYPE_FREE = "FREE"
        const val TYPE_PRO = "PRO"
        const val TYPE_LEGACY = "LEGACY"
    }
}
