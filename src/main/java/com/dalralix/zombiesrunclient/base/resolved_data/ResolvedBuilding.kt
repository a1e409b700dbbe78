/*
 * Combines a building's controller state, structure definition, level data and addon list into
 * derived observables and a drawn image. updateSignal and overallBenefits emit again when the
 * level index, level data or addon list change, and getOverallCost adds level and addon costs the
 * same way. createCompositeBitmap reads the current level index and addon snapshot once and hands
 * them to getBitmap, which layers the level and addon images onto a new bitmap. edit turns a
 * spending authorization into a ConstructionBuilder whose runnable applies the action to the
 * controller.
 */
package com.dalralix.zombiesrunclient.base.resolved_data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Log
import android.util.Pair
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.errors.AppError
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.StructureLevelIndex
import com.dalralix.zombiesrunclient.base.editors.BaseSpendingAuthorization
import com.dalralix.zombiesrunclient.base.editors.BuildingEditAction
import com.dalralix.zombiesrunclient.base.editors.ConstructionBuilder
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureAddon
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits
import com.dalralix.zombiesrunclient.content.structures.StructureCost
import com.dalralix.zombiesrunclient.content.structures.StructureLevel
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController
import kotlin.math.max

class ResolvedBuilding(
		val buildingController: BuildingController,
		val structure: Structure,
		val levelData: Observable<LevelData>,
		val addons: ObservableList<StructureAddon>
) {

	companion object {
		private const val DLOG = false
		internal const val DLOG_EDIT = false
		internal val TAG = ResolvedBuilding::class.java.simpleName

		private val sBitmapPaint: Paint = Paint()
		/**
		 * One 1x1 bitmap shared by every instance; getBitmap returns this same object whenever no
		 * level can be resolved.
		 */
		private val sPlaceholder: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
	}

	class LevelData(
			val builtLevels: List<StructureLevel>,
			val currentLevel: StructureLevelIndex,
			val nextLevel: StructureLevelIndex?
	)


	/**
	 * Fires whenever the level index or the addon list changes.
	 */
	val updateSignal: Observable<Boolean> = buildingController.structureLevelIndex
			.join(addons.valuesObservable)
			.map { true }

	/**
	 * Benefits are the last built level's benefits plus all addon benefits, computed again on each
	 * level-data or addon update.
	 */
	val overallBenefits: Observable<StructureBenefits> = levelData
			.join(addons.updateSignal)
			.map {
			val levels = it.first

			// Folds the addon snapshot starting from an empty StructureBenefits, so with no addons
			// only the level's benefits count.
			val addonsBenefits =
					MapperUtils.reduce(this.addons.snapshot, StructureBenefits(), { acc, addon ->
						acc.add(addon.benefits)
					}
					) as StructureBenefits

			// builtLevels must be non-empty; an empty list makes this index -1 and the lookup
			// throws.
			val lastLevel = levels.builtLevels[levels.builtLevels.size - 1]
			lastLevel.benefits.add(addonsBenefits)
		}

	private fun getBitmap(levelIndex: StructureLevelIndex?, addons: List<StructureAddon>): Bitmap {
		if (DLOG) Log.d(TAG, "getBitmap()")

		if (levelIndex == null) {
			return sPlaceholder
		}

		val level = structure.getLevel(levelIndex)

		if (level == null) {
			if (DLOG) Log.d(TAG, "> null structure level, returning placeholder")
			return sPlaceholder
		}
		// If the level image isn't available, no base layer is added and only addon images are
		// drawn.
		val levelBitmap = level.imageResource.getBitmapSynchronously()

		val bitmapsToDraw = ArrayList<Bitmap>()

		// Add base building bitmap

		if (levelBitmap != null) {
			bitmapsToDraw.add(levelBitmap)
		}

		// Get addon bitmaps

		for (addon in addons) {
			// Addon images are picked by zero-based level; an addon with no image or no loaded
			// bitmap is skipped.
			val imageResource = addon.getImageForLevel(levelIndex.zeroBasedValue)
			val bitmap = imageResource?.getBitmapSynchronously()
			if (bitmap != null) {
				bitmapsToDraw.add(bitmap)
			}

			if (DLOG) Log.d(TAG, "> getting image for addon ${addon.name} at level " +
							"${levelIndex.zeroBasedValue}\n>> loaded? ${bitmap != null}")
		}

		// Determine composite image dimensions

		val dimens = MapperUtils.reduce(
				MapperUtils.map(bitmapsToDraw, { bitmap -> if (bitmap == null) Pair(1, 1) else Pair(bitmap.width, bitmap
						.height) }),
				Pair(1, 1),
				{ acc, current ->
					Pair(
							max(acc.first as Int, current.first as Int),
							max(acc.second as Int, current.second as Int)
					)
				}) as Pair<Int, Int>

		if (DLOG) Log.d(TAG, "> bitmap dimensions: $dimens")
		if (DLOG) Log.d(TAG, "> bitmap to draw count: ${bitmapsToDraw.size}")

		// The canvas takes the largest width and largest height among the layers, starting from
		// 1x1. For example, a 200x100 base and a 150x300 addon give 200x300; no layers give 1x1.
		val retval = Bitmap.createBitmap(dimens.first, dimens.second, Bitmap.Config.ARGB_8888)

		val tempCanvas = Canvas(retval)

		// Layers are drawn at the top-left in list order, so the base is at the bottom and later
		// addons cover earlier ones.
		for (bmp in bitmapsToDraw) {
			// A recycled bitmap is not drawn, but it has already counted toward the canvas size.
			if (!bmp.isRecycled) {
				tempCanvas.drawBitmap(bmp, 0f, 0f, sBitmapPaint)
			}
		}

		if (DLOG) Log.d(TAG, "> new bitmap: $retval")

		return retval
	}

	fun createCompositeBitmap(): Bitmap {
		if (DLOG) Log.d(TAG, "createCompositeBitmap() ${buildingController.structureLevelIndex
				.current
				as StructureLevelIndex?}, ${addons.snapshot}")
		// Reads current values, not observables, so the image is a one-off snapshot; it must be
		// built again after updateSignal fires.
		return getBitmap(buildingController.structureLevelIndex.current as StructureLevelIndex?,
				addons.snapshot)
	}


	/**
	 * A failed authorization passes through unchanged. On success the action isn't applied here;
	 * it runs only when the builder runs its runnable.
	 */
	fun edit(
			authorization: Result<BaseSpendingAuthorization, AppError>,
			action: BuildingEditAction
	): Result<ConstructionBuilder, AppError> {

		fun createBuilder(spendingAuthorization: BaseSpendingAuthorization): ConstructionBuilder {
			return ConstructionBuilder(spendingAuthorization, Runnable {
				action.act(buildingController)
			})
		}

		val retval: Result<ConstructionBuilder, AppError> = authorization.map(::createBuilder)
		return retval
	}

	val addonIdentifiers: ObservableList<String>
		get() = buildingController.addons

	val currentLevel: Int
		get() = buildingController.structureLevelIndexCurrent.oneBasedValue

	/**
	 * Combines the levels and addons together for a full building cost.
	 */
	fun getOverallCost(): Observable<StructureCost> {
		if (DLOG_EDIT) Log.d(TAG, "getOverallCost()")

		// Addon costs are folded into one running cost and then paired with level data; it.first
		// is that folded value.
		val totalAddonCosts = addons
				.map {
					if (DLOG_EDIT) Log.d(TAG, "> summing addon cost ${it
							.cost}")
					it.cost
				}
				.fold { acc, v -> StructureCost.add(acc, v as StructureCost)}
				.join(levelData)
				.map {
					val addons = it.first
					val levels = it.second
					val builtLevels = levels.builtLevels

					// Sums the cost of every built level, starting from StructureCost(0, 0).
					val structLevelsCost = MapperUtils
							.reduce(builtLevels, StructureCost(0, 0), { acc, v -> StructureCost.add(acc, v.cost) })
							as StructureCost

					if (DLOG_EDIT) Log.d(TAG, "> levels cost $structLevelsCost")
					if (DLOG_EDIT) Log.d(TAG, "> addons cost ${addons.value!!}")

					// When the folded addon value is null, the total is the level costs alone.
					if (addons.value != null) StructureCost.add(structLevelsCost, addons.value!!) else structLevelsCost
				}

		return totalAddonCosts
	}
}
