/*
 * Models a Syncable trophy cabinet: unlocked trophies with their unlock instants, plus currency
 * amounts stored under raw string keys. Those keys become document ids lazily, on the first read
 * of currencies. Comparison helpers either clear the sync fields first or match against one shared
 * starter record.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.Identifier.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class GycTrophyCabinetRecord(
    override val hasLocalChanges: Boolean = false,
    override val version: String = "",

    val trophyRecords: List<GycTrophyRecord> = emptyList(),
    private val rawCurrencies: Map<String, Int> = emptyMap()
): Syncable {

    // Keys that are not valid document ids are read as currency ZP ids.
    val currencies: Map<NcsDocument, Int> by lazy {
        // Computed once per instance; if two raw keys resolve to the same document, mapKeys keeps
        // the later entry's amount.
        rawCurrencies.mapKeys { (key, _) ->
            try {
                NcsDocument(key)
            } catch (e: IllegalArgumentException) {
                NcsDocument.fromZP(NcsSchema.Currency, key)
            }
        }
    }

    @Serializable
    data class GycTrophyRecord(
        val trophyId: NcsDocument,
        @Serializable(with = InstantIso8601Serializer::class)
        val unlockedTimestamp: Instant
    )

    /**
     * Records that differ only in hasLocalChanges or version compare equal; currencies is not a
     * constructor property, so equality ignores it.
     */
    fun equalsIgnoringNonUIChanges(other: GycTrophyCabinetRecord): Boolean =
        copy(hasLocalChanges = false, version = "") == other.copy(hasLocalChanges = false, version = "")

    /**
     * True only if every field matches, including the unlock instant fixed when the default was
     * first built.
     */
    val isDefault get() = this == defaultTrophyCabinetRecord
}

/**
 * Built once on first access, so the unlockedTimestamp taken from appTime() is fixed at that moment and
 * shared by every later reader.
 */
val defaultTrophyCabinetRecord: GycTrophyCabinetRecord by lazy {
    GycTrophyCabinetRecord(
        trophyRecords = listOf(
            GycTrophyCabinetRecord.GycTrophyRecord(
                trophyId = Identifier.NcsDocument("doc:trophies/MM-SQUIRREL-STATUE"),
                unlockedTimestamp = appTime()
            )
        ),
        rawCurrencies = mapOf(
            "doc:currencies/mm-xmen-supplies" to 10,
            "doc:currencies/mm-asgard-supplies" to 10
        )
    )
}

val defaultFounderTrophy = Identifier.NcsDocument("doc:trophies/MM-FOUNDER-TROPHY")
