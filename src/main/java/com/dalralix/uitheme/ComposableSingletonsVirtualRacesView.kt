/*
 * Holds five composable lambdas, each built once with a fixed integer key and kept as a property
 * of a singleton object, so every composition reuses the same instance. Two of them are screen
 * bodies that take the Scaffold's inner padding. One fills a virtual race view from mocked banner
 * and carousel data. The other fills an image-and-text view with a profile article and the shared
 * flower-image lambda. A fifth lambda draws the flower drawable, and the two preview lambdas only
 * wrap the bodies in a Material Scaffold that supplies the padding; each result is cast to its
 * plain function type, hence the suppressed unchecked-cast warning.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.dalralix.models.utils.repeat
import com.selbevo.uitheme.R

import kotlin.collections.listOf

// Shared composable lambda instances with fixed keys used by the VirtualRacesView scaffolds.
@Suppress("ktlint:standard:class-naming", "UNCHECKED_CAST")
object `ComposableSingletons$VirtualRacesViewKt` {
    //region androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val virtualRaceContent: @Composable (PaddingValues) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -564423450,
            false,
        ) @Composable { innerPadding: PaddingValues ->
            val virtualEvent = getMockedBannerHeroData()[1]
            // virtualEvent is the element at index 1 of the mocked banner data, so that data must
            // hold at least two entries or the lookup throws. The two bare false arguments sit
            // between named ones, which Kotlin accepts only when they stand in their declared
            // positions, so they fill the third and fourth parameters of VirtualRacesView, and
            // reordering those parameters would silently change their meaning. The carousel items
            // come from passing a one-element list and the count 2 to repeat, and every callback
            // is an empty lambda, so taps do nothing.
            VirtualRacesView(
                theme = ZrxTheme,
                modifier = Modifier.padding(innerPadding),
                false,
                false,
                virtualEventData = virtualEvent,
                carouselData = CarouselMock.borderedCarouselData,
                bodyText =
                    "Dare you enter the Runaway Fairground, a carnival that’s mysteriously survived the zombie " +
                        "apocalypse? Step very carefully in our first-ever “choose your own adventure” Halloween " +
                        "virtual race – because it’s not just your life at stake, but your soul!",
                onJoinEventNowCampaign = {},
                onBookmarkCampaign = {},
                onActionCampaign = {},
                onJoinEventNowBrand = {},
                carouselOneItemsViews =
                    repeat(
                        listOf(
                            CarouselItemView(
                                null,
                                null,
                                CarouselMock.borderedCarouselData,
                                {},
                                false,
                                null,
                                "Dare you enter the Runaway Fairground, a carnival that’s mysteriously survived the " +
                                    "zombie apocalypse? Step very carefully in our first-ever “choose your own " +
                                    "adventure” Halloween virtual race – because it’s not just your life at stake, " +
                                    "but your soul!",
                                null,
                                {},
                            ),
                        ),
                        2,
                    ),
                carouselTwoData = CarouselMock.borderedCarouselData,
                onItemTwo = {},
            )
        } as @Composable (PaddingValues) -> Unit
    //endregion

    //region androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val virtualRacePreview: @Composable () -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            558547172,
            false,
        ) @Composable {
            // Scaffold works out the inner padding and hands it to virtualRaceContent, which
            // applies it through Modifier.padding so the race view is laid out inside the space
            // Scaffold reserves; the content lambda is read from the object here, so the preview
            // always composes that one shared instance.
            Scaffold(
                content = virtualRaceContent,
            )
        } as @Composable () -> Unit
    //endregion

    //region androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val blueFlowerImage: @Composable (Modifier, ContentScale) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1425466032,
            false,
        ) @Composable { modifier: Modifier, contentScale: ContentScale ->
            Image(
                painter = painterResource(R.drawable.blue_flower),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        } as @Composable (Modifier, ContentScale) -> Unit
    //endregion

    //region androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val vanArkProfileContent: @Composable (PaddingValues) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            57958312,
            false,
        ) @Composable { innerPadding: PaddingValues ->
            val text =
                "Van Ark\n\n" +
                    "Scientist. Entrepreneur. Visionary. \n\n" +
                    "Professor Ernest Van Ark is a man with a modest lifestyle, and big dreams. Despite being " +
                    "the founder and mastermind behind ArkTech Genomics, one of the world’s most successful" +
                    " biotech companies, he eschews the lavish parties, book deals, and TED talks of his peers," +
                    " preferring instead to remain grounded in the world of scientific research. \n\n" +
                    "“I’m never more happy than when I’m behind a microscope in the laboratory,” the Professor " +
                    "told us, when we spoke at a charming rustic cafe in a village a few miles from the new, " +
                    "state-of-the-art ArkTech training centre, located at Cape Wrath in Scotland. " +
                    "“While my circumstances have certainly changed, I’m still the man who went into science to " +
                    "find ways to help people. It isn’t just a livelihood, it’s my calling. My duty!”\n\n" +
                    "While the Cape Wrath facility has been beset by protests citing risks to the local " +
                    "population and the environment, many have lauded its boost to the local economy, and its " +
                    "pioneering eco-friendly design. “The future of humanity does not lie in space,” Professor " +
                    "Van Ark told us as he sipped his shockingly humble cup of Earl Grey. “It lies here. This " +
                    "training centre will build teams who trust each other and trust us to take care of them, " +
                    "so they can face that future with confidence.” \n\n" +
                    "He shows us construction photos of a vast lake under a tall dome; a recreational swimming " +
                    "pool, apparently. “Who knows, one day we might even open it to the public,” mused Van Ark " +
                    "with a twinkle in his eye.\n\n" +
                    "Indeed, ArkTech’s attitude towards supporting its employees has already led to " +
                    "headline-grabbing research results, like a new strain of wheat that requires…"
            // imageContent receives the blueFlowerImage lambda itself rather than a drawn Image,
            // so VRImageView chooses the Modifier and ContentScale it is called with. The article
            // is one string built by concatenating literals, with double newlines separating a
            // heading, a tagline and the paragraphs, and it ends mid-sentence on an ellipsis
            // character.
            VRImageView(
                theme = ZrxTheme,
                modifier = Modifier.padding(innerPadding),
                imageContent = blueFlowerImage,
                title = "Van Ark Magazine Profile",
                text = text,
            )
        } as @Composable (PaddingValues) -> Unit
    //endregion

    //region androidx.compose.runtime.internal.ComposableLambdaImpl
    internal val vanArkProfilePreview: @Composable () -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            647206250,
            false,
        ) @Composable {
            // Same wrapping as the race preview: Scaffold supplies the inner padding that
            // vanArkProfileContent forwards as padding on VRImageView.
            Scaffold(
                content = vanArkProfileContent,
            )
        } as @Composable () -> Unit
    //endregion
}
