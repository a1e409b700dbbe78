/*
 * Gathers debug-only actions over player data and content data behind one Koin component. Each
 * call is forwarded to either the content DebugInteractor or the player-data DebugInteractor.
 * Construction throws IllegalArgumentException unless AppInfo reports a debug build. The forcing
 * properties are taken from the player interactor as references when the object is built.
 * Data-changing actions suspend, while the unlock, membership, discount and duration toggles are
 * plain calls.
 */
package com.dalralix.gumyocho.logic.interactors

import com.dalralix.gumyocho.content.interactors.DebugInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.playerdata.interactors.DebugInteractor as PlayerDataDebugInteractor
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Exposes debug-only actions on player data and content data.
 */
class SuperpowerInteractor : KoinComponent {
	/**
	 * Property initializers run in declaration order, so both interactors are fetched from Koin
	 * before the debug check in init runs.
	 */
	private val contentDebugInteractor = get<DebugInteractor>()
	private val playerDebugInteractor = get<PlayerDataDebugInteractor>()

	init {
		require(get<AppInfo>().isDebug) { "SuperpowerInteractor is only available in debug builds" }
	}

	/**
	 * These rely on playerDebugInteractor being initialized above; moving them earlier would read
	 * it before assignment.
	 */
	val isForcingBaseStructuresUnlock = playerDebugInteractor.isForcingBaseStructuresUnlock
	val isForcingTrophiesUnlock = playerDebugInteractor.isForcingTrophiesUnlock
	val isForcingEpisodeUnlockDuration = playerDebugInteractor.isForcingEpisodeUnlockDuration
	val isForcingMembership = playerDebugInteractor.isForcingMembership
	val isForcingDiscount = playerDebugInteractor.isForcingDiscount

	/**
	 * Runs sequentially in this order: player data, then content data, then asset files; if one
	 * step throws, the later ones do not run.
	 */
	suspend fun clearAllData() {
		clearPlayerDatabase()
		clearContentDatabase()
		deleteAllAssets()
	}

	suspend fun clearPlayerDatabase() {
		playerDebugInteractor.deleteAllPlayerData()
	}

	suspend fun clearContentDatabase() {
		contentDebugInteractor.deleteAllContentData()
	}

	suspend fun deleteAllAssets() {
		contentDebugInteractor.deleteAllAssetFiles()
	}

	suspend fun changeZombieLinkChannel(zombieLinkChannel: ZombieLinkChannel) {
		playerDebugInteractor.changeChannel(zombieLinkChannel)
	}

	suspend fun changeNcsEndpoint(endpoint: NcsEndpoint) {
		contentDebugInteractor.changeNcsEndpoint(endpoint)
	}

	suspend fun addSuppliesToBase(count: Int) {
		playerDebugInteractor.addSuppliesToBase(count)
	}

	suspend fun addMaterialsToBase(count: Int) {
		playerDebugInteractor.addMaterialsToBase(count)
	}

	suspend fun addResourcesToBase() {
		playerDebugInteractor.addDebugResourcesToBase()
	}

	fun unlockAllBaseStructures(shouldUnlock: Boolean) {
		playerDebugInteractor.unlockAllBaseStructures(shouldUnlock)
	}

	suspend fun addCurrenciesToTrophyCabinet() {
		playerDebugInteractor.addDebugCurrenciesToCabinet()
	}

	suspend fun addCurrencyToTrophyCabinet(currencyId: Identifier.NcsDocument, amount: Int) {
		playerDebugInteractor.addCurrencyToTrophyCabinet(currencyId, amount)
	}

	fun unlockAllTrophies(shouldUnlock: Boolean) {
		playerDebugInteractor.unlockAllTrophies(shouldUnlock)
	}

	fun forceFastEpisodeUnlockDuration(force: Boolean) {
		// true gives a fixed 2-second duration, false passes null through.
		val duration = if (force) 2.seconds else null
		playerDebugInteractor.setEpisodeUnlockDuration(duration)
	}

	fun setEpisodeUnlockDuration(duration: Duration?) {
		playerDebugInteractor.setEpisodeUnlockDuration(duration)
	}

	fun setEpisodeUnlockDuration(seconds: Int) {
		// Any non-positive count becomes null, for example 0 gives null and 5 gives 5 seconds.
		val duration = if (seconds > 0) seconds.seconds else null
		playerDebugInteractor.setEpisodeUnlockDuration(duration)
	}

	fun forceMembership(memberships: Memberships) {
		playerDebugInteractor.forceDebugMembership(memberships)
	}

	/**
	 * The nullable Boolean is passed unchanged, so true, false and null stay distinct for the
	 * player interactor.
	 */
	fun forceDiscount(forceAvailable: Boolean?) {
		playerDebugInteractor.forceDiscount(forceAvailable)
	}

	/**
	 * Returns the Int produced by saveRunsAsGpxFiles without changing it.
	 */
	suspend fun exportRunsAsGpxFiles(): Int = playerDebugInteractor.saveRunsAsGpxFiles()
}
