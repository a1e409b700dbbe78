/*
 * Streams the series progress records for one brand document from a progress interactor's
 * repository, either sampled or raw depending on withInitial.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod

// While syncing, the records flow is sampled at the syncing period.
@PublishedApi
internal fun emitSeriesProgressRecordsForBrand(
    withInitial: Boolean,
    progressInteractor: ProgressInteractor,
    brand: Identifier.NcsDocument
) = if (withInitial) {
    // Only this branch adds sampling, and the repository call is the same in both branches.
    progressInteractor
        .seriesProgressRepository
        .getRecordsForBrandFlow(brand)
        .sampleWithInitial(syncingSamplePeriod)
} else {
    // Emissions pass straight through.
    progressInteractor
        .seriesProgressRepository
        .getRecordsForBrandFlow(brand)
}
