package com.dalralix.gumyocho.playerdata.interactors

// Returns null when there is no training record; the start date is cleared once no entries remain.
@Suppress("UNCHECKED_CAST")
internal suspend fun PlayerRunsInteractor.removeRunEntriesFromTraining(localId: String): Unit? {
    val training = trainingRepository.getTrainingRecord() ?: return null
    val toRemove = training.entries.filter { it.runIdentifier == localId }
    // Returns Unit, not null, when the record exists but no entry matches, and nothing is written
    // then.
    if (toRemove.isEmpty()) return Unit

    // Removal is by equality, so all equal entries go.
    val updatedEntries = training.entries - toRemove.toSet()
    val updatedTraining = training.copy(
        entries = updatedEntries,
        startDate = if (updatedEntries.isEmpty()) null else training.startDate
    )
    trainingRepository.setTrainingRecord(updatedTraining)
    return Unit
}
