/*
 * Looks up the earliest stored run start and converts its epoch seconds into an Instant.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlinx.datetime.Instant

internal class GycRunRepositorySelectOldestRunStart(private val repository: GycRunRepository) {
    suspend operator fun invoke(): Instant? =
        repository.dataDataStoreImpl.dbRef.runRecordQueries.selectOldestStart(mapper = { startEpochSeconds ->
            if (startEpochSeconds != null) {
                Instant.fromEpochSeconds(startEpochSeconds)
            } else {
                Instant.DISTANT_PAST
            }
        }).executeAsOneOrNull()
}
