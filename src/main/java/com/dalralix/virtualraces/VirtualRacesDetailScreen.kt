/*
 * Renders the detail page of one virtual race from the state of a view model built for that race
 * id, and turns each click into an action sent to that view model's store. The screen calls
 * onNavigate only when the state holds a pending destination, and then acknowledges it with
 * Navigated. Extras, part assets and epilogues all become carousel items through one mapper that
 * uses each item's list position as its id. Click handlers turn that id back into a position to
 * find the item again. Web links go out as ExternalBrowser destinations through the same store.
 */
package com.dalralix.virtualraces

import androidx.activity.compose.BackHandler
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.BannerHeroDataItem
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.BorderedCarouselItemType
import com.dalralix.uitheme.CarouselItemView
import com.dalralix.uitheme.ContentNotAvailable
import com.dalralix.uitheme.VirtualRacesView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun VirtualRacesDetailScreen(
    modifier: Modifier = Modifier,
    virtualRaceId: String,
    viewModel: VirtualRacesDetailViewModel = koinViewModel {
        // The race id is handed to Koin as a parameter for building the view model; this default
        // runs only when the caller passes no viewModel.
        parametersOf(virtualRaceId)
    },
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes in the background
    // are picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Runs in an effect keyed on destinationToNavigateTo, so each pending destination is acted
    // on once and then acknowledged.
    state.destinationToNavigateTo?.let {
        LaunchedEffect(it) {
            // The pop-up route is read from the same state snapshot that holds the destination, so
            // both belong to one pending navigation.
            onNavigate(it, state.destinationRouteToPopUpTo, true)
            // Navigated is sent right after navigating so the store can drop the pending
            // destination; recompositions while it stays set do not call onNavigate again.
            viewModel.store.send(VirtualRacesDetailAction.Navigated)
        }
    }

    // With no race and contentNotFound false, nothing but the back handler is composed, which is
    // the blank state shown while loading.
    if (state.race == null) {
        if (state.contentNotFound) {
            ZrxTheme.ContentNotAvailable(virtualRaceId, onNavigateBack)
        }
    } else {
        // run makes the race the receiver, so identifier, headline, name, tagline, banner and
        // description below all come from it.
        state.race?.run {
            BackButton(onBack = onNavigateBack) {
                // Headline, name and tagline fill the hero's title, subtitle and content; a
                // missing default becomes an empty string rather than null.
                ZrxTheme.VirtualRacesView(
                    modifier = modifier,
                    isMembershipUnlocked = state.isUnlockedMembership,
                    isMarvelBrand = state.isMarvelBrand,
                    bannerHeroDataItem = BannerHeroDataItem(
                        id = identifier.zpName,
                        title = headline.default.orEmpty(),
                        subtitle = name.default.orEmpty(),
                        content = tagline.default.orEmpty(),
                        imageView = { modifier, contentScale ->
                            ImageLoaderView(
                                ImageAssetDescriptor(
                                    identifier = Identifier.NcsAsset(banner.ref),
                                    sizeProfile = ImageSizeProfile.ORIGINAL,
                                    format = NcsImageFormat.WEBP
                                ),
                                modifier = modifier,
                                contentScale = contentScale
                            )
                        },
                        null,
                        null,
                        null
                    ),
                    extrasData = state.extras?.mapIndexed { index, extra ->
                        extra.mapToBorderedCarouselDataItem(index)
                    } ?: emptyList(),
                    extrasLongDescription = description?.default ?: "",
                    onExtrasItemClick = { id ->
                        state.extras?.let { extras ->
                            val item = extras[id.toInt()]
                            // Extras clicks are not gated on membership, unlike part assets and
                            // epilogues. The id is the index given by mapIndexed, so the item with
                            // id "2" is extras[2] of the same list.
                            viewModel.store.send(
                                VirtualRacesDetailAction.NavigateToVirtualRaceItem(
                                    id = item.id,
                                    type = item.itemType,
                                    title = item.title,
                                    description = item.description
                                )
                            )
                        }
                    },
                    leaderboardOnClick = {
                        navigateToWebScreen(
                            viewModel,
                            String.format("https://running-game.example/race/%s", state.leaderboardLink)
                        )
                    },
                    membershipButtonOnClick = {
                        viewModel.store.send(
                            VirtualRacesDetailAction.NavigateTo(
                                if (state.isMarvelBrand) {
                                    // The brand string for the membership screen depends only on
                                    // isMarvelBrand; both branches send a NavigateTo action and do
                                    // not navigate directly.
                                    ZrxMainDestination.MembershipScreen("MARVEL")
                                } else {
                                    ZrxMainDestination.MembershipScreen("ABELTOWN")
                                }
                            )
                        )
                    },
                    whatIsVROnClick = {
                        navigateToWebScreen(
                            viewModel,
                            "https://support.running-game.example/hc/en-us/articles/4421565714577-What-is-a-Virtual-Race-"
                        )
                    },
                    partsList = state.parts?.map { part ->
                        CarouselItemView(
                            title = part.title,
                            null,
                            carouselData = part.assets.mapIndexed { assets, asset ->
                                asset.mapToBorderedCarouselDataItem(
                                    assets
                                )
                            },
                            onCarouselItemClick = { assetId ->
                                if (state.isUnlockedMembership) {
                                    // Asset ids restart at 0 in each part, so the index is looked
                                    // up in this part's own assets, not in a shared list. Locked
                                    // members get no action at all.
                                    part.assets[assetId.toInt()].let { asset ->
                                        viewModel.store.send(
                                            VirtualRacesDetailAction.NavigateToVirtualRaceItem(
                                                id = asset.id,
                                                type = asset.itemType,
                                                title = asset.title,
                                                description = asset.description
                                            )
                                        )
                                    }
                                }
                            },
                            isLoading = false,
                            null,
                            longDescription = part.description,
                            null,
                            onViewMoreClick = {}
                        )
                    } ?: emptyList(),
                    epiloguesData = state.epilogues?.mapIndexed { index, epilogue ->
                        epilogue.mapToBorderedCarouselDataItem(index)
                    } ?: emptyList(),
                    onEpiloguesItemClick = { id ->
                        if (state.isUnlockedMembership) {
                            // A null epilogues list sends nothing. Otherwise the id "1" selects
                            // epilogues[1], provided membership is unlocked.
                            state.epilogues?.get(id.toInt())?.let {
                                viewModel.store.send(
                                    VirtualRacesDetailAction.NavigateToVirtualRaceItem(
                                        id = it.id,
                                        type = it.itemType,
                                        title = it.title,
                                        description = it.description
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    // System back is sent to the same callback as BackButton. It is registered in every state,
    // including loading and content not found.
    BackHandler { onNavigateBack() }
}

/**
 * The pdfLink parameter takes any URL, such as the leaderboard page or the help article.
 */
private fun navigateToWebScreen(
    viewModel: VirtualRacesDetailViewModel,
    pdfLink: String
) {
    // This helper never opens a browser itself. It wraps the link in an ExternalBrowser
    // destination and leaves navigation to the store and to the effect in the screen.
    viewModel.store.send(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.ExternalBrowser(pdfLink)))
}

@Composable
fun VirtualRaceItem.mapToBorderedCarouselDataItem(index: Int): BorderedCarouselDataItem {
    // The id is the position passed in by the caller, as text. It has to match the list that the
    // click handler indexes later, or a click would pick a different item. Thumbnails load at the
    // H75 size profile in WebP, while the banner uses the original size.
    return BorderedCarouselDataItem(
        id = index.toString(),
        imageView = { modifier, contentScale ->
            ImageLoaderView(
                ImageAssetDescriptor(
                    identifier = Identifier.NcsAsset(thumbnail?.ref!!),
                    sizeProfile = ImageSizeProfile.H75,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        },
        null,
        null,
        borderedCarouselItemType = BorderedCarouselItemType.RECTANGLE,
        logo = { modifier, _ ->
            // External content opens outside the app
            if (itemType == VirtualRaceItemType.Web || itemType == VirtualRaceItemType.Pdf)
                Icon(
                    imageVector = Icons.Default.OpenInNew,
                    contentDescription = null,
                    modifier = modifier
                )
        },
    )
}
