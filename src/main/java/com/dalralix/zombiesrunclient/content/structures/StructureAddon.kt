/*
 * Builds an addon's display and gameplay data from its script: name, caption, minimum level, cost,
 * benefits, optional prerequisites, a thumbnail and one bitmap per level image. Cost and benefits
 * are wrapped in StructureCost and StructureBenefits. The Constructible members expose the
 * benefits and prerequisites. Level images are looked up by index, falling back to the last one.
 */
package com.dalralix.zombiesrunclient.content.structures

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.playerdata.base.Constructible
import com.dalralix.zombiesrunclient.utils.base.BaseAssetBitmapOptionsHelper

class StructureAddon(
    val identifier: String,
    script: StructureAddonsScript,
    thumbnail: FileHandle?,
    images: List<FileHandle>
) : Constructible {
    override val benefits: StructureBenefits

    override val prerequisites: Prerequisites?
        get() = mPrerequisites

    private val mPrerequisites: Prerequisites?
    private val mLevelImages: List<BitmapResource>
    val minLevel: Int

    val name: String
    val caption: String
    val cost: StructureCost

    /**
     * Created even when the thumbnail handle is null, so this property is never null; unlike the
     * level images, it is built without the base asset bitmap options.
     */
    val thumbnailImage: BitmapResource

    val materialsCost: Int
        get() {
            return cost.materials
        }
    val suppliesCost: Int
        get() {
            return cost.supplies
        }

    val benefitDescription: String?
        get() {
            return benefits.getDescription()
        }

    init {
        name = script.name
        caption = script.caption
        thumbnailImage = BitmapResource(handle = thumbnail)
        minLevel = script.minimumLevel
        cost = StructureCost(script.costs)
        benefits = (script.let { StructureBenefits(it.benefits) })
        mPrerequisites = if (script.prerequisites != null) {
            // The !! is needed because prerequisites belongs to another class, so the null check
            // above does not smart-cast it.
            PrerequisitesFactory.createPrerequisite(script.prerequisites!!)
        } else {
            null
        }
        mLevelImages = MapperUtils.map(images) { image ->
            BitmapResource(
                handle = image,
                options = BaseAssetBitmapOptionsHelper.getBaseAssetBitmapOptions()
            )
        }

    }

    // Levels past the last image reuse the last image.
    fun getImageForLevel(level: Int): BitmapResource? {
        // For example, with 3 images, level 1 returns the second image and level 5 the third; with
        // no images, the result is null.
        return if (level < mLevelImages.size) {
            mLevelImages[level]
        } else {
            if (mLevelImages.isEmpty()) {
                null
            } else {
                mLevelImages[mLevelImages.size - 1]
            }
        }
    }

    override fun toString(): String {
        return "<${StructureAddon::class.java.simpleName} $identifier>"
    }
}
