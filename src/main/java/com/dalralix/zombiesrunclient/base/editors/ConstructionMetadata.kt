/*
 * Groups the details shown for one construction choice: a title, an optional caption and image,
 * and the structure's cost and benefits.
 */
package com.dalralix.zombiesrunclient.base.editors

import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits
import com.dalralix.zombiesrunclient.content.structures.StructureCost

class ConstructionMetadata(val title: String,

                           val caption: String?,

                           val image: BitmapResource?,

                           val cost: StructureCost,

                           val benfits: StructureBenefits) {

    /**
     * Use this when no caption is needed; it passes null as the caption.
     */
    constructor(title: String,
                image: BitmapResource?,
                cost: StructureCost,
                benfits: StructureBenefits) : this(title, null, image, cost, benfits)
}
