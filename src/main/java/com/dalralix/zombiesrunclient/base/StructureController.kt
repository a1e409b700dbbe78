package com.dalralix.zombiesrunclient.base

import com.dalralix.zombiesrunclient.base.editors.BaseEditCoordinator
import com.dalralix.zombiesrunclient.content.structures.Structure

/**
 * A structure of the content as the base editor offers it for building.
 */
class StructureController(val structure: Structure, private val coordinator: BaseEditCoordinator) {
    /**
     * Permanent structures stand on every base from the start and structures without a valid
     * size can't be placed, so neither is offered in the structure picker.
     */
    fun showInStructurePicker(): Boolean = !structure.isPermanent && structure.hasValidSize()
}
