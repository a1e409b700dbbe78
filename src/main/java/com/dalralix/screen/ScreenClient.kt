/*
 * ScreenClient turns the screen document for a screen type into a live list of UI items.
 * getScreenSections reads that document in the default locale's language and maps each of its
 * sections to a flow that yields one item or null. It then combines those flows, so a change in
 * any single source re-emits the whole list in section order. Each section flow emits a first
 * value straight away: a null or empty placeholder, or its fixed content. That lets combine, which
 * waits for every input, produce a screen before slower sources arrive. Content sections read the
 * document repository, while player sections follow the membership, progress, base, trophy and
 * codex interactor flows.
 */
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
import com.dalralix.gumyocho.models.content.NcsLanguage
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
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.isUnlockedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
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
 * Every dependency is resolved lazily through Koin on first access, so the Koin graph that
 * provides these types must already be started before any method here runs.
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

    /**
     * Used only to look up the plural view-all string in getViewAllText.
     */
    private val context: Context by inject()

    /**
     * The language is read once per call from the locale's language code, such as "en". A locale
     * change after the flow is built does not switch the document it follows.
     */
    fun getScreenSections(screenType: NcsScreen.ScreenType): Flow<List<ScreenItem>> {
        val language = NcsLanguage.forTag(Locale.getDefault().language)
        // Each emitted screen document replaces the sections built from the previous one.
        return getNcsScreen(screenType, language).flatMapLatest { ncsScreen ->
            val flows: List<Flow<ScreenItem?>> = ncsScreen.sections.mapNotNull { section ->
                when (section) {
                    is ScreenSection.Carousel -> getCarousel(section.ref, section.style, section.link)
                    is ScreenSection.News -> getNewsItem(section.documentIdentifier)
                    // Sections that carry no data are singleton objects and are matched by
                    // equality. Sections with data are matched by type so that their fields can be
                    // read.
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
                    is ScreenSection.NewAdventures -> getNewAdventuresCarousel(section.title)
                    else -> null
                }
            }
            // Calling combine with no flows would complete without emitting, so an empty section
            // list needs an explicit single empty screen. Otherwise the output keeps section
            // order, and sections whose current value is null are left out.
            if (flows.isEmpty()) flowOf(emptyList()) else combine(flows) { it.filterNotNull() }
        }
    }

    /**
     * Fixed content that emits once and completes, independent of any document. The order is
     * reshuffled on every call.
     */
    private fun getLevelUpCarousel(): Flow<ScreenItem> = flow {
        // getScreenSections calls this again for each new screen document, so every document
        // update also reorders the level-up entries.
        emit(LevelUpCarousel(LevelUpType.entries.shuffled()))
    }

    /**
     * The New Adventures brand document lists the adventures; no adventures drops the section.
     */
    private fun getNewAdventuresCarousel(title: LocalizedString?): Flow<Carousel?> =
        nodesInteractor.getScreenNodesListFlow(Identifier.NcsDocument(Brand.NEW_ADVENTURES.uri))
            .map { nodes ->
                if (nodes.isNotEmpty()) {
                    // No reference text is passed, so the plural string is used for two or more
                    // nodes. A single node gives null, and the carousel then has no view-all text.
                    val text = getViewAllText(null, nodes.size)
                    Carousel(
                        title = title?.default.orEmpty(),
                        description = null,
                        carouselItems = nodes.map { node ->
                            CarouselItem(
                                ref = node.identifier,
                                description = node.title.default.orEmpty(),
                                imageIdentifier = node.banner,
                                logoIdentifier = null,
                                style = ScreenSection.Carousel.TileStyle.Square,
                            )
                        },
                        parentRef = LinkReference(
                            null,
                            Identifier.ExternalDocument(ZrxMainDestination.NewAdventuresScreen.baseRoute),
                        ),
                        viewAllButtonText = text,
                        extraCarouselItemText = text,
                    )
                } else {
                    // A null value is removed by the filterNotNull in getScreenSections, so the
                    // section disappears while the list is empty.
                    null
                }
            }
            .onStart { emit(null) }

    /**
     * Null wrappers and wrappers without a document are skipped, so nothing is emitted downstream
     * until a screen document exists.
     */
    private fun getNcsScreen(
        screenType: NcsScreen.ScreenType,
        language: NcsLanguage,
    ): Flow<NcsScreen> =
        screenInteractor.getScreenDocumentWrapper(screenType, language).mapNotNull { screen ->
            screen?.document
        }

    /**
     * One button per Brand constant, in declaration order. Marvel is only shown once it has been
     * purchased.
     */
    private fun getBrandButtons(): Flow<BrandButtons> =
        membershipInteractor.membershipsFlow.map { memberships ->
            BrandButtons(
                Brand.entries.filter { brand ->
                    when (brand) {
                        // Every other brand is always shown. For example, if Marvel has not been
                        // purchased, the buttons are Abeltown and New Adventures.
                        Brand.MARVEL -> memberships.marvel.hasPurchased
                        else -> true
                    }
                }.map { brand ->
                    BrandButton(getBrandIdentifier(brand), getBrandLogo(brand))
                }
            )
        }.onStart {
            // This empty placeholder lets the screen render before the first membership value
            // arrives.
            emit(BrandButtons(emptyList()))
        }

    internal fun getBrandIdentifier(brand: Brand): Identifier.NcsDocument =
        Identifier.NcsDocument(brand.uri)

    /**
     * The when statement covers every Brand constant without an else branch, so adding a constant
     * to Brand will not compile until a logo is given for it here.
     */
    internal fun getBrandLogo(
        brand: Brand,
    ): Int = when (brand) {
        Brand.ABELTOWN -> com.selbevo.uitheme.R.drawable.brand_selection_zr_logo
        Brand.MARVEL -> com.selbevo.uitheme.R.drawable.brand_selection_marvel_logo
        Brand.NEW_ADVENTURES -> com.selbevo.uitheme.R.drawable.brand_selection_na_logo
    }

    /**
     * Because the check uses the nullable type, a missing document returns null while a document
     * of another type throws. When that throw happens inside a section flow, it ends the combined
     * screen flow with the exception.
     */
    internal suspend fun getBrand(identifier: Identifier.NcsDocument): NcsBrand? {
        val document = ncsDocumentRepository.selectSuspending(identifier)
        if (document !is NcsBrand?) {
            throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
        }
        return document
    }

    /**
     * Emits once. A missing caption gives an empty description.
     */
    private fun getHeader(
        description: LocalizedString?,
        bannerIdentifier: Identifier.NcsAsset,
        logoIdentifier: LocalizedAsset,
    ): Flow<Header> = flow {
        // The logo's default localisation is used, whatever the current language.
        emit(
            Header(
                description = description?.default ?: "",
                bannerIdentifier = bannerIdentifier,
                logoIdentifier = logoIdentifier.default,
            )
        )
    }

    /**
     * An empty tile list gives null rather than an empty Tileset.
     */
    private fun getTileSet(tiles: List<ScreenSection.TileSet.Tile>): Flow<Tileset?> = flow {
        emit(
            if (tiles.isNotEmpty()) {
                // Each tile keeps its own artwork and its default label text.
                Tileset(
                    tiles.map { tile ->
                        LevelUpTile(
                            ref = if (tile.function == ScreenSection.TileSet.Tile.Function.TrainingPlan) {
                                // Training-plan tiles ignore their own ref and always open this
                                // fixed collection document.
                                Identifier.NcsDocument("doc:training_plan_collections/main")
                            } else {
                                tile.ref
                            },
                            description = tile.label.default,
                            imageIdentifier = tile.artwork,
                        )
                    }
                )
            } else {
                null
            }
        )
    }

    /**
     * Collections resolve to a single carousel per document emission. Nodes use flatMapLatest
     * because their carousel is itself a flow that follows lock state. A newer nodes document
     * cancels the carousel built from the older one.
     */
    private fun getCarousel(
        documentIdentifier: Identifier.NcsDocument,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Flow<Carousel?> = when (documentIdentifier.schema) {
        // The cast throws if the document stored under a Collection identifier is of another type.
        // A null document gives a null section.
        NcsSchema.Collection -> ncsDocumentRepository.select(documentIdentifier).map { doc ->
            (doc as NcsCollection?)?.let { getCarousel(it, style, link) }
        }

        NcsSchema.Nodes -> ncsDocumentRepository.select(documentIdentifier)
            .flatMapLatest { doc ->
                val nodes = doc as NcsNodes?
                if (nodes != null) getCarousel(nodes, style, link) else flowOf(null)
            }

        // Schemas other than Collection and Nodes are not loaded and give no section.
        else -> flowOf(null)
    }.onStart { emit(null) }

    /**
     * Builds a carousel from a collection, suspending for repository lookups while it does so. An
     * empty collection gives null, which hides the section.
     */
    internal suspend fun getCarousel(
        collection: NcsCollection,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Carousel? {
        if (collection.entries.isEmpty()) {
            return null
        }
        // A section link takes priority and opens its external URL under its label. Without one,
        // the carousel links back to the collection itself and has no label.
        val linkRef = link?.let {
            LinkReference(it.label.default, Identifier.ExternalDocument(it.url))
        } ?: LinkReference(null, collection.identifier)
        // With 5 entries and a link label "See all", the text is "See all". Without a label it is
        // the plural string for 5. With one entry it is null.
        val viewAllText = getViewAllText(linkRef.text, collection.entries.size)
        return Carousel(
            title = collection.title.default ?: "",
            description = collection.subtitle?.default,
            carouselItems = collection.entries.map { entry ->
                val nodeTitle: String? = if (entry.ncsIdentifier?.schema == NcsSchema.Nodes) {
                    // This makes one repository lookup per Nodes entry, run one after another, and
                    // it happens again each time the collection re-emits.
                    entry.ncsIdentifier?.let { nodeIdentifier ->
                        val nodes = ncsDocumentRepository.selectSuspending(nodeIdentifier)
                        // A missing nodes document falls through to the subtitle, while a document
                        // of the wrong type throws.
                        if (nodes !is NcsNodes?) {
                            throw IllegalArgumentException("Requested document not of type: ${NcsNodes::class.qualifiedName}")
                        }
                        nodes?.screen?.title?.default
                    }
                } else {
                    null
                }

                // The description is taken from the nodes screen title first, then the entry
                // subtitle, then an empty string.
                CarouselItem(
                    ref = entry.referencedDocumentIdentifier,
                    description = nodeTitle ?: entry.subtitle?.default ?: "",
                    imageIdentifier = entry.assetIdentifier,
                    logoIdentifier = getCharacterIcon(entry.referencedDocumentIdentifier),
                    style = style,
                )
            },
            parentRef = linkRef,
            viewAllButtonText = viewAllText,
            extraCarouselItemText = viewAllText,
        )
    }

    private fun getCarousel(
        nodes: NcsNodes,
        style: ScreenSection.Carousel.TileStyle,
        link: ScreenSection.Carousel.Link?,
    ): Flow<Carousel?> {
        // This follows the same link rule as the collection carousel, falling back to the nodes
        // document itself.
        val linkRef = link?.let {
            LinkReference(it.label.default, Identifier.ExternalDocument(it.url))
        } ?: LinkReference(null, nodes.identifier)
        // Big tiles give live flows because their lock state can change. Series and tab nodes give
        // fixed lists. Any other node type contributes nothing.
        val flows = nodes.screen.nodes.mapNotNull { node ->
            when (node) {
                is NcsNodes.BigTileNode -> getCarouselItems(node, style)
                is NcsNodes.SeriesNode -> flowOf(getCarouselItems(linkRef, node, style))
                is NcsNodes.TabNode -> flowOf(getCarouselItems(linkRef, node, style))
                else -> null
            }
        }
        // Nodes with no shown children give no section.
        if (flows.isEmpty()) {
            return flowOf(null)
        }
        // The lists are flattened and ordered by sorting date, latest first; items without a date
        // keep their node order after the dated ones.
        return combine(flows) { it.toList().flatten().sortedWith(SortingDateComparator) }
            .map { items ->
                val viewAllText = getViewAllText(linkRef.text, items.size)
                // The count is taken after flattening. For example, one big tile plus a tab node
                // with 3 tabs gives 4 items, so the plural text is shown.
                Carousel(
                    title = nodes.screen.title.default.orEmpty(),
                    description = nodes.screen.caption?.default,
                    carouselItems = items,
                    parentRef = linkRef,
                    viewAllButtonText = viewAllText,
                    extraCarouselItemText = viewAllText,
                )
            }
    }

    /**
     * One item per tab, each pointing at the parent carousel's identifier, with the carousel id
     * holding the tab position.
     */
    private fun getCarouselItems(
        parentRef: LinkReference,
        tabNode: NcsNodes.TabNode,
        style: ScreenSection.Carousel.TileStyle,
    ) = tabNode.tabs.mapIndexed { index, item ->
        CarouselItem(
            carouselId = index,
            ref = parentRef.identifier,
            description = item.label.default ?: "",
            imageIdentifier = item.banner,
            logoIdentifier = tabNode.icons?.firstOrNull()?.artwork,
            style = style,
        )
    }

    /**
     * Emits a one-item list for a big tile. Only tiles whose ref has the Race schema load a
     * document, and that document must be a race or null, otherwise the flow throws.
     */
    private fun getCarouselItems(
        bigTileNode: NcsNodes.BigTileNode,
        style: ScreenSection.Carousel.TileStyle,
    ): Flow<List<CarouselItem>> = flow {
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
        // Tiles that are not races have nothing to unlock. Lock state follows the membership
        // flow, so the tile re-emits when the race becomes unlocked.
        val isUnlockedFlow = race?.isUnlockedFlow(membershipInteractor) ?: flowOf(true)
        // emitAll keeps this flow collecting the unlock flow for as long as it is collected,
        // re-emitting the tile on each change. The race start date is used to sort the tile among
        // the other items.
        emitAll(isUnlockedFlow.map { isUnlocked ->
            listOf(
                CarouselItem(
                    ref = bigTileNode.ref,
                    description = bigTileNode.label.default.orEmpty(),
                    imageIdentifier = bigTileNode.artwork,
                    logoIdentifier = bigTileNode.icons?.firstOrNull()?.artwork,
                    showLockIcon = !isUnlocked,
                    style = style,
                    sortingDate = race?.startDate,
                )
            )
        })
    }

    /**
     * The series tile opens the carousel's link target rather than the series itself, and it has
     * no sorting date.
     */
    private fun getCarouselItems(
        parentRef: LinkReference,
        seriesNode: NcsNodes.SeriesNode,
        style: ScreenSection.Carousel.TileStyle,
    ) = listOf(
        CarouselItem(
            ref = parentRef.identifier,
            description = seriesNode.title?.default ?: "",
            imageIdentifier = seriesNode.banner,
            logoIdentifier = seriesNode.icons?.firstOrNull()?.artwork,
            style = style,
        )
    )

    /**
     * Works out a carousel item's logo. An asset identifier is used as it is. A Nodes document
     * gives its screen's first icon, and an Episode gives the first icon of its list item. Any
     * other identifier gives null.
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
                    val episode = ncsDocumentRepository.selectEpisodeListItemSuspending(identifier)
                    episode?.icons.orEmpty().firstOrNull()?.artwork
                }

                else -> null
            }
        }
    }

    /**
     * The placeholder null keeps the news section out of the list until the first news item is
     * produced.
     */
    private fun getNewsItem(screenIdentifier: Identifier.NcsDocument): Flow<NewsItem?> =
        NewsItemFlow(NewsDocumentFlow(ncsDocumentRepository.select(screenIdentifier))).onStart { emit(null) }

    /**
     * The home screen may advertise both subscriptions. A brand screen advertises only its own:
     * Marvel for the Marvel brand, Zombies, Run! for Abeltown. When both qualify only the Marvel
     * banner is shown.
     */
    private fun getPromotionalBanner(screenType: NcsScreen.ScreenType): Flow<PromotionalBanner?> {
        // The brand is null for any screen that is not a brand screen, so only the home screen can
        // support both banners.
        val brand = (screenType as? NcsScreen.ScreenType.BrandScreen)?.let { Brand.fromIdentifier(it.brandIdentifier) }
        val screenSupportsMarvel = screenType is NcsScreen.ScreenType.HomeScreen || brand == Brand.MARVEL
        val screenSupportsZR = screenType is NcsScreen.ScreenType.HomeScreen || brand == Brand.ABELTOWN
        return membershipInteractor.membershipsFlow.map { memberships ->
            when {
                // For example, on an Abeltown brand screen with neither subscription bought, the
                // Marvel check fails because that screen does not support Marvel, so the Abeltown
                // banner is shown.
                !memberships.marvel.hasPurchased && screenSupportsMarvel -> PromotionalBanner(Brand.MARVEL)
                !memberships.zr.hasPurchased && screenSupportsZR -> PromotionalBanner(Brand.ABELTOWN)
                else -> null
            }
        }.onStart { emit(null) }
    }

    /**
     * No episode to continue gives null, dropping the section. Each mission shows its brand's
     * icon as logo.
     */
    private fun getNextMissions(): Flow<NextMission?> =
        progressInteractor.continuePlayingEpisodes.map { episodes ->
            if (episodes.isEmpty()) {
                null
            } else {
                // A brand document is looked up for every episode on each progress emission.
                NextMission(
                    episodes.map { episode ->
                        CarouselItem(
                            ref = episode.identifier,
                            description = episode.title.default ?: "",
                            imageIdentifier = episode.banner,
                            logoIdentifier = getBrand(episode.brand)?.icon,
                            style = ScreenSection.Carousel.TileStyle.Landscape,
                        )
                    }
                )
            }
        }.onStart { emit(null) }

    /**
     * The carousel holds the base and trophy widgets that currently have a value. It starts empty,
     * and while either source is still null only the other one appears.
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

    /**
     * Only the home screen shows the brand icon (Abeltown's).
     */
    private fun getWidgetItemForBase(screenType: NcsScreen.ScreenType): Flow<WidgetItem?> =
        baseInteractor.baseRecordFlow.map { base ->
            val brandIcon = if (screenType is NcsScreen.ScreenType.HomeScreen) {
                // The brand lookup repeats on every base-record emission. On other screens the
                // widget shows no brand icon.
                getBrand(Identifier.NcsDocument(Brand.ABELTOWN.uri))?.icon
            } else {
                null
            }
            // The cast widens the inferred element type, so the null placeholder emitted in
            // onStart type-checks.
            WidgetItem.Base(
                asset = brandIcon,
                materials = base.materials,
                supplies = base.supplies,
                textType = screenType,
            ) as WidgetItem?
        }.onStart { emit(null) }

    /**
     * Purchased trophies first, then purchasable, then locked. Only the home screen shows the
     * brand icon (Marvel's).
     */
    private fun getWidgetItemForTrophy(screenType: NcsScreen.ScreenType): Flow<WidgetItem?> =
        trophyCabinetInteractor.resolvedTrophyCase.map { trophyCase ->
            val trophies = trophyCase.purchasedTrophies.map { TrophyIcon(it.artwork.default, purchased = true) } +
                trophyCase.purchasableTrophies.map { TrophyIcon(it.artwork.default, available = true) } +
                trophyCase.lockedTrophies.map { TrophyIcon(it.artwork.default, locked = true) }
            // This follows the same home-screen-only rule as the base widget, using the Marvel
            // brand document.
            val brandIcon = if (screenType is NcsScreen.ScreenType.HomeScreen) {
                getBrand(Identifier.NcsDocument(Brand.MARVEL.uri))?.icon
            } else {
                null
            }
            WidgetItem.Trophy(asset = brandIcon, iconsList = trophies) as WidgetItem?
        }.onStart { emit(null) }

    /**
     * Artefacts are loaded by the schema of the first unlocked artefact, and only those of this
     * brand are shown. The item opens the brand's codex.
     */
    private fun getWidgetItemForCodex(
        brandIdentifier: Identifier.NcsDocument,
        screenType: NcsScreen.ScreenType,
    ): Flow<WidgetItem?> = codexInteractor.unlockedArtefactsFlow.flatMapLatest { artefactList ->
        val firstArtefact = artefactList.firstOrNull()
        (firstArtefact?.let { first ->
            ncsDocumentRepository.selectInIds(first.schema, artefactList).map { ncsDocuments ->
                ncsDocuments.mapNotNull { it as NcsArtefact? }
            }
        } ?: flowOf(emptyList())).map { artefacts ->
            val brandArtefacts = artefacts.filter { it.brand == brandIdentifier }
            // When there are no unlocked artefacts, a Codex item with an empty icon list is still
            // produced rather than null. Artefacts without default artwork are skipped.
            val brandIcon = if (screenType is NcsScreen.ScreenType.HomeScreen) getBrand(brandIdentifier)?.icon else null
            WidgetItem.Codex(
                id = ZrxMainDestination.CodexScreen(brandIdentifier).destination,
                asset = brandIcon,
                iconsList = brandArtefacts.mapNotNull { it.artwork.default },
            ) as WidgetItem?
        }
    }.onStart { emit(null) }

    /**
     * Returns no text for zero or one item. For more than one, it returns the reference text if
     * there is one, otherwise the plural string formatted with the count. For example, 3 items
     * with no text give the plural form for 3, with 3 filled in.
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
