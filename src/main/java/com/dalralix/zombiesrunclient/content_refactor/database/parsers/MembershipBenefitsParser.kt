/*
 * Builds a MembershipBenefitsRecord from a list entry and its script. It copies version and size
 * data from the entry and creates one level record each for the free, legacy and pro sections. All
 * three go through levelBenefits, and the calls differ only in the script section and the type
 * string passed in.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefitsScript
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelBenefitsScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipLevelBenefitsRecord

class MembershipBenefitsParser {
    companion object {
        val parser = { listEntry: DocumentListEntry, script: MembershipBenefitsScript ->
            MembershipBenefitsRecord(listEntry.id).apply {
                currentVersion = listEntry.currentVersion
                lastAssetChangeVersion = listEntry.lastAssetChangeVersion
                documentSize = listEntry.sizeBytes
                // All three level records share the document id and are told apart only by their
                // type string.
                freeLevelBenefits = levelBenefits(listEntry.id, script.freeLevel, "FREE")
                legacyLevelBenefits = levelBenefits(listEntry.id, script.legacyLevel, "LEGACY")
                proLevelBenefits = levelBenefits(listEntry.id, script.proLevel, "PRO")
            }
        }

        /**
         * The script argument is non-null, so every level section must be present. Null benefit
         * lists become empty lists, while titles are copied unchanged.
         */
        fun levelBenefits(documentName: String, script: MembershipLevelBenefitsScript, type: String) : MembershipLevelBenefitsRecord {
            return MembershipLevelBenefitsRecord(documentName).apply {
                this.type = type
                gainedBenefits = script.gainedBenefits ?: listOf()
                gainedBenefitsTitle = script.gainedBenefitsTitle
                upgradeBenefits = script.upgradeBenefits ?: listOf()
                upgradeBenefitsTitle = script.upgradeBenefitsTitle
            }
        }
    }
}
