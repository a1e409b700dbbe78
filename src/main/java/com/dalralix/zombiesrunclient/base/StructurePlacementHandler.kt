package com.dalralix.zombiesrunclient.base

import com.dalralix.zombiesrunclient.base.editors.BaseEditCoordinator
import com.dalralix.zombiesrunclient.base.editors.BaseSpendingAuthorization
import com.dalralix.zombiesrunclient.base.editors.ConstructionBuilder
import com.dalralix.zombiesrunclient.content.structures.Structure

/**
 * Places one structure on the base, paid for by the authorization given when placing began.
 */
class StructurePlacementHandler(
    val structure: Structure,
    private val coordinator: BaseEditCoordinator,
    private val authorization: BaseSpendingAuthorization
) {
    /** The construction at grid cell (x, y), or null where the structure does not fit. */
    fun place(x: Int, y: Int): ConstructionBuilder? = coordinator.constructionForBuilding(structure, x, y, authorization)
}
