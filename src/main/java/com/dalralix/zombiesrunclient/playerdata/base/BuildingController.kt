/*
 * Wraps one building record from the player database, exposing its position, structure ID, level
 * and addons through field stores that read and write the record's named fields. The addons are
 * kept as one Gson-serialised object, and the public addon list is derived from that store, so
 * addAddon copies the current snapshot, appends to it and writes the whole object back. delete
 * removes the record first and then asks the owning BaseController to drop this controller.
 */
package com.dalralix.zombiesrunclient.playerdata.base

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.zombiesrunclient.base.StructureLevelIndex
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.BuildingRecord
import com.dalralix.zombiesrunclient.utils.ChangeReducer
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.GsonFieldStore
import com.dalralix.zombiesrunclient.utils.properties.MappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store
import com.dalralix.zombiesrunclient.zombielink.Gsonable

class BuildingController(record: BuildingRecord,
                         database: PlayerDatabase,
                         baseController: BaseController) {
    private val mRecord = record
    private val mDatabase = database
    private val mBaseController = baseController
    private val xStore = FieldStore(mRecord, "positionX", mDatabase, 0)
    private val yStore = FieldStore(mRecord, "positionY", mDatabase, 0)
    private val structureIdStore = FieldStore(mRecord, "structureId", mDatabase, "")
    // Gson-backed storage for addon IDs
    private val groupedAddonsStore: Store<Box<Addons>> = GsonFieldStore(mRecord, "addons", mDatabase, Addons::class.java)
    /**
     * Maps each stored box to its ID list, using an empty list when the box holds no value, then
     * reduces with ChangeReducer from an empty starting list before wrapping the result as an
     * observable list.
     */
    val addons: ObservableList<String> = ObservableList.wrap(groupedAddonsStore.stsObservable
            .map { box: Box<BuildingController.Addons> ->
                box.value?.addonIds ?: emptyList<String>() }
            .reduce(emptyList<String>(), ChangeReducer<List<String>>()))
    /**
     * The record keeps the level as a one-based Int, and a missing value reads as level 1. Writing
     * stores oneBasedValue, so setting a null level fails at the !!.
     */
    private val structureLevelIndexStore: Store<StructureLevelIndex> = MappedFieldStore(mRecord, "level", mDatabase, StructureLevelIndex.createOneBasedIndex(1),
            { intValue -> StructureLevelIndex.createOneBasedIndex(intValue ?: 1) },
            { structureLevelIndex -> structureLevelIndex!!.oneBasedValue })

    /**
     * The snapshot is copied because it is read-only. Duplicates are not checked, so adding the
     * same ID twice stores it twice.
     */
    fun addAddon(addonId: String) {
        val addons = addons.snapshot.toMutableList()
        addons.add(addonId)
        groupedAddonsStore.set(Box(Addons(addons)))
    }

    fun delete() {
        mDatabase.delete(mRecord)
        mBaseController.removeBuilding(this)
    }

    val x: Int get() {
        return xStore.get()!!
    }

    val y: Int get() {
        return yStore.get()!!
    }

    val structureId: String get() {
        return structureIdStore.get()
    }

    val structureLevelIndex: Observable<StructureLevelIndex> get() {
        return structureLevelIndexStore.stsObservable
    }

    val structureLevelIndexCurrent: StructureLevelIndex get() {
        return structureLevelIndexStore.get()
    }

    fun setStructureLevelIndex(level: StructureLevelIndex) {
        structureLevelIndexStore.set(level)
    }

    private class Addons
    (var addonIds: MutableList<String>) : Gsonable

    companion object {
        private val TAG = BuildingController::class.java.simpleName
        private val DLOG = false
    }
}
