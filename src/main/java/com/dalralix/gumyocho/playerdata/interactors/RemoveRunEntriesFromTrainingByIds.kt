package com.dalralix.gumyocho.playerdata.interactors

// Returns null when there is no training record; the start date is cleared once no entries remain.
@Suppress("UNCHECKED_CAST")
internal suspend fun PlayerRunsInteractor.removeRunEntriesFromTrainingByIds(localIdsSet: Set<String>): Unit? {
    val training = trainingRepository.getTrainingRecord() ?: return null
    val toRemove = training.entries.filter { it.runIdentifier in localIdsSet }.toSet()
    // Returns Unit, not null, when the record exists but no entry matches, and the record is left
    // unwritten.
    if (toRemove.isEmpty()) return Unit

    // Every entry equal to a matched one is removed.
    val updatedEntries = training.entries - toRemove
    val updatedTraining = training.copy(
        entries = updatedEntries,
        startDate = if (updatedEntries.isEmpty()) null else training.startDate
    )
    trainingRepository.setTrainingRecord(updatedTraining)
    return Unit
}
