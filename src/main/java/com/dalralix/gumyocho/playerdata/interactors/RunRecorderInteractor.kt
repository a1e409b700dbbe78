/*
 * Keeps one in-progress run recording as a ProtoBuf-encoded object under a single fixed group and
 * key in a key-value repository, and later turns it into a stored run. save overwrites that entry
 * and clearRecord deletes it. recoverRun reads the entry inside performUpdate, adds derived
 * mission events, passes the run to PlayerRunsInteractor, then deletes the entry.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.defaultLanguage
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecorderRecord
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val RunRecorderGroup = "runRec"
private const val RunRecordKey = "runRecEntry"

class RunRecorderInteractor : KoinComponent {
	private val keyValueRepository: GycKeyValueRepository by inject()
	private val playerRunsInteractor: PlayerRunsInteractor by inject()

	suspend fun save(record: GycRunRecorderRecord) {
		keyValueRepository.setObject(
			group = RunRecorderGroup,
			key = RunRecordKey,
			value = record
		) { protoBuf.encodeToByteArray(it) }
	}

	suspend fun clearRecord() {
		keyValueRepository.removeObject(group = RunRecorderGroup, key = RunRecordKey)
	}

	// Stores the recorded run; missions that only appear in clip events get a mission event spanning their clips.
	suspend fun recoverRun(): Boolean = keyValueRepository.performUpdate {
		val recoveredRunRecord = getRecord()?.toRunRecord() ?: return@performUpdate false
		val clipEvents = recoveredRunRecord.events
			?.filterIsInstance<GycClipEventRecord>()
		// A record with no clip events is left stored, because clearRecord below is skipped.
		if (clipEvents.isNullOrEmpty()) return@performUpdate false

		val missionEvents = recoveredRunRecord.events
			?.filterIsInstance<GycMissionEventRecord>()
			?.associateBy { it.identifier }
			?: emptyMap()

		// Added mission events take the locale of the first existing mission event, else
		// defaultLanguage.
		val defaultLocale = missionEvents.values.firstOrNull()?.locale
			?: defaultLanguage

		// Each mission spans its earliest clip start to its latest clip end; clips at 10–20 and
		// 5–15 give 5–20.
		val newMissionEvents = clipEvents.map { it.missionIdentifier }.toSet()
			.filterNot { missionEvents[it] != null }
			.mapNotNull { identifier ->
				var start: GameTime? = null
				var end: GameTime? = null
				clipEvents.filter { it.missionIdentifier == identifier }
					.forEach {
						// Copying the captured vars into locals lets the null checks smart-cast.
						val currentStart = start
						if (currentStart == null || currentStart.time > it.start.time) start = it.start
						val currentEnd = end
						if (currentEnd == null || currentEnd.time < it.end.time) end = it.end
					}
				if (start != null && end != null) {
					GycMissionEventRecord(
						identifier,
						0,
						false,
						defaultLocale,
						start!!,
						end!!
					)
				} else null
			}

		if (newMissionEvents.isEmpty()) playerRunsInteractor.addNewRunRecord(recoveredRunRecord, false)
		else {
			val runRecord = recoveredRunRecord.copy(
				events = (recoveredRunRecord.events?: emptyList()) + newMissionEvents
			)
			playerRunsInteractor.addNewRunRecord(runRecord, false)
		}

		// Deleting the entry after the run is added stops a later recoverRun from adding the same
		// run again.
		clearRecord()
		true
	}

	/**
	 * Fields equal to their defaults are left out of the bytes and restored from the defaults when
	 * decoded.
	 */
	private val protoBuf = ProtoBuf { encodeDefaults = false }
	/**
	 * Decodes with the same ProtoBuf configuration that save encodes with.
	 */
	private suspend fun getRecord(): GycRunRecorderRecord? =
		keyValueRepository.getObject(
			RunRecorderGroup,
			RunRecordKey,
			{ protoBuf.decodeFromByteArray<GycRunRecorderRecord>(it) },
			null
		)
}
