/*
 * Turns a listed training plan collection document and its parsed script into a database record.
 * The list entry supplies the id, version numbers and size, and the script supplies the display
 * metadata and the plan identifiers in script order.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.coreutils.MapperUtils
import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollectionScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord

class TrainingPlanCollectionParser {
    companion object {
        /**
         * The mapping is a stateless function value in the companion object, so callers pass the
         * parser itself rather than an instance; when the script has no metadata, the display
         * fields keep whatever the record constructor set.
         */
        val parser: (DocumentListEntry, TrainingPlanCollectionScript) -> TrainingPlanCollectionRecord =
            { documentEntry, script ->
                val record = TrainingPlanCollectionRecord(documentEntry.id)
                record.currentVersion = documentEntry.currentVersion
                record.lastAssetChangeVersion = documentEntry.lastAssetChangeVersion
                record.documentSize = documentEntry.sizeBytes

                script.metadata?.let { metadata ->
                    record.title = metadata.title
                    record.caption = metadata.caption
                    record.detailedCaption = metadata.detailedCaption
                    record.bannerFileName = metadata.bannerImageFileName
                    record.iconFileName = metadata.icon.pngFileName
                    record.associatedColor = metadata.associatedColor
                }

                script.plans?.let { plans ->
                    record.planIdentifiers = MapperUtils.map(plans) { it.plan }
                } ?: run {
                    // A script without a plans list still gets planIdentifiers assigned, as an
                    // empty list, so that field is set on every record this builds.
                    record.planIdentifiers = emptyList()
                }

                record
            }
    }
}
