/*
 * Holds one level of a structure: its cost, its benefits, a bitmap for its image and optional
 * prerequisites, all built from scripts. Prerequisites are not a constructor argument. They start
 * as null and are set afterwards through setPrerequisites, which Structure calls right after
 * creating each level.
 */
package com.dalralix.zombiesrunclient.content.structures

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript
import com.dalralix.zombiesrunclient.playerdata.base.Constructible
import com.dalralix.zombiesrunclient.utils.base.BaseAssetBitmapOptionsHelper

class StructureLevel(
    cost: StructureCostScript,
    benefit: StructureBenefitsScript,
    image: FileHandle?
) : Constructible {
    val imageResource: BitmapResource
    val cost: StructureCost
    override val benefits: StructureBenefits

    override val prerequisites: Prerequisites?
        get() = mPrerequisites

    private var mPrerequisites: Prerequisites? = null

    init {
        this.cost = StructureCost(cost)
        // The bitmap is created even when image is null, so imageResource itself is never null.
        imageResource = BitmapResource(
            handle = image,
            options = BaseAssetBitmapOptionsHelper.getBaseAssetBitmapOptions()
        )
        benefits = StructureBenefits(benefit)
    }

    // A null script leaves the current prerequisites unchanged.
    fun setPrerequisites(prerequisitesScript: PrerequisitesScript?) {
        if (prerequisitesScript != null) {
            mPrerequisites = PrerequisitesFactory.createPrerequisite(prerequisitesScript)
        }
    }
}
