/*
 * Reads all rows from selectAllForRacePrefUpdate and maps each into a
 * GycRunRepository.RunRacePrefSync holding local id, race setup id and distance.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

internal class GycRunRepositoryGetRunRecordsForRacePrefSync(
    private val repository: GycRunRepository
) {
    /**
     * Both nullable columns are forced with !!. A single row with a null race setup id or distance
     * throws NullPointerException and fails the whole call rather than skipping that row.
     */
    suspend operator fun invoke(): List<GycRunRepository.RunRacePrefSync> =
        repository.dataDataStoreImpl.dbRef.runRecordQueries.selectAllForRacePrefUpdate(
            mapper = { localId, raceSetupId, distance ->
                GycRunRepository.RunRacePrefSync(
                    localId,
                    raceSetupId!!,
                    distance!!
                )
            }
        )
            .executeAsList()
}
