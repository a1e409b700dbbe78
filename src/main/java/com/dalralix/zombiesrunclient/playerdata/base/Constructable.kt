package com.dalralix.zombiesrunclient.playerdata.base

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits

/**
 * Permits objects to be built by users.
 *
 */
interface Constructable {
    /**
     * The benefits provided to users if the object is built.
     *
     * @return [StructureBenefits]
     */
    fun getBenefits(): StructureBenefits?

    /**
     * The prerequisites that must be fulfilled to build the object.
     *
     * @return [Prerequisites]
     */
    fun getPrerequisites(): Prerequisites?
}
