/*
 * Streams the next series progress records from a progress interactor's repository, passing limit
 * through, either sampled or raw depending on withInitial.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod

// While syncing, the records flow is sampled at the syncing period.
@PublishedApi
internal fun emitNextSeriesProgressRecords(
    withInitial: Boolean,
    progressInteractor: ProgressInteractor,
    limit: Int
) = if (withInitial) {
    // This is the same repository flow as the else branch, wrapped with the syncing period.
    progressInteractor
        .seriesProgressRepository
        .getNextRecordsFlow(limit)
        .sampleWithInitial(syncingSamplePeriod)
} else {
    // The flow is returned as is, with no sampling.
    progressInteractor
        .seriesProgressRepository
        .getNextRecordsFlow(limit)
}
