/*
 * Maps the building list state into the view state for the Compose UI, turning each buildable
 * structure into a BuildingInfo built from its first level. Images are not drawn here: loadImage
 * returns composable lambdas that the UI invokes later with its own modifier, scale and alpha.
 */
package com.dalralix.base.buildingList

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.base.buildingDetails.getBuildingBenefits
import com.dalralix.base.buildingDetails.getRequirementStrings
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.BuildingInfo
import com.dalralix.uitheme.BuildingListViewState
import com.dalralix.uitheme.BuildingValue
import com.dalralix.uitheme.BuildingValueType

/**
 * Must be called from composition; itemClicked is handed unchanged to the view state's onClick.
 */
@Composable
fun BuildingListState.mapToViewState(
    itemClicked: (String) -> Unit,
): BuildingListViewState = BuildingListViewState(
        buildings.map { (buildableStructure, image) ->
            val structure = buildableStructure.structure
            // Only the first entry in levels feeds image, benefits and costs; with no levels each
            // of these falls back to an empty lambda or an empty list.
            val currentLevel = structure.levels.firstOrNull()
            // A non-null second value of the pair becomes the requirement text as is; only when it
            // is null are the strings built from the three shortfall flags. info and isUsed are
            // fixed at null and false.
            BuildingInfo(
                id = structure.identifier.uri,
                image = currentLevel?.image?.loadImage() ?: { _, _, _ ->
                },
                name = structure.name.default ?: "",
                benefits = currentLevel?.let {
                    // Benefits are derived from population, population cap, defence and morale by
                    // getBuildingBenefits, which decides their formatting.
                    getBuildingBenefits(
                        it.population,
                        it.populationCap,
                        it.defence,
                        it.morale
                    )
                } ?: listOf(),
                costs = currentLevel?.let {
                    // Costs are always two entries, supplies then materials, each the raw number
                    // as text, so supplies of 30 becomes "30".
                    listOf(
                        BuildingValue(
                            type = BuildingValueType.SUPPLIES,
                            info = "${it.supplies}",
                        ),
                        BuildingValue(
                            type = BuildingValueType.MATERIALS,
                            info = "${it.materials}",
                        ),
                    )
                } ?: listOf(),
                requirement = image ?: getRequirementStrings(
                    insufficientMaterials =  buildableStructure.insufficientMaterials,
                    insufficientSupplies =  buildableStructure.insufficientSupplies,
                    causesOverPopulation =  buildableStructure.causesOverPopulation,
                ),
                info = null,
                isAvailable = buildableStructure.canBuildNow,
                isUsed = false,
            )
        },
        onClick = itemClicked,
    )

/**
 * Returns a lambda that captures this asset; each invocation requests the H150 size profile in
 * WEBP format, using the modifier, content scale and alpha the caller passes in.
 */
fun Identifier.NcsAsset.loadImage(): @Composable (Modifier, ContentScale, Float) -> Unit = { modifier, contentScale, alpha ->
    ImageLoaderView(
        descriptor = ImageAssetDescriptor(
            identifier = this,
            sizeProfile = ImageSizeProfile.H150,
            format = NcsImageFormat.WEBP,
        ),
        modifier = modifier,
        contentScale = contentScale,
        alpha = alpha,
    )
}
