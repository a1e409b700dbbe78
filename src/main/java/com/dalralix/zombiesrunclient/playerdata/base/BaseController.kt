/*
 * Keeps one player's base (size, supplies, materials, damage, last synced version, an
 * unsaved-changes flag and its buildings) as stores bound to fields of a BaseRecord in the
 * PlayerDatabase, each readable as a current value or as an Observable. Each public setter, add,
 * removeBuilding and successful spend writes its store and then raises the unsaved-changes flag.
 * update replaces the whole state from a server BaseTransport and clears that flag last, while
 * serializedBase builds a BaseTransport back from the stores and building controllers. Buildings
 * live in a CollectionFieldStore whose callbacks turn BuildingData into a BuildingRecord and wrap
 * each record in a BuildingController that holds a reference back to this controller.
 */
package com.dalralix.zombiesrunclient.playerdata.base

import com.dalralix.commonlibraries.zombielink.transport.base.AddOnTransport
import com.dalralix.commonlibraries.zombielink.transport.base.BaseTransport
import com.dalralix.commonlibraries.zombielink.transport.base.BuildingTransport
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorProvider
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.zombiesrunclient.content.structures.StructureCost
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.BaseRecord
import com.dalralix.zombiesrunclient.playerdata.records.BuildingRecord
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseViewController
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionController
import com.dalralix.zombiesrunclient.utils.properties.CollectionFieldStore
import com.dalralix.zombiesrunclient.utils.properties.CollectionStore
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store

/**
 * Controller for a player's base.
 *
 */
class BaseController(private val mRecord: BaseRecord, database: PlayerDatabase, private val mPrerequisitesEvaluatorProvider: PrerequisitesEvaluatorProvider) {

    /**
     * The width.
     */
    private val widthStore: Store<Int> = FieldStore(mRecord, "width", database, 0)

    /**
     * The height.
     */
    private val heightStore: Store<Int> = FieldStore(mRecord, "height", database, 0)

    /**
     * The supplies.
     */
    private val suppliesStore: Store<Int> = FieldStore(mRecord, "supplies", database, 0)

    /**
     * The materials.
     */
    private val materialsStore: Store<Int> = FieldStore(mRecord, "materials", database, 0)

    /**
     * The damage.
     */
    private val damageStore: Store<Double> = FieldStore(mRecord, "damage", database, 0.0)

    /**
     * The flag that indicates whether there are local unsaved changes.
     */
    internal val hasLocalChangesStore: Store<Boolean> = FieldStore(mRecord, "hasLocalChanges", database, false)

    /**
     * The last version synced with the server.
     */
    private val lastSyncedVersionStore: Store<Box<String?>> = BoxedFieldStore(mRecord, "lastSyncedVersion", database)

    /**
     * The buildings belonging to this [BaseController].
     */
    private val buildingControllersStore: CollectionStore<BuildingController, BuildingData> = CollectionFieldStore<BuildingController, BuildingRecord, BuildingData, PlayerDatabase>(mRecord.getBuildingRecords(), database, object : CollectionController<BuildingController, BuildingRecord, BuildingData, PlayerDatabase> {
        // Each BuildingController gets its record, the database and this BaseController, so
        // buildings can reach the base that owns them.
        override fun createController(buildingRecord: BuildingRecord, buildingData: BuildingData?, database: PlayerDatabase): BuildingController {
            return BuildingController(buildingRecord, database, this@BaseController)
        }

        override fun createRecord(buildingData: BuildingData?, database: PlayerDatabase): BuildingRecord? {
            // No record is made for null data; otherwise the initialiser copies the BuildingData
            // into the new record and links it to this base's record.
            return if (buildingData == null) null else database.create(BuildingRecord::class.java, DatabaseObjectInitialiser<BuildingRecord> { bld ->
                if (bld != null) {
                    bld.setStructureId(buildingData.identifier)
                    bld.setLevel(buildingData.level)
                    bld.setPositionX(buildingData.x)
                    bld.setPositionY(buildingData.y)
                    // Addons are written only when given, so a building added without them keeps
                    // the record's own default.
                    if (buildingData.addons != null) {
                        bld.setAddons(buildingData.addons)
                    }
                    bld.setBaseRecord(mRecord)
                }
                // This runs even when bld is null, and it also runs for records built during
                // update, which is why update clears the flag only at its end.
                hasLocalChangesStore.set(true)
            })
        }

        // Only the record is deleted here; the controller argument is not used in this body.
        override fun delete(database: PlayerDatabase, buildingController: BuildingController, buildingRecord: BuildingRecord) {
            database.delete(buildingRecord)
        }
    })

    /**
     * Read from the provider on every access, so it may be null and may differ between calls.
     */
    val prerequisitesEvaluator: PrerequisitesEvaluator?
        get() = mPrerequisitesEvaluatorProvider.getPrerequisitesEvaluator()

    val widthCurrent: Int
        get() = widthStore.get()

    val width: Observable<Int>
        get() = widthStore.stsObservable

    val heightCurrent: Int
        get() = heightStore.get()

    val height: Observable<Int>
        get() = heightStore.stsObservable

    @JvmOverloads
    fun add(identifier: String?, x: Int, y: Int, level: Int = 1, addons: List<String?>? = null) {
        // The data goes to the building store, whose createRecord and createController callbacks
        // above define the record and controller made for it.
        buildingControllersStore.add(BuildingData(identifier, x, y, level, addons))
        setHasChanges(true)
    }

    private fun setHasChanges(hasChanges: Boolean) {
        hasLocalChangesStore.set(hasChanges)
    }

    val materialsCurrent: Int
        get() = materialsStore.get()

    val materials: Observable<Int>
        get() = materialsStore.stsObservable

    val suppliesCurrent: Int
        get() = suppliesStore.get()

    val supplies: Observable<Int>
        get() = suppliesStore.stsObservable

    val buildingControllers: ObservableList<BuildingController>
        get() = buildingControllersStore.observableList

    fun setWidth(value: Int) {
        widthStore.set(value)
        setHasChanges(true)
    }

    fun setHeight(value: Int) {
        heightStore.set(value)
        setHasChanges(true)
    }

    fun setSupplies(value: Int) {
        suppliesStore.set(value)
        setHasChanges(true)
    }

    fun setMaterials(value: Int) {
        materialsStore.set(value)
        setHasChanges(true)
    }

    /**
     * Grows the base by one cell along the chosen axis, e.g. width 5 becomes 6 through setWidth,
     * which also marks local changes; any other direction does nothing.
     */
    fun expandInDirection(direction: BaseViewController.Direction) {
        when (direction) {
            BaseViewController.Direction.X -> {
                val StructureLevelEntity = widthCurrent + 1
                setWidth(StructureLevelEntity)
            }
            BaseViewController.Direction.Y -> {
                val structureLevelEntity = heightCurrent + 1
                setHeight(structureLevelEntity)
            }
            else -> {
            }
        }
    }

    /**
     * Both the store entry and, through the delete callback, its BuildingRecord are dropped.
     */
    fun removeBuilding(buildingController: BuildingController) {
        buildingControllersStore.remove(buildingController)
        setHasChanges(true)
    }

    /**
     * Spends the required resources.
     *
     * @param cost The cost to spend. Not `null`.
     * @return Whether the resources were spent; `false` if not.
     */
    fun spend(cost: StructureCost): Boolean {
        // Both resources are checked before either is written, so spending is all or nothing.
        val currentMaterials: Int = materialsStore.get()
        val currentSupplies: Int = suppliesStore.get()
        val finalMaterials = currentMaterials - cost.materials
        val finalSupplies = currentSupplies - cost.supplies
        // With materials 10, supplies 3 and a cost of 4 materials and 5 supplies, supplies would
        // go to -2, so false is returned and neither store changes; a cost exactly equal to the
        // stock is allowed and leaves 0.
        if (finalMaterials >= 0 && finalSupplies >= 0) {
            materialsStore.set(finalMaterials)
            suppliesStore.set(finalSupplies)
            setHasChanges(true)
            return true
        }
        return false
    }

    /**
     * Updates from a base transport.
     *
     * @param baseGsonable The base transport. Not `null`.
     */
    fun update(baseGsonable: BaseTransport) {
        // These setters each set the unsaved-changes flag to true; that is undone by the final
        // step of this method.
        setWidth(baseGsonable.width)
        setHeight(baseGsonable.height)
        setSupplies(baseGsonable.supplies)
        setMaterials(baseGsonable.materials)
        setSyncedVersion(baseGsonable.version)
        // A snapshot is iterated so that removing controllers does not alter the list being
        // walked.
        val current: List<BuildingController> = buildingControllers.snapshot
        run {
            var i = 0
            val len = current.size
            while (i < len) {
                buildingControllersStore.remove(current[i])
                ++i
            }
        }
        // A null building list leaves the base with no buildings after the removals above.
        val buildings: List<BuildingTransport>? = baseGsonable.buildings
        if (buildings != null) {
            var i = 0
            val len = buildings.size
            while (i < len) {
                // Each entry goes through the BuildingData(BuildingTransport) constructor, which
                // needs add_ons to be non-null.
                buildingControllersStore.add(BuildingData(buildings[i]))
                ++i
            }
        }
        // Must stay last, because the setters above and createRecord both set the flag to true;
        // the base now matches the server copy.
        setHasChanges(false)
    }

    /**
     * Accepts a null version from the server transport; the public overload below takes a non-null
     * value.
     */
    private fun setSyncedVersion(version: String?) {
        lastSyncedVersionStore.set(Box(version))
    }

    /**
     * With keepLocalChanges true the flag is left as it is, so edits made since the upload still
     * count as unsaved.
     */
    fun setSyncedVersion(value: String, keepLocalChanges: Boolean) {
        lastSyncedVersionStore.set(Box(value))
        if (!keepLocalChanges) {
            setHasChanges(false)
        }
    }

    /**
     * The Box is returned as stored; its value may be null when no version has been synced.
     */
    fun getSynchedVersionCurrent(): Box<String?> {
        return lastSyncedVersionStore.get()
    }

    /**
     * Built fresh on each read from the current stores and a snapshot of the building controllers.
     */
    val serializedBase: BaseTransport
        get() {
            val buildings: List<BuildingTransport> = MapperUtils.map(buildingControllers.snapshot, Mapper<BuildingController, BuildingTransport> { buildingController ->
                val addons: List<AddOnTransport> = MapperUtils.map(buildingController.addons.snapshot, Mapper<String, AddOnTransport> { addon -> AddOnTransport(addon) })
                // Each building's level is sent as the oneBasedValue of its current level index,
                // and each addon string is wrapped in its own AddOnTransport.
                BuildingTransport(buildingController.structureId, buildingController.x, buildingController.y, buildingController.structureLevelIndexCurrent.oneBasedValue, addons)
            })
            // The synced version is unwrapped from its Box, so it can be null in the transport.
            return BaseTransport(widthStore.get(), heightStore.get(), 0.0, suppliesStore.get(), materialsStore.get(), lastSyncedVersionStore.get().value, false, buildings)
        }

    /**
     * Current value of the unsaved-changes flag; getHasLocalChanges gives the same flag as an
     * Observable.
     */
    fun getHasLocalChangeCurrent(): Boolean {
        return hasLocalChangesStore.get()
    }

    fun getHasLocalChanges(): Observable<Boolean> {
        return hasLocalChangesStore.stsObservable
    }

    /**
     * Carries a building's fields from add or from a server transport to createRecord, which
     * copies them into a new BuildingRecord.
     */
    internal class BuildingData {
        val identifier: String?
        val x: Int
        val y: Int
        val level: Int

        val addons: List<String?>?

        constructor(identifier: String?, x: Int, y: Int, level: Int, addons: List<String?>?) {
            this.identifier = identifier
            this.x = x
            this.y = y
            this.level = level
            this.addons = addons
        }

        constructor(building: BuildingTransport) {
            identifier = building.identifier
            x = building.location_x
            y = building.location_y
            level = building.level
            // add_ons is asserted non-null, so a transport without it throws here; each
            // AddOnTransport is reduced to its first component.
            addons = MapperUtils.map(building.add_ons!!, Mapper<AddOnTransport, String?> { instance -> instance.component1() })
        }
    }

    companion object {
        /**
         * Set to true for debug logging.
         */
        private const val DLOG = false

        /**
         * Logging identifier.
         */
        private val TAG: String = BaseController::class.java.getSimpleName()
    }
}
