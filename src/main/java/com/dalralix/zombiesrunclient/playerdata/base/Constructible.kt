/*
 * Describes something that can be built: the prerequisites it may have and the benefits it gives.
 */
package com.dalralix.zombiesrunclient.playerdata.base

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits

interface Constructible {
    val prerequisites: Prerequisites?
    val benefits: StructureBenefits
}
