/*
 * Turns a BuildingDetailsState snapshot into a BuildingDetailsViewState for the building details
 * screen. It resolves the building's name, description, level label and benefits, and builds one
 * BuildingInfo row for each buildable addon, each built addon and the optional next level.
 * getBuildingBenefits turns signed stat deltas into localized labels, and getRequirementStrings
 * turns shortage flags into one localized sentence. loadImage wraps an asset identifier in a
 * composable lambda that draws it at the H150 WEBP profile. The caller's click callbacks are
 * passed through unchanged, and string resources are read throughout, so the mapping must run
 * inside composition.
 */
package com.dalralix.base.buildingDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageBitmapLoaderView
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.BuildingDetailsViewState
import com.dalralix.uitheme.BuildingInfo
import com.dalralix.uitheme.BuildingValue
import com.dalralix.uitheme.BuildingValueType
import com.selbevo.uitheme.R
import java.util.Locale

/**
 * Composable because it calls stringResource, so it runs again on every recomposition of its
 * caller. Nothing here is cached.
 */
@Composable
fun BuildingDetailsState.mapToViewState(
    itemClicked: (id: String?) -> Unit,
    onBackClick: () -> Unit,
    onDemolishClick: () -> Unit,
    onDemolishConfirmed: () -> Unit,
    onDemolishCancelled: () -> Unit,
): BuildingDetailsViewState {
    val snapshot = this

    val demolishConfirmationVisible = snapshot.demolishConfirmationVisible
    val resolvedBuilding = snapshot.resolvedBuilding
    // Permanent structures cannot be demolished
    val canBeDemolished = resolvedBuilding?.structure?.permanent != true
    // With no resolved building, or no default text, the name and description become empty
    // strings, not null.
    val buildingName = resolvedBuilding?.structure?.name?.`default`.orEmpty()
    val buildingDescription = resolvedBuilding?.structure?.caption?.`default`.orEmpty()
    // The level label uses the one-based level value. It is empty when there is no resolved
    // building.
    val level = resolvedBuilding?.let {
        stringResource(R.string.base_level_format, it.currentLevel.oneBasedValue)
    }.orEmpty()
    // A building with no benefits object gets an empty list, while a present one is filtered by
    // getBuildingBenefits.
    val buildingBenefits = resolvedBuilding?.benefits?.let {
        getBuildingBenefits(
            population = it.population,
            populationCap = it.populationCap,
            defence = it.defence,
            morale = it.morale
        )
    }.orEmpty()

    // Addons that can still be built show their supplies and materials costs. They are enabled
    // only when canBuildNow is true and are never marked as constructed.
    val buildableAddons = snapshot.buildableAddonList.map { addonState ->
        val identifier = addonState.addon.identifier
        val name = addonState.addon.name.default.orEmpty()
        val description = addonState.addon.caption.default.orEmpty()
        val benefits = getBuildingBenefits(
            population = addonState.addon.population,
            populationCap = addonState.addon.populationCap,
            defence = addonState.addon.defence,
            morale = addonState.addon.morale
        )
        val imageDrawer = addonState.addon.thumbnail.loadImage()
        val values = listOf(
            BuildingValue(BuildingValueType.SUPPLIES, addonState.addon.supplies.toString()),
            BuildingValue(BuildingValueType.MATERIALS, addonState.addon.materials.toString())
        )
        // This is null when none of the three shortage flags is set, so the row shows no
        // requirement text.
        val requirementString = getRequirementStrings(
            insufficientMaterials = addonState.insufficientMaterials,
            insufficientSupplies = addonState.insufficientSupplies,
            causesOverPopulation = addonState.causesOverPopulation
        )
        BuildingInfo(
            id = identifier,
            imageDrawer = imageDrawer,
            name = name,
            benefits = benefits,
            values = values,
            requirements = requirementString,
            description = description,
            isEnabled = addonState.canBuildNow,
            isConstructed = false
        )
    }

    // Built addons carry no cost values and no requirements. They are always enabled and marked as
    // constructed.
    val builtAddons = snapshot.builtAddonList.map { addon ->
        val name = addon.name.`default`.orEmpty()
        val description = addon.caption.`default`.orEmpty()
        val benefits = getBuildingBenefits(
            population = addon.population,
            populationCap = addon.populationCap,
            defence = addon.defence,
            morale = addon.morale
        )
        val imageDrawer = addon.thumbnail.loadImage()
        BuildingInfo(
            id = addon.identifier,
            imageDrawer = imageDrawer,
            name = name,
            benefits = benefits,
            values = emptyList(),
            requirements = null,
            description = description,
            isEnabled = true,
            isConstructed = true
        )
    }

    // When the snapshot has no next level, nextLevelInfo stays null and no upgrade row is built.
    val nextLevelInfo = snapshot.nextLevel?.let { nextLevelState ->
        val nextLevelId = "nextLevelId"
        // The label comes from the resolved building's level data, not from nextLevelState. It is
        // therefore empty when resolvedBuilding is null, even if a next level exists.
        val nextLevelLabel = resolvedBuilding?.levelData?.nextLevel?.let {
            stringResource(R.string.base_level_format, it.oneBasedValue)
        }.orEmpty()
        val nextLevelBenefits = getBuildingBenefits(
            population = nextLevelState.level.population,
            populationCap = nextLevelState.level.populationCap,
            defence = nextLevelState.level.defence,
            morale = nextLevelState.level.morale
        )
        val nextLevelImageDrawer = nextLevelState.level.image.loadImage()
        val nextLevelValues = listOf(
            BuildingValue(BuildingValueType.SUPPLIES, nextLevelState.level.supplies.toString()),
            BuildingValue(BuildingValueType.MATERIALS, nextLevelState.level.materials.toString())
        )
        // A ready-made levelRequirementText from the snapshot takes precedence. The three shortage
        // flags are used only when it is null.
        val nextLevelRequirementString = snapshot.levelRequirementText
            ?: getRequirementStrings(
                insufficientMaterials = nextLevelState.insufficientMaterials,
                insufficientSupplies = nextLevelState.insufficientSupplies,
                causesOverPopulation = nextLevelState.causesOverPopulation
            )

        // Unlike the addon rows, the next-level row uses the fixed id string set above and has no
        // description.
        BuildingInfo(
            id = nextLevelId,
            name = nextLevelLabel,
            benefits = nextLevelBenefits,
            values = nextLevelValues,
            requirements = nextLevelRequirementString,
            description = null,
            imageDrawer = nextLevelImageDrawer,
            isEnabled = nextLevelState.canBuildNow,
            isConstructed = false
        )
    }

    // Buildable addons come first, then built ones, each in the order of their source list.
    val addonList = (buildableAddons + builtAddons)
    return BuildingDetailsViewState(
        itemClicked = itemClicked,
        onBackClick = onBackClick,
        onDemolishClick = onDemolishClick,
        onDemolishConfirmed = onDemolishConfirmed,
        onDemolishCancelled = onDemolishCancelled,
        demolishConfirmationVisible = demolishConfirmationVisible,
        imageDrawer = { modifier, contentScale ->
            ImageBitmapLoaderView(
                imageAssets = snapshot.resolvedBuilding?.imageAssets?.map {
                    // Each building image asset becomes a descriptor with the same size profile
                    // and format that loadImage uses. The list is read when the lambda is drawn,
                    // and a missing building gives an empty list.
                    ImageAssetDescriptor(
                        it,
                        ImageSizeProfile.H150,
                        NcsImageFormat.WEBP
                    )
                }.orEmpty(),
                rotationDegrees = 350F,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        buildingName = buildingName,
        buildingDescription = buildingDescription,
        level = level,
        showDemolish = canBeDemolished,
        buildingBenefits = buildingBenefits,
        nextLevelInfo = nextLevelInfo,
        addons = addonList,
    )
}

/**
 * Returns a lambda instead of drawing, so nothing loads until a caller invokes it inside
 * composition with its own modifier, scale and alpha. The receiver is captured so the lambda keeps
 * the identifier.
 */
fun Identifier.NcsAsset.loadImage(): @Composable (Modifier, ContentScale, Float) -> Unit {
    val iconIdentifier = this
    return { modifier: Modifier, contentScale: ContentScale, alpha: Float ->
        ImageLoaderView(
            imageAssetDescriptor = ImageAssetDescriptor(
                asset = iconIdentifier,
                profile = ImageSizeProfile.H150,
                format = NcsImageFormat.WEBP
            ),
            modifier = modifier,
            contentScale = contentScale,
            alpha = alpha,
        )
    }
}

/**
 * Builds one sentence from the shortage flags, always in the order materials, supplies,
 * overpopulation. Each message is lowercased with the root locale and the list is joined with the
 * default ", " separator. For example, if the materials text were "Low Wood" and overpopulation
 * "Too Many", both flags set would give "Low wood, too many".
 */
@Composable
fun getRequirementStrings(
    insufficientMaterials: Boolean,
    insufficientSupplies: Boolean,
    causesOverPopulation: Boolean,
): String? {
    val requirements = mutableListOf<String>()
    if (insufficientMaterials) requirements += stringResource(R.string.base_insufficientMaterials)
        .lowercase(Locale.ROOT)
    if (insufficientSupplies) requirements += stringResource(R.string.base_insufficientSupplies)
        .lowercase(Locale.ROOT)
    if (causesOverPopulation) requirements += stringResource(R.string.base_errorOverpopulation)
        .lowercase(Locale.ROOT)

    // With no flags set the joined string is empty, so takeIf yields null. Otherwise only the
    // first character is title-cased, using the device locale rather than the root one.
    val requirementString = requirements.joinToString().takeIf { it.isNotBlank() }
        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    return requirementString
}

/**
 * Builds benefit labels in a fixed order: population, population cap, defence, morale. A null or
 * zero value adds nothing, so all-zero input gives an empty list.
 */
@Composable
fun getBuildingBenefits(
    population: Int?,
    populationCap: Int?,
    defence: Int?,
    morale: Int?
): List<BuildingValue> {
    val benefits = mutableListOf<BuildingValue>()
    // Positive and negative values pick different format strings, and zero falls through both
    // branches.
    if (population != null) {
        if (population > 0) {
            benefits += BuildingValue(
                BuildingValueType.POPULATION,
                stringResource(R.string.increase_population_format, population.toString())
            )
        } else if (population < 0) {
            // The value is passed with its sign: for -2, the decrease format receives the string
            // "-2".
            benefits += BuildingValue(
                BuildingValueType.POPULATION,
                stringResource(R.string.decrease_population_format, population.toString())
            )
        }
    }
    // The population cap follows the same positive, negative and zero rules as population.
    if (populationCap != null) {
        if (populationCap > 0) {
            benefits += BuildingValue(
                BuildingValueType.POPULATION_CAP,
                stringResource(R.string.increase_population_cap_format, populationCap.toString())
            )
        } else if (populationCap < 0) {
            benefits += BuildingValue(
                BuildingValueType.POPULATION_CAP,
                stringResource(R.string.decrease_population_cap_format, populationCap.toString())
            )
        }
    }
    // Defence follows the same positive, negative and zero rules as population.
    if (defence != null) {
        if (defence > 0) {
            benefits += BuildingValue(
                BuildingValueType.DEFENCE,
                stringResource(R.string.increase_defence_format, defence.toString())
            )
        } else if (defence < 0) {
            benefits += BuildingValue(
                BuildingValueType.DEFENCE,
                stringResource(R.string.decrease_defence_format, defence.toString())
            )
        }
    }
    // Morale follows the same rules and is always added last.
    if (morale != null) {
        if (morale > 0) {
            benefits += BuildingValue(
                BuildingValueType.MORALE,
                stringResource(R.string.increase_morale_format, morale.toString())
            )
        } else if (morale < 0) {
            benefits += BuildingValue(
                BuildingValueType.MORALE,
                stringResource(R.string.decrease_morale_format, morale.toString())
            )
        }
    }
    // The returned list is mutable, but it is typed as a read-only List.
    return benefits
}
