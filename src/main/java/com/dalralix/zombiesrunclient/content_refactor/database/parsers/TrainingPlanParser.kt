/*
 * Turns a listed training plan document and its parsed script into a plan record with one workout
 * record per scripted workout. Document identity, versions and size come from the list entry;
 * metadata and workouts come from the script, and each workout is keyed by the plan's document id
 * plus its own identifier.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanWorkoutRecord

class TrainingPlanParser {
    companion object {
        /**
         * If the script has no metadata the display fields stay at their constructor values, and
         * if it has no workouts the workouts field is not assigned at all.
         */
        val parser: (DocumentListEntry, TrainingPlanScript) -> TrainingPlanRecord =
            { documentEntry, script ->
                val record = TrainingPlanRecord(documentEntry.id)
                record.currentVersion = documentEntry.currentVersion
                record.lastAssetChangeVersion = documentEntry.lastAssetChangeVersion
                record.documentSize = documentEntry.sizeBytes

                script.metadata?.let { metadata ->
                    record.title = metadata.title
                    record.teaser = metadata.teaser
                    record.summary = metadata.summary
                    record.bannerFileName = metadata.banner.pngFileName
                    // Prerequisites are built by the shared factory from the raw metadata value
                    // rather than copied as they are.
                    record.prerequisites = PrerequisitesFactory.createPrerequisite(metadata.prerequisites)
                }

                script.workouts?.let { workouts ->
                    record.workouts = workouts.mapIndexed { index, workoutScript ->
                        TrainingPlanWorkoutRecord(
                            documentEntry.id,
                            workoutScript.identifier
                        ).apply {
                            // The position in the script list becomes the sort order, so the third
                            // scripted workout gets 2 and the script's order can be rebuilt from
                            // stored rows.
                            sortOrder = index
                            caption = workoutScript.caption

                            // The active day window and ideal day are copied unchanged from the
                            // script's days block.
                            activeDaysStart = workoutScript.days.start
                            activeDaysEnd = workoutScript.days.end
                            idealDay = workoutScript.days.ideal

                            // Goal unit and value are stored as a pair; the value only has meaning
                            // together with its unit.
                            goalUnit = workoutScript.goal.unit
                            goalValue = workoutScript.goal.value
                        }
                    }
                }

                record
            }
    }
}
