package com.dalralix.base.old.layers

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect

import com.dalralix.base.old.utils.BaseCoordinateConverter
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.base.old.utils.RectUtils
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.base.old.zombielink.PlacementMarkerInfo
import com.dalralix.base.old.zombielink.resolved_data.ResolvedBuilding
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.NcsStructure

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.math.floor

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.rx2.asFlow

/**
 * Overlays highlighted tiles for the current placement marker: tiles that collide with existing
 * buildings or lie outside the base are marked invalid, the remaining tiles are marked valid.
 *
 * @param placementController reference to the main controller that has the current marker
 */
class PlacementHighlightController(
    base: Observable<ResolvedBase>,
    coordinateBasis: CoordinateBasis,
    placementAssetProvider: PlacementAssetProvider,
    placementController: BuildingPlacementController,
    coordConverter: BaseCoordinateConverter
) : BaseLayerController() {
    /**
     * Latest highlight tiles, written by the coroutine collector and read by getAssets; starts
     * empty, so no tiles show before the first marker emission.
     */
    private var mAssetsList: List<AssetViewData> = emptyList()
    /**
     * A PublishSubject only delivers to current subscribers, so an update is seen only by the
     * switchMap chain already subscribed in init.
     */
    private val updateSignal = PublishSubject.create<Unit>()

    init {
        coroutine.launch {
            // Pairs each base with each marker state; a new emission from either source recomputes
            // the tiles. A non-null marker requires a non-null base because of the `!!` below.
            combine(base.asFlow(), placementController.getPlacementMarkerInfo()) { resolvedBase: ResolvedBase?, markerInfo: PlacementMarkerInfo? ->
                resolvedBase to markerInfo
            }
                .transformLatest { (resolvedBase, markerInfo) ->
                    if (markerInfo == null) {
                        // No marker means no highlights, so an empty list replaces any previous
                        // tiles.
                        emitAll(flowOf(emptyList()))
                    } else {
                        // transformLatest cancels the previous marker's position flow when a new
                        // base or marker arrives, so tiles are never computed against a stale
                        // base.
                        emitAll(
                            getPlacementTiles(
                                position = markerInfo.position,
                                placementAssetProvider = placementAssetProvider,
                                base = resolvedBase!!,
                                structure = markerInfo.structure,
                                coordinateBasis = coordinateBasis,
                                coordConverter = coordConverter
                            )
                        )
                    }
                }
                .collectLatest {
                    // The list must be stored before the signal fires, because the re-subscription
                    // triggered by the signal ends up reading mAssetsList through getAssets.
                    mAssetsList = it
                    updateSignal.onNext(Unit)
                }
        }

        // Each update signal switches to a fresh subscription to base, so the stream handed to
        // super.init is re-subscribed after every tile change.
        val tempBase = updateSignal.switchMap { base }
        super.init(tempBase, coordinateBasis)
    }

    /**
     * Both arguments are ignored; the result is a one-shot snapshot of the tiles computed by the
     * coroutine.
     */
    override fun getAssets(base: ResolvedBase, coordinateBasis: CoordinateBasis): Flowable<List<AssetViewData>> =
        Flowable.just(mAssetsList)

    /**
     * create the placement tiles
     * @return a flow that emits the highlighted tiles on any change to the marker position
     */

    fun getPlacementTiles(
        position: Flow<FloatArray?>,
        placementAssetProvider: PlacementAssetProvider,
        base: ResolvedBase,
        structure: NcsStructure,
        coordinateBasis: CoordinateBasis,
        coordConverter: BaseCoordinateConverter
    ): Flow<List<AssetViewData>> {
        // The footprint size is read once, because the structure is fixed for this marker flow.
        val dx = structure.width
        val dy = structure.height
        return position
            .map {
                it?.let {
                    // The array must hold at least two values, screen x then screen y.
                    val screenCoord = PointF(it[0], it[1])
                    val baseCoord = coordConverter.convertScreenCoordToBaseCoord(screenCoord)
                    val baseTileCoord = coordinateBasis.invertTransform(baseCoord)
                    // floor rather than toInt keeps negative coordinates on the correct tile: -0.5
                    // becomes tile -1, not 0.
                    Point(floor(baseTileCoord.x).toInt(), floor(baseTileCoord.y).toInt())
                }
            }
            .map {
                // Rect takes (left, top, right, bottom) with top above bottom in this y-up grid.
                // For example, a marker at tile (3,4) with a 2x3 structure gives Rect(3,7,5,4),
                // which covers x 3..4 and y 4..6.
                it?.let { Rect(it.x, it.y + dy, it.x + dx, it.y) }
            }
            .map { newLoc ->
                if (newLoc == null) {
                    emptyList()
                } else {
                    val width = base.width
                    val height = base.height
                    val rect = Rect()
                    // For every building whose footprint meets the marker rect, this collects that
                    // building's tiles that RectUtils reports as inside the marker rect.
                    val collisions = getBuildingsThatCollideWithRect(base, newLoc)
                        .map { building ->
                            val overlappingTiles = arrayListOf<Point>()
                            // One Rect is reused for every building; its value is only read inside
                            // this lambda before it is overwritten.
                            assignRectFromBuilding(rect, building.ncsBuilding)
                            for (tileLeft in rect.left until rect.right) {
                                for (tileBottom in rect.bottom until rect.top) {
                                    if (RectUtils.intersects(newLoc, tileLeft, tileBottom)) {
                                        overlappingTiles.add(Point(tileLeft, tileBottom))
                                    }
                                }
                            }
                            overlappingTiles
                        }
                        .flatten()
                        .toMutableList()

                    // Tiles outside the base are invalid; the others are valid unless already colliding
                    val validPoints = arrayListOf<Point>()
                    // These loops walk every tile of the marker footprint, using the same
                    // half-open ranges as the collision loops.
                    for (tileLeft in newLoc.left until newLoc.right) {
                        for (tileBottom in newLoc.bottom until newLoc.top) {
                            val point = Point(tileLeft, tileBottom)
                            // Valid tiles run from 1 to width and 1 to height inclusive, so tile 0
                            // and tile width+1 both count as outside the base.
                            if (tileLeft < 1 ||
                                tileLeft > width ||
                                tileBottom < 1 ||
                                tileBottom > height
                            ) {
                                // Out-of-base tiles join the collision list so they render with
                                // the invalid asset; contains below relies on Point equality.
                                collisions.add(point)
                            } else if (!collisions.contains(point)) {
                                validPoints.add(point)
                            }
                        }
                    }

                    // The expected tile width is the screen x distance between the transformed
                    // points (0,1) and (1,0), computed once for all tiles.
                    val originTile = coordinateBasis.transform(PointF(0f, 1f))
                    val baseTileSize = coordinateBasis.transform(PointF(1f, 0f)).x - originTile.x
                    // checkNotNull makes the flow fail if the provider has no invalid asset.
                    val invalidTiles = collisions.map { tileLoc ->
                        AssetViewData(
                            asset = checkNotNull(placementAssetProvider.getAsset(PlacementAssetProvider.PlacementAssetId.invalid)),
                            // Place accurately at the bottom left of the tileLoc
                            position = coordinateBasis.transform(PointF(tileLoc)),
                            gridRect = Rect(tileLoc.x, tileLoc.y + 1, tileLoc.x + 1, tileLoc.y),
                            expectedWidth = baseTileSize
                        )
                    }
                    // Valid tiles come first in the returned list and invalid tiles follow.
                    validPoints.map { tileLoc ->
                        AssetViewData(
                            asset = checkNotNull(placementAssetProvider.getAsset(PlacementAssetProvider.PlacementAssetId.valid)),
                            // Place accurately at the bottom left of the tileLoc
                            position = coordinateBasis.transform(PointF(tileLoc)),
                            gridRect = Rect(tileLoc.x, tileLoc.y + 1, tileLoc.x + 1, tileLoc.y),
                            expectedWidth = baseTileSize
                        )
                    } + invalidTiles
                }
            }
    }

    companion object {
        private val TAG = "PlacementHighlightController"
        private const val DLOG = false

        /**
         * Get a list of [ResolvedBuilding]s whose footprint intersects [newLoc]
         */
        @Suppress("SameParameterValue")
        fun getBuildingsThatCollideWithRect(base: ResolvedBase, newLoc: Rect): List<ResolvedBuilding> {
            val rect = Rect()
            return base.resolvedBuildings
                .filter {
                    // A single shared Rect is safe here because filter runs its predicate
                    // sequentially and reads the rect immediately.
                    assignRectFromBuilding(rect, it)
                    RectUtils.intersects(newLoc, rect)
                }
                .map { ResolvedBuilding(it) }
        }

        /**
         * Assigns the rect from the building's structure dimensions plus its position
         */
        fun assignRectFromBuilding(rect: Rect, building: com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding) {
            // The rect uses the same convention as the marker rect (top = y + height, bottom = y),
            // so the intersection and tile loops compare like with like.
            val structure = building.structure
            rect.set(
                building.position.x,
                building.position.y + structure.height,
                building.position.x + structure.width,
                building.position.y
            )
        }
    }
}
