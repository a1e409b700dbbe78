/*
 * Converts trophy cabinet records to and from the serializable transport form, keying trophies and
 * currencies by identifier uri. toTransport turns empty collections into null, and toRecord turns
 * null back into empty, so emptiness survives a round trip.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet

import com.dalralix.gumyocho.core.removeMillis
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord

fun GycTrophyCabinetRecord.toTransport() = TrophyCabinetTransport(
    version = version,
    trophies = if (trophyRecords.isEmpty()) null else trophyRecords.map { trophy ->
        TrophyTransport(
            identifier = trophy.trophyId.uri,
            unlocked = trophy.unlockedTimestamp.removeMillis()
        )
    },
    currencies = if (currencies.isEmpty()) null else currencies.mapNotNull { currency ->
        currency.key.uri to currency.value
    }.associate {
        // If two currency keys share a uri, associate keeps the last value.
        it.first to it.second
    }
)

/**
 * Trophy timestamps are copied as given; only toTransport applies removeMillis.
 */
fun TrophyCabinetTransport.toRecord() = GycTrophyCabinetRecord(
    false,
    version = version,
    trophyRecords = trophies?.map { trophy ->
        GycTrophyCabinetRecord.GycTrophyRecord(
            trophyId = Identifier.NcsDocument(trophy.identifier),
            unlockedTimestamp = trophy.unlocked
        )
    }.orEmpty(),
    rawCurrencies = currencies.orEmpty()
)
