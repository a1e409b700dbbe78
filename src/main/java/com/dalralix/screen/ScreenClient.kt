package com.dalralix.screen

import android.content.Context
import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.content.interactors.ScreenInteractor
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsNews
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenSection
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor
import com.dalralix.models.Brand
import com.dalralix.models.utils.isUnlockedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Builds the item flows for a content screen from documents and player data. Injected dependencies
 * resolve lazily on first use, and the context is used here only for plural strings.
 */
class ScreenClient : KoinComponent {
    private val screenInteractor: ScreenInteractor by inject()
    private val ncsDocumentRepository: NcsDocumentRepository by inject()

    private val baseInteractor: BaseInteractor by inject()
    private val codexInteractor: CodexInteractor by inject()
    private val progressInteractor: ProgressInteractor by inject()
    private val membershipInteractor: MembershipInteractor by inject()
    private val nodesInteractor: NodesInteractor by inject()
    private val trophyCabinetInteractor: TrophyCabinetInteractor by inject()

    private val context: Context by inject()

    fun getScreenSections(screenType: NcsScreen.ScreenType): Flow<List<ScreenItem>> {
        // The language comes from the device's default locale and is read once per call. A later
        // locale change needs a fresh call.
        val language = NcsLanguage.forTag(Locale.getDefault().language)
        // With flatMapConcat, each emitted screen document has its sections built only after the
        // flow for the previous document completes.
        return getNcsScreen(screenType, language).flatMapConcat { ncsScreen ->
            val flows: List<Flow<ScreenItem?>> = ncsScreen.sections.mapNotNull { section ->
                when (section) {
                    is ScreenSection.Carousel -> {
                        getCarousel(section.ref, section.style, section.link)
                    }

                    is ScreenSection.News -> getNewsItem(section.documentIdentifier)
                    ScreenSection.NextMission -> getNextMissions()
                    ScreenSection.BrandPicker -> getBrandButtons()
                    ScreenSection.WidgetCarousel -> getWidgetCarousel(screenType)
                    ScreenSection.SubscriptionBanner -> getPromotionalBanner(screenType)
                    is ScreenSection.Header -> getHeader(section.caption, section.banner, section.logo)
                    is ScreenSection.TileSet -> getTileSet(section.tiles)
                    ScreenSection.BaseBuilder -> getWidgetItemForBase(screenType)
                    ScreenSection.TrophyCabinet -> getWidgetItemForTrophy(screenType)
                    is ScreenSection.Codex -> getWidgetItemForCodex(section.brand, screenType)
                    ScreenSection.LevelUp -> getLevelUpCarousel()
                    is ScreenSection.NewAdventures -> {
                        getNewAdventuresCarousel(section.title)
                    }

                    else -> null
                }
            }
            // combine emits only after every section flow has emitted at least once, which is why
            // most section flows start with a placeholder. Sections whose latest value is null are
            // dropped, and the rest keep their order from the screen document.
            combine(flows) { it.filterNotNull() }
        }
    }

    /**
     * Fixed content that emits once and completes, independent of any document.
     */
    private fun getLevelUpCarousel(): Flow<ScreenItem> = flow {
        emit(
            Carousel(
                "Level up your Freddy Fazbear Experience!",
                null,
                listOf(
                    CarouselItem(
                        null,
                        Identifier.ExternalDocument("https://fanclub.example/"),
                        "Join Fazbear's 5AM Fan Club",
                        Identifier.NcsAsset("resources/theme_list/fazbear-five-am-club-banner-16x9.jpg"),
                        Identifier.NcsAsset("resources/theme_list/fnia-logo-club-bk.png"),
                        false,
                        ScreenSection.Carousel.TileStyle.BigTile,
                    )
                ),
                LinkReference(null, Identifier.ExternalDocument("https://fanclub.example/")),
                null,
                null
            )
        )
    }

    private fun getNewAdventuresCarousel(title: LocalizedString?): Flow<ScreenItem> {
        // The New Adventures brand document doubles as the nodes source for this carousel.
        val ncsIdentifier = Identifier.NcsDocument(Brand.NEW_ADVENTURES.uri)
        return nodesInteractor.getScreenNodesListFlow(ncsIdentifier)
            .map { nodes ->
                Carousel(
                    title = title?.default ?: "",
                    subtitle = null,
                    items = nodes.map { node ->
                        val title = node.title.default ?: ""
                        // Nodes without icons get a null icon rather than being skipped.
                        val icon = node.icons.firstOrNull()?.artwork
                        CarouselItem(
                            index = null,
                            nodesIdentifier = Identifier.NcsDocument(node.identifier),
                            title = title,
                            previewImage = null,
                            iconImage = icon,
                            isLocked = false,
                            style = ScreenSection.Carousel.TileStyle.PortraitSection,
                        )
                    },
                    link = null,
                    linkText = null,
                    viewAllText = null
                )
            }
            .onStart { emit(Carousel(
                title = "",
                subtitle = null,
                items = listOf(
                    CarouselItem(
                        index = null,
                        nodesIdentifier = null,
                        title = "",
                        previewImage = null,
                        iconImage = null,
                        isLocked = false,
                        style = ScreenSection.Carousel.TileStyle.PortraitSection
                    )
                ),
                link = null,
                linkText = null,
                viewAllText = null
            )) }
    }

    /**
     * Wrappers with no screen are skipped, so nothing is emitted until a screen document exists.
     */
    private fun getNcsScreen(
        screenType: NcsScreen.ScreenType,
        language: NcsLanguage,
    ): Flow<NcsScreen> =
        screenInteractor.getScreenDocumentWrapper(screenType, language).mapNotNull { screen ->
            screen?.screen
        }

    /**
     * One button per Brand constant, in declaration order. Marvel and New Adventures both follow
     * the nia entitlement. An identifier that maps to no Brand counts as unlocked.
     */
    private fun getBrandButtons(): Flow<BrandButtons> =
        membershipInteractor.getMembershipsFlow().map { memberships ->
            BrandButtons(
                enumValues<Brand>().mapIndexed { index, _ ->
                    val brandIdentifier = getBrandIdentifier(enumValues<Brand>()[index])
                    BrandButton(brandIdentifier, getBrand(brandIdentifier)?.title ?: "",
                        when (Brand.from(brandIdentifier.uri)) {
                            Brand.ZERO_RUNNER_X -> {
                                memberships.entitlements.zr.unlocked
                            }
                            Brand.MARVEL -> {
                                memberships.entitlements.nia.unlocked
                            }
                            Brand.NEW_ADVENTURES -> {
                                memberships.entitlements.nia.unlocked
                            }
                            null -> {
                                true
                            }
                        }
                        , getBrandLogo(enumValues<Brand>()[index]))
                }
            )
        }.onStart {
            // An empty button list is emitted first so the screen is not held back while
            // memberships load.
            emit(BrandButtons(emptyList()))
        }

    internal fun getBrandIdentifier(brand: Brand): Identifier.NcsDocument =
        Identifier.NcsDocument(brand.uri)

    internal fun getBrandLogo(
        brand: Brand,
    ): Int = when (brand) {
        Brand.ZERO_RUNNER_X -> com.selbevo.uitheme.R.drawable.brand_selection_zr_logo
        Brand.MARVEL -> com.selbevo.uitheme.R.drawable.brand_selection_marvel_logo
        Brand.NEW_ADVENTURES -> com.selbevo.uitheme.R.drawable.brand_selection_na_logo
    }

    /**
     * A missing document returns null. A document of any other type throws instead of being
     * returned.
     */
    internal suspend fun getBrand(identifier: Identifier.NcsDocument): NcsBrand? {
        val document = ncsDocumentRepository.selectSuspending(identifier)
        if (document !is NcsBrand?) {
            throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
        }
        return document
    }

    /**
     * Emits once. The bar colour is set only when the logo defines one.
     */
    private fun getHeader(
        description: LocalizedString,
        bannerIdentifier: Identifier.NcsAsset,
        logoIdentifier: LocalizedAsset,
    ): Flow<Header> = flow {
        emit(
            Header(
                message = null,
                description = description.default ?: "",
                bannerAsset = bannerIdentifier,
                brandAsset = logoIdentifier.default,
                barColour = logoIdentifier.barColour?.hex
            )
        )
    }

    /**
     * Each tile is copied keeping only its reference and banner.
     */
    private fun getTileSet(tiles: List<ScreenSection.TileSet.Tile>): Flow<Tileset> = flow {
        emit(
            Tileset(
                tiles.map { ScreenSection.TileSet.Tile(it.ref, it.banner) }
            )
        )
    }

    private fun getCarousel(
        documentIdentifier: Identifier.NcsDocument,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Flow<Carousel?> = when (documentIdentifier.schema) {
        // A document of another type makes this cast throw. A missing document, or a collection
        // with no entries, yields null, so the section is dropped.
        NcsSchema.Collection -> ncsDocumentRepository.select(documentIdentifier).map { doc ->
            (doc as NcsCollection?)?.let { getCarousel(it, style, link) }
        }

        // flatMapLatest cancels the carousel built from the previous document when a new version
        // of the document is emitted.
        NcsSchema.Nodes -> ncsDocumentRepository.select(documentIdentifier)
            .flatMapLatest { doc ->
                val nodes = doc as NcsNodes?
                if (nodes != null) {
                    getCarousel(nodes, style, link)
                } else {
                    // The empty carousel is non-null, so it is kept in the screen rather than
                    // filtered out.
                    flowOf(
                        Carousel(
                            "", "", emptyList(), LinkReference(null, null), null, null,
                        )
                    )
                }
            }

        else -> flow {
            // Schemas other than Collection and Nodes give an empty carousel and are not loaded.
            emit(
                Carousel(
                    "", "", emptyList(), LinkReference(null, null), null, null,
                )
            )
        }
    }

    private suspend fun getCarousel(
        collection: NcsCollection,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Carousel? {
        // An empty collection yields null so the section is removed instead of drawing an empty
        // row.
        if (collection.entries.isEmpty()) {
            return null
        }
        val header = collection.title.default ?: ""
        val subTitle = collection.subtitle?.default
        // An explicit section link overrides the collection's own identifier, and its label
        // becomes the link text.
        val linkRef = link?.let {
            LinkReference(it.label.default, Identifier.ExternalDocument(it.url))
        } ?: LinkReference(null, collection.identifier_2)
        return Carousel(
            title = header,
            subtitle = subTitle,
            items = collection.entries.map { entry ->
                val nodeTitle: String? = if (entry.ncsIdentifier?.schema == NcsSchema.Nodes) {
                    entry.ncsIdentifier?.let { nodeIdentifier ->
                        val nodes = ncsDocumentRepository.selectSuspending(nodeIdentifier)
                        if (nodes !is NcsNodes?) {
                            throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
                        }
                        nodes?.screen?.title?.default
                    }
                } else {
                    null
                }

                val title = nodeTitle ?: entry.subtitle?.default ?: ""

                CarouselItem(
                    nodesIdentifier = entry.referencedDocumentIdentifier,
                    title = title,
                    previewImage = entry.assetIdentifier,
                    iconImage = getCharacterIcon(entry.referencedDocumentIdentifier),
                    style = style
                )
            },
            link = linkRef,
            linkText = getViewAllText(link?.label?.default, collection.entries.size),
            viewAllText = getViewAllText(link?.label?.default, collection.entries.size)
        )
    }

    private suspend fun getCarousel(
        nodes: NcsNodes,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Flow<Carousel> {
        val linkRef = link?.let {
            LinkReference(it.label.default, Identifier.ExternalDocument(it.url))
        } ?: LinkReference(null, nodes.identifier_2)
        // Nodes with no children give an empty carousel, not null, so the section stays.
        if (nodes.screen.nodes.isEmpty()) {
            return flow {
                emit(
                    Carousel(
                        "", "", emptyList(), LinkReference(null, null), null, null,
                    )
                )
            }
        }
        // Each node becomes a flow of item lists. Node kinds other than big tile, series and tab
        // are skipped.
        val flows = nodes.screen.nodes.mapNotNull { node ->
            when (node) {
                is NcsNodes.BigTileNode -> getCarouselItems(node, style)
                is NcsNodes.SeriesNode -> flow { emit(getCarouselItems(linkRef, node, style)) }
                is NcsNodes.TabNode -> flow { emit(getCarouselItems(linkRef, node, style)) }

                else -> null
            }
        }
        // Node order is preserved and the lists are flattened. For example, a tab node with 3 tabs
        // plus one big tile gives 4 items, and the view-all text is computed for 4.
        return combine(flows) { it.toList() }
            .map { items ->
                val flatItems = items.flatten()
                Carousel(
                    title = nodes.screen.title.default ?: "",
                    subtitle = null,
                    items = flatItems,
                    link = linkRef,
                    linkText = getViewAllText(null, flatItems.size),
                    viewAllText = getViewAllText(null, flatItems.size)
                )
            }
            .onStart { emit(Carousel(
                title = "",
                subtitle = null,
                items = emptyList(),
                link = LinkReference(null, null),
                linkText = null,
                viewAllText = null
            )) }
    }

    /**
     * One item per tab, each pointing at the parent carousel's identifier, with index holding the
     * tab position.
     */
    private fun getCarouselItems(
        parentRef: LinkReference,
        tabNode: NcsNodes.TabNode,
        style: ScreenSection.Carousel.TileStyle,
    ) = tabNode.tabs.mapIndexed { index, item ->
        CarouselItem(
            index = index,
            nodesIdentifier = parentRef.identifier,
            title = item.label.default ?: "",
            previewImage = item.banner,
            iconImage = tabNode.icons?.firstOrNull()?.artwork,
            isLocked = false,
            style = style
        )
    }

    /**
     * Only Race references are loaded. Any other document type behind a Race identifier throws.
     */
    private suspend fun getCarouselItems(
        bigTileNode: NcsNodes.BigTileNode,
        style: ScreenSection.Carousel.TileStyle,
    ): Flow<List<CarouselItem>> {
        val race: NcsRace? = when (bigTileNode.ref.schema) {
            NcsSchema.Race -> {
                val document = ncsDocumentRepository.selectSuspending(bigTileNode.ref)
                if (document !is NcsRace?) {
                    throw IllegalArgumentException("Requested document not of type: ${NcsRace::class.qualifiedName}")
                }
                document
            }

            else -> null
        }
        val startDate = race?.startDate
        // Tiles that are not races have nothing to unlock
        val isRaceUnLockedFlow = race?.isUnlockedFlow(membershipInteractor) ?: flow { emit(true) }
        // Lock state follows the membership flow, so the tile re-emits when the race becomes
        // unlocked.
        return isRaceUnLockedFlow.map { isUnlocked ->
            listOf(
                CarouselItem(
                    index = null,
                    nodesIdentifier = bigTileNode.ref,
                    title = bigTileNode.title?.default ?: "",
                    previewImage = bigTileNode.banner,
                    iconImage = bigTileNode.icons?.firstOrNull()?.artwork,
                    isLocked = !isUnlocked,
                    style = style,
                    releaseDate = startDate
                )
            )
        }
    }

    private fun getCarouselItems(
        parentRef: LinkReference,
        seriesNode: NcsNodes.SeriesNode,
        style: ScreenSection.Carousel.TileStyle,
    ) = listOf(
        CarouselItem(
            index = null,
            nodesIdentifier = parentRef.identifier,
            title = seriesNode.title?.default ?: "",
            previewImage = seriesNode.banner,
            iconImage = seriesNode.icons?.firstOrNull()?.artwork,
            isLocked = false,
            style = style
        )
    )

    /**
     * External documents have no icon, and assets are used as-is. Nodes and episodes give their
     * first icon's artwork. Other schemas give null.
     */
    private suspend fun getCharacterIcon(
        identifier: Identifier,
    ): Identifier.NcsAsset? {
        return when (identifier) {
            is Identifier.ExternalDocument -> null
            is Identifier.NcsAsset -> identifier
            is Identifier.NcsDocument -> when (identifier.schema) {
                NcsSchema.Nodes -> {
                    val doc = ncsDocumentRepository.selectSuspending(identifier)
                    if (doc !is NcsNodes?) {
                        throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
                    }
                    doc?.screen?.icons.orEmpty().firstOrNull()?.artwork
                }

                NcsSchema.Episode -> {
                    val episode =
                        ncsDocumentRepository.selectEpisodeListItemSuspending(identifier) as NcsEpisodeListItem?
                    episode?.icons.orEmpty().firstOrNull()?.artwork
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * A document of another type makes the cast throw. A missing news document gives null,
     * dropping the section.
     */
    private fun getNewsItem(screenIdentifier: Identifier.NcsDocument): Flow<NewsItem?> =
        ncsDocumentRepository.select(screenIdentifier).map { doc ->
            (doc as NcsNews?)?.let {
                NewsItem(
                    title = it.name,
                    description = it.description,
                    icon = it.artwork
                )
            }
        }.onStart {
            // Empty title and description keep the section in place until the news document loads.
            emit(NewsItem("", "", null))
        }

    /**
     * The home screen may advertise both subscriptions. A brand screen may advertise only the
     * other brand's: Marvel shows New Adventures, while New Adventures and Abeltown show Marvel.
     * Other brands show neither.
     */
    private fun getPromotionalBanner(screenType: NcsScreen.ScreenType): Flow<PromotionalBanner?> {
        var showNewsAdventuresPremiumSubscription = false
        var showMarvelPremiumSubscription = false
        when (screenType) {
            NcsScreen.ScreenType.HomeScreen -> {
                showNewsAdventuresPremiumSubscription = true
                showMarvelPremiumSubscription = true
            }

            is NcsScreen.ScreenType.BrandScreen -> {
                when (screenType.brandIdentifier.uri) {
                    Brand.MARVEL.uri -> {
                        showNewsAdventuresPremiumSubscription = true
                    }

                    Brand.NEW_ADVENTURES.uri -> {
                        showMarvelPremiumSubscription = true
                    }

                    Brand.ABELTOWN.uri -> {
                        showMarvelPremiumSubscription = true
                    }
                }
            }
        }

        return membershipInteractor.getMembershipsFlow().map { memberships ->
            if (memberships != null) {
                PromotionalBanner(
                    images = PromotionalImages(
                        position = null,
                        smallPromotion = if (!memberships.unlocked && memberships.ndds.showPurchasePrompt) {
                            PromoImages(
                                header = null,
                                body = null,
                                viewMore = null
                            )
                        } else {
                            null
                        },
                        NcsAds = if ((memberships.nia.showNaVipUpsell || memberships.nia.showNaOptUpsell) &&
                            showNewsAdventuresPremiumSubscription
                        ) {
                            PromoImages(
                                header = null,
                                body = null,
                                viewMore = null
                            )
                        } else {
                            null
                        },
                        marvel = if ((memberships.nia.showMarvelPurchaseButton || memberships.nia.showMarvelUpsell) &&
                            showMarvelPremiumSubscription && !memberships.unlocked
                        ) {
                            PromoImages(
                                header = null,
                                body = null,
                                viewMore = null
                            )
                        } else {
                            null
                        },
                        gold = null
                    )
                )
            } else {
                null
            }
        }.onStart { emit(PromotionalBanner(
            images = PromotionalImages(
                position = null,
                smallPromotion = null,
                NcsAds = null,
                marvel = null,
                gold = null
            )
        )) }
    }

    private fun getNextMissions(): Flow<NextMission?> =
        progressInteractor.getContinuePlayingEpisodes().map { ncsEpisodes ->
            NextMission(
                ncsEpisodes.map { episode ->
                    val title = episode.title.default ?: ""
                    val icon =
                        episode.icons?.firstOrNull()?.artwork
                    Mission(
                        title = title,
                        image = icon
                    )
                }
            )
        }.onStart {
            NextMission(
                missions = emptyList()
            )
        }

    /**
     * The base and trophy widgets are combined, and missing records are filtered out. An empty
     * carousel is emitted first.
     */
    private fun getWidgetCarousel(screenType: NcsScreen.ScreenType): Flow<WidgetCarousel> {
        val flows = listOf(
            getWidgetItemForBase(screenType),
            getWidgetItemForTrophy(screenType)
        )
        return combine(flows) { widgetItems ->
            WidgetCarousel(widgetItems.filterNotNull())
        }
            .onStart { emit(WidgetCarousel(emptyList())) }
    }

    private fun getWidgetItemForBase(screenType: NcsScreen.ScreenType): Flow<WidgetItem?> =
        baseInteractor.getBaseRecordFlow().map { base ->
            base?.let {
                // The home screen opens the shared destination. A brand screen passes its brand
                // identifier to both the destination and the item.
                when (screenType) {
                    NcsScreen.ScreenType.HomeScreen -> {
                        WidgetItem(
                            destination = WidgetDestination.HomeBase,
                            title = "Base Builder",
                            value = base.levelName,
                            status = "Lvl. ${base.levelNumber?.toString()}",
                            percent = base.buildProgress,
                            assetIdentifier = base.levelArtwork,
                            brandIdentifier = null
                        )
                    }
                    is NcsScreen.ScreenType.BrandScreen -> {
                        WidgetItem(
                            destination = WidgetDestination.Base(screenType.brandIdentifier),
                            title = "Base Builder",
                            value = base.levelName,
                            status = "Lvl. ${base.levelNumber?.toString()}",
                            percent = base.buildProgress,
                            assetIdentifier = base.levelArtwork,
                            brandIdentifier = screenType.brandIdentifier
                        )
                    }
                }
            }
        }.onStart {
            WidgetItem(
                destination = WidgetDestination.HomeBase,
                title = "",
                value = "",
                status = "",
                percent = null,
                assetIdentifier = null,
                brandIdentifier = null
            )
        }

    private fun getWidgetItemForTrophy(screenType: NcsScreen.ScreenType): Flow<WidgetItem?> =
        trophyCabinetInteractor.getResolvedTrophyCase().map { trophyCase ->
            trophyCase?.let {
                when (screenType) {
                    NcsScreen.ScreenType.HomeScreen -> {
                        WidgetItem(
                            destination = WidgetDestination.HomeTrophyCabinet,
                            title = "Trophy Cabinet",
                            value = "Trophies",
                            status = "${trophyCase.earnedCount}/${trophyCase.unresolvedTrophyCount}",
                            percent = trophyCase.completionPercentage,
                            assetIdentifier = null,
                            brandIdentifier = null
                        )
                    }
                    is NcsScreen.ScreenType.BrandScreen -> {
                        WidgetItem(
                            destination = WidgetDestination.TrophyCabinet(screenType.brandIdentifier),
                            title = "Trophy Cabinet",
                            value = "Trophies",
                            status = "${trophyCase.earnedCount}/${trophyCase.unresolvedTrophyCount}",
                            percent = trophyCase.completionPercentage,
                            assetIdentifier = null,
                            brandIdentifier = screenType.brandIdentifier
                        )
                    }
                }
            }
        }.onStart {
            WidgetItem(
                destination = WidgetDestination.HomeBase,
                title = "",
                value = "",
                status = "",
                percent = null,
                assetIdentifier = null,
                brandIdentifier = null
            )
        }

    /**
     * Artefacts are loaded by the schema of the first artefact in the list. An empty list skips
     * the lookup and reports 0/0.
     */
    private fun getWidgetItemForCodex(
        brandIdentifier: Identifier.NcsDocument,
        screenType: NcsScreen.ScreenType,
    ): Flow<WidgetItem> = codexInteractor.getUnlockedArtefactsFlow().flatMapConcat { artefactList ->
        val firstArtefact = artefactList.firstOrNull()
        (firstArtefact?.let { first ->
            ncsDocumentRepository.selectInIds(first.schema, artefactList).map { ncsDocuments ->
                ncsDocuments.mapNotNull { it as NcsArtefact? }
            }
        } ?: flowOf(emptyList())).map { artefacts ->
            val artwork = artefacts.mapNotNull { it.thumbnail }
            when (screenType) {
                NcsScreen.ScreenType.HomeScreen -> {
                    WidgetItem.Codex(
                        destination = WidgetDestination.HomeCodex,
                        title = "Codex",
                        value = "Archived Info",
                        status = "${artwork.size}/${artefacts.size} Unlocked",
                        percent = artwork.size.toDouble() / artefacts.size,
                        assetIdentifier = null,
                        brandIdentifier = null
                    )
                }
                is NcsScreen.ScreenType.BrandScreen -> {
                    WidgetItem.Codex(
                        destination = WidgetDestination.Codex(brandIdentifier),
                        title = "Codex",
                        value = "Archived Info",
                        status = "${artwork.size}/${artefacts.size} Unlocked",
                        percent = artwork.size.toDouble() / artefacts.size,
                        assetIdentifier = null,
                        brandIdentifier = brandIdentifier
                    )
                }
            }
        }
    }.onStart {
        WidgetItem(
            destination = WidgetDestination.HomeBase,
            title = "",
            value = "",
            status = "",
            percent = null,
            assetIdentifier = null,
            brandIdentifier = null
        )
    }

    /**
     * Text is shown only for more than one item. An explicit label wins; otherwise the plural
     * resource is formatted with the count, so 5 items format with 5. Zero or one item gives null.
     */
    internal fun getViewAllText(refText: String?, itemsSize: Int): String? {
        val viewAll: String? = if (itemsSize > 1) {
            refText ?: context.resources.getQuantityString(com.selbevo.uitheme.R.plurals.viewAll_plural_format, itemsSize, itemsSize)
        } else {
            null
        }
        return viewAll
    }
}
