/*
 * Converts a ScreenState's list of screen items into a ScreenViewState, turning each item kind
 * into one matching UI section in the same order. Images are never drawn directly during mapping:
 * they are built as composable lambdas that take a Modifier and ContentScale, mostly through
 * loadImage and lockableImage, so the section decides the layout later. Carousels from content get
 * a trailing "view all" entry through addViewAllItem. The LevelUpType helpers give each fixed
 * level-up mode its drawable, title text and destination. Widget items appear both as standalone
 * HorizontalSections and as entries inside the widget carousel, sharing the same icon and trophy
 * rules.
 */
package com.dalralix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.Identifier.NcsAsset
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenSection.Carousel.TileStyle.Landscape
import com.dalralix.gumyocho.models.content.ScreenSection.Carousel.TileStyle.Square
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.screen.LevelUpType.RADIO_ABEL
import com.dalralix.screen.LevelUpType.SUPPLY
import com.dalralix.screen.LevelUpType.THE_HOME_FRONT
import com.dalralix.screen.LevelUpType.TRAINING_PLANS
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.BorderedCarouselItemType
import com.dalralix.uitheme.BorderedCarouselItemType.RECTANGLE
import com.dalralix.uitheme.BorderedCarouselItemType.SQUARE
import com.dalralix.uitheme.BorderedCarouselWithInfoDataItem
import com.dalralix.uitheme.BrandButtonItem
import com.dalralix.uitheme.BrandButtonsSection
import com.dalralix.uitheme.CarouselDataItem
import com.dalralix.uitheme.CarouselSection
import com.dalralix.uitheme.EmptyCarouselDataItem
import com.dalralix.uitheme.ExtraInfoCarouselSection
import com.dalralix.uitheme.HeaderSection
import com.dalralix.uitheme.HorizontalSection
import com.dalralix.uitheme.NewsSection
import com.dalralix.uitheme.PromotionalBannerSection
import com.dalralix.uitheme.ScreenViewState
import com.dalralix.uitheme.TileItem
import com.dalralix.uitheme.TilesetSection
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.utils.toDestinationId
import com.selbevo.uitheme.R

/**
 * Must run inside composition because stringResource and processTrophyIcon are called while the
 * sections are being built, not only inside the image lambdas. The section list keeps the order of
 * screenItems, one section per item. The install-update callbacks default to no-ops, and
 * readyToInstallUpdate is passed straight through from isReadyToInstallUpdate.
 */
@Composable
fun ScreenState.mapToViewState(
    onNavigate: (String) -> Unit,
    onDismissInstallUpdate: () -> Unit = {},
    onInstallUpdate: () -> Unit = {},
) = ScreenViewState(
    sections = screenItems.map { screenItem ->
        when (screenItem) {
            is BrandButtons -> {
                // Each button's id comes from its ref. The image lambda draws nothing when
                // imageResource is null, because the let block is skipped and the lambda emits no
                // UI.
                val buttons: List<BrandButtonItem> = screenItem.brandButtons.map { button ->
                    val destination = button.ref.toDestinationId()
                    BrandButtonItem(id = destination) { modifier, contentScale ->
                        button.imageResource?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = modifier,
                                contentScale = contentScale,
                            )
                        }
                    }
                }
                BrandButtonsSection(items = buttons)
            }

            is Carousel -> {
                // The section id is null when either parentRef or its identifier is null.
                val id = screenItem.parentRef?.identifier?.toDestinationId()
                // For example, 3 content items become 4 entries when parentRef has an identifier
                // and extraCarouselItemText is set. If either is missing, the list stays at 3.
                val items = screenItem.carouselItems
                    .map(CarouselItem::toBorderedCarouselItem)
                    .addViewAllItem(screenItem.parentRef, screenItem.extraCarouselItemText)
                CarouselSection(
                    title = screenItem.title,
                    description = screenItem.description,
                    items = items,
                    id = id,
                    headerText = screenItem.viewAllButtonText,
                )
            }

            is Header -> HeaderSection(
                banner = screenItem.bannerIdentifier.loadImage(ImageSizeProfile.FULL_WIDTH),
                logo = screenItem.logoIdentifier.loadImage(ImageSizeProfile.FULL_WIDTH),
                description = screenItem.description,
            )

            is LevelUpCarousel -> CarouselSection(
                title = stringResource(R.string.levelUp_title),
                items = screenItem.collectionItems.map { levelUpType ->
                    BorderedCarouselDataItem(
                        id = levelUpType.toDestination(),
                        description = levelUpType.toText(),
                        image = levelUpType.toImage(),
                        borderedCarouselItemType = BorderedCarouselItemType.SQUARE,
                        descriptionImage = null,
                    )
                },
                description = null,
                id = null,
                headerText = null,
            )

            is NextMission -> CarouselSection(
                title = stringResource(R.string.continue_global),
                description = null,
                items = screenItem.nextMissions.map { it.toBorderedCarouselItem() },
                id = null,
                headerText = null,
            )

            is NewsItem -> NewsSection(
                id = screenItem.ref.toDestinationId(),
                title = screenItem.title,
                description = screenItem.description,
                image = screenItem.image.loadImage(ImageSizeProfile.FULL_WIDTH),
            )

            is PromotionalBanner -> PromotionalBannerSection(
                destination = ZrxMainDestination.MembershipScreen(screenItem.brand.name).destination,
                text = when (screenItem.brand) {
                    // The membership destination is built from the brand's enum constant name.
                    // Only these two brands get unlock text from resources.
                    Brand.MARVEL -> stringResource(R.string.unlock_marvel_move)
                    Brand.ABELTOWN -> stringResource(R.string.unlock_zombies_run)
                    else -> ""
                },
            )

            is Tileset -> TilesetSection(
                items = screenItem.tiles.map { tile ->
                    val id = tile.ref?.toDestinationId()
                    // The tile id is null when the tile has no ref. Tile images always load at the
                    // H150 size profile.
                    TileItem(
                        id = id,
                        description = tile.description,
                        image = tile.imageIdentifier.loadImage(ImageSizeProfile.H150),
                    )
                },
            )

            is WidgetCarousel -> ExtraInfoCarouselSection(
                title = stringResource(R.string._todo_home_widget_section_title),
                items = screenItem.widgetItems.map { widgetItem ->
                    val iconImage = widgetItem.brandIcon?.loadImage(ImageSizeProfile.H75)

                    // Base widgets draw their drawable resource. Trophy and Codex widgets only
                    // fill the given area with their background colour, and their icons are shown
                    // through the images list below instead.
                    val image = @Composable { modifier: Modifier, contentScale: ContentScale ->
                        when (widgetItem) {
                            is WidgetItem.Base -> Image(
                                painter = painterResource(widgetItem.imageId),
                                contentDescription = null,
                                modifier = modifier,
                                contentScale = contentScale,
                            )

                            is WidgetItem.Trophy -> {
                                Box(
                                    modifier = modifier.background(widgetItem.backgroundColor),
                                )
                            }

                            is WidgetItem.Codex -> {
                                Box(
                                    modifier = modifier.background(widgetItem.backgroundColor),
                                )
                            }
                        }
                    }

                    // The description is left empty and the brand icon goes into descriptionImage.
                    // Because of the safe call above, iconImage is null when brandIcon is null,
                    // rather than an empty lambda.
                    val borderedCarouselItem = BorderedCarouselDataItem(
                        image = image,
                        borderedCarouselItemType = BorderedCarouselItemType.SQUARE,
                        id = widgetItem.id,
                        description = "",
                        descriptionImage = iconImage,
                    )
                    // Only Base widgets carry materials and supplies. Codex and Trophy entries
                    // therefore get null main and sub titles.
                    val mainTitle = (widgetItem as? WidgetItem.Base)?.materials
                    val subTitle = (widgetItem as? WidgetItem.Base)?.supplies
                    // Base widgets have no icon row. Codex icons load at H150, and trophy icons go
                    // through processTrophyIcon. A null iconsList gives an empty list in both
                    // cases.
                    val images = when (widgetItem) {
                        is WidgetItem.Base -> emptyList()

                        is WidgetItem.Codex -> {
                            widgetItem.iconsList?.map { codexIcon ->
                                codexIcon.loadImage(ImageSizeProfile.H150)
                            } ?: emptyList()
                        }

                        is WidgetItem.Trophy -> {
                            widgetItem.iconsList?.map { trophyIcon ->
                                processTrophyIcon(trophyIcon)
                            } ?: emptyList()
                        }
                    }
                    BorderedCarouselWithInfoDataItem(
                        item = borderedCarouselItem,
                        images = images,
                        mainTitle = mainTitle,
                        subTitle = subTitle,
                    )
                },
            )

            is WidgetItem.Base -> HorizontalSection(
                id = screenItem.id,
                title = if (screenItem.textType is NcsScreen.ScreenType.BrandScreen) stringResource(R.string.abel_township) else stringResource(
                    R.string.base_builder_title,
                ),
                logo = screenItem.brandIcon?.loadImage(imageSize = ImageSizeProfile.H75) ?: @Composable { _, _ -> },
                leftTopText = @Composable { _: Modifier, _: ContentScale -> },
                mainTitle = screenItem.materials,
                subTitle = screenItem.supplies,
                images = emptyList(),
                showProgressIndicatorOnRefresh = screenItem.materials == null || screenItem.supplies == null,
            )

            is WidgetItem.Codex -> HorizontalSection(
                id = screenItem.id,
                title = if (screenItem.iconsList?.isEmpty() == true) {
                    // Only a non-null empty list selects this text. A null iconsList fails the ==
                    // true check and gets codex_title, while showProgressIndicatorOnRefresh
                    // becomes true.
                    stringResource(R.string._todo_home_codex_widget_empty)
                } else {
                    stringResource(R.string.codex_title)
                },
                logo = screenItem.brandIcon?.loadImage(imageSize = ImageSizeProfile.H75) ?: @Composable { _, _ -> },
                leftTopText = @Composable { _: Modifier, _: ContentScale -> },
                mainTitle = null,
                subTitle = null,
                images = screenItem.iconsList?.map { codexIcon ->
                    codexIcon.loadImage(ImageSizeProfile.H150)
                } ?: emptyList(),
                showProgressIndicatorOnRefresh = screenItem.iconsList == null,
            )

            is WidgetItem.Trophy -> HorizontalSection(
                id = screenItem.id,
                title = "Trophy Cabinet",
                logo = screenItem.brandIcon?.loadImage(imageSize = ImageSizeProfile.H75) ?: @Composable { _, _ -> },
                leftTopText = @Composable { _: Modifier, _: ContentScale -> },
                mainTitle = null,
                subTitle = null,
                images = screenItem.iconsList?.map { trophyIcon ->
                    processTrophyIcon(trophyIcon)
                } ?: emptyList(),
                showProgressIndicatorOnRefresh = screenItem.iconsList == null,
            )
        }
    },
    onNavigate = onNavigate,
    readyToInstallUpdate = isReadyToInstallUpdate,
    onDismissInstallUpdate = onDismissInstallUpdate,
    onInstallUpdate = onInstallUpdate,
)

/**
 * The destination id combines the ref with carouselId. When showLockIcon is true, lockableImage
 * shows the lock drawable even if logoIdentifier is set. Otherwise the logo loads at H75, or
 * descriptionImage is null when there is no logo.
 */
fun CarouselItem.toBorderedCarouselItem(): CarouselDataItem = BorderedCarouselDataItem(
    id = ref.toDestinationId(carouselId),
    image = imageIdentifier.loadImage(ImageSizeProfile.H150),
    description = description,
    borderedCarouselItemType = when (style) {
        // This when has no else branch, so every TileStyle value must be listed here or
        // compilation fails.
        Square -> SQUARE
        Landscape -> RECTANGLE
    },
    descriptionImage = lockableImage(
        isLocked = showLockIcon,
        identifier = logoIdentifier,
        imageSize = ImageSizeProfile.H75,
    ),
)

/**
 * The function itself is not composable; it returns a composable lambda, and painterResource runs
 * only when that lambda is invoked. The image is drawn over a dark charcoal background applied
 * through the modifier.
 */
fun LevelUpType.toImage(): @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        painter = painterResource(
            when (this) {
                THE_HOME_FRONT -> R.drawable.levelup_home_front_mode
                RADIO_ABEL -> R.drawable.levelup_radio_mode
                SUPPLY -> R.drawable.levelup_supply_mode
                TRAINING_PLANS -> R.drawable.levelup_training_plans_mode
            },
        ),
        contentDescription = null,
        contentScale = contentScale,
        modifier = modifier.background(Color.zrxDarkCharcoal),
    )
}

/**
 * Composable because stringResource reads resources from the current composition. Each level-up
 * type maps to exactly one title.
 */
@Composable
fun LevelUpType.toText(): String = stringResource(
    when (this) {
        THE_HOME_FRONT -> R.string.homeFront_title
        RADIO_ABEL -> R.string.radio_title
        SUPPLY -> R.string.supplyRuns_title
        TRAINING_PLANS -> R.string.trainingPlans_title
    },
)

/**
 * Each level-up type points to a fixed document identifier, converted to a destination id in the
 * same way as content refs.
 */
fun LevelUpType.toDestination(): String = when (this) {
    THE_HOME_FRONT -> Identifier.NcsDocument("doc:nodes/home-front").toDestinationId()
    RADIO_ABEL -> Identifier.NcsDocument("doc:nodes/radio-abel").toDestinationId()
    SUPPLY -> Identifier.NcsDocument("doc:nodes/supply").toDestinationId()
    TRAINING_PLANS -> Identifier.NcsDocument("doc:training_plan_collections/main").toDestinationId()
}

/**
 * Adds an extra carousel item to see all contents
 */
@Composable
fun List<CarouselDataItem>.addViewAllItem(
    ref: LinkReference?,
    viewAllText: String?,
): List<CarouselDataItem> {
    // Works on a copy, so the receiver list is not modified and the caller gets a new list.
    val mutableList = toMutableList()

    // Both the identifier and the text are required. The appended entry copies the item type of
    // the first element if that element is bordered, and falls back to SQUARE otherwise. For
    // example, an empty list gives SQUARE, and a first Landscape item gives RECTANGLE.
    if (ref?.identifier != null && viewAllText != null) {
        mutableList.add(
            element = EmptyCarouselDataItem(
                id = ref.identifier.toDestinationId(),
                text = viewAllText,
                borderedCarouselItemType = (mutableList.firstOrNull() as? BorderedCarouselDataItem)?.borderedCarouselItemType
                    ?: SQUARE,
            ),
        )
    }

    // The view-all entry, when added, is always last.
    return mutableList
}

/**
 * Returns null only when the image is unlocked and identifier is null. In every other case it
 * returns a drawing lambda. The alpha value applies only to the loaded asset, not to the lock
 * image.
 */
fun lockableImage(
    isLocked: Boolean = false,
    identifier: NcsAsset?,
    imageSize: ImageSizeProfile,
    alpha: Float = 1f,
): (@Composable (Modifier, ContentScale) -> Unit)? = if (isLocked) {
    // The locked case ignores identifier and alpha and always draws lock_background.
    @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.lock_background),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
} else {
    // The safe call returns null here for a missing identifier, instead of the empty lambda
    // loadImage would give.
    identifier?.loadImage(imageSize, alpha)
}

/**
 * When called on a null receiver, this returns a lambda that draws nothing, so the result is never
 * null. Assets always request WEBP at the given size profile and alpha through ImageLoaderView.
 */
fun NcsAsset?.loadImage(imageSize: ImageSizeProfile, alpha: Float = 1f) = this?.let { asset: NcsAsset ->
    @Composable { modifier: Modifier, contentScale: ContentScale ->
        ImageLoaderView(
            asset = ImageAssetDescriptor(
                contentImageAsset = asset,
                imageSizeProfile = imageSize,
                imageFormat = NcsImageFormat.WEBP,
            ),
            modifier = modifier,
            contentScale = contentScale,
            alpha = alpha,
        )
    }
} ?: @Composable { _: Modifier, _: ContentScale -> }

/**
 * Locked trophies show a lock image; available ones are drawn at half opacity.
 */
@Composable
private fun processTrophyIcon(trophyIcon: TrophyIcon?): @Composable (Modifier, ContentScale) -> Unit {
    // A null trophyIcon is treated as not locked. Its icon is then null too, so loadImage yields
    // the empty lambda.
    return if (trophyIcon?.locked == true) {
        @Composable { modifier: Modifier, contentScale: ContentScale ->
            Image(
                painter = painterResource(R.drawable.lock_background),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    } else {
        // The alpha is 0.5 only when available is true. A false or null value draws at full
        // opacity.
        trophyIcon?.icon.loadImage(
            imageSize = ImageSizeProfile.H150,
            alpha = if (trophyIcon?.available == true) 0.5f else 1f,
        )
    }
}
