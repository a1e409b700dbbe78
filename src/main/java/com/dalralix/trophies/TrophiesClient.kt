/*
 * Turns the player's trophy cabinet state into display-ready trophy items and runs trophy
 * purchases. Each emission of the cabinet flow passes its three trophy lists through addPrices and
 * mapToTrophyItem. For each trophy, mapToTrophyItem fetches its episode, parent-node and currency
 * documents in batches, then joins them back by identifier. Purchases reuse the same mapping and
 * record failures as TrophyError values on the returned item. A separate extension turns a
 * currency wallet into composable currency views.
 */
package com.dalralix.trophies

import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyError
import com.dalralix.models.TrophyItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.trophies.TrophyCurrency
/**
 * Gets its interactors and document provider lazily through Koin, so they resolve on first use
 * rather than at construction.
 */
class TrophiesClient : KoinComponent {
    private val trophyCabinetInteractor: TrophyCabinetInteractor by inject()
    private val nodesInteractor: NodesInteractor by inject()
    internal val documentProvider: NcsDocumentProvider by inject()

    /**
     * A null relationships value, or one without a parent node, yields null, and callers treat
     * that as "no parent".
     */
    private val getParentNodeId: (NcsEpisode.Relationships?) -> Identifier.NcsDocument? =
        { relationship: NcsEpisode.Relationships? -> relationship?.parentNode }

    /**
     * All document lookups happen inside map, so a slow resolution delays delivery of that
     * emission. A wallet key whose document is not an NcsCurrency makes require throw, which fails
     * collection of the flow.
     */
    fun getTrophiesCase(): Flow<TrophiesClientItem> =
        trophyCabinetInteractor.resolvedTrophyCase.map { rtc ->
            val purchased = rtc.purchasedTrophies.addPrices()
            val available = rtc.availableTrophies.addPrices()
            val locked = rtc.lockedTrophies.addPrices()

            // Keys with no document are dropped; since mapKeys keeps one value per key, the
            // last entry wins when several keys resolve alike.
            val wallet = rtc.wallet.mapKeys {
                documentProvider.selectSuspending(it.key)?.let { document ->
                    require(document is NcsCurrency) {
                        "Requested document not of type: ${NcsCurrency::class.qualifiedName}"
                    }
                    document
                }
            }.filterKeys { it != null }

            // The unchecked cast only drops the nullable key type that filterKeys leaves in place.
            TrophiesClientItem(
                purchased,
                available,
                locked,
                @Suppress("UNCHECKED_CAST") (wallet as Map<NcsCurrency, Int>),
                rtc.shelfConversationLine,
                rtc.shopConversationLine
            )
        }

    /**
     * Returns null when the URI resolves to no document. Throws if it resolves to something other
     * than an NcsTrophy.
     */
    suspend fun purchaseTrophy(
        trophyUri: String
    ): TrophyItem? {
        val trophy =
            documentProvider.selectSuspending(Identifier.NcsDocument(trophyUri))?.let { document ->
                require(document is NcsTrophy) {
                    "Requested document not of type: ${NcsTrophy::class.qualifiedName}"
                }
                document
            }
        // The item is built before the purchase call, so it reflects the trophy data that was
        // fetched first.
        val trophyItem = trophy?.mapToTrophyItem()

        if (trophy != null) {
            val result = trophyCabinetInteractor.purchase(trophy)

            // trophyItem is non-null whenever trophy is, so only the result decides this branch.
            // On success this method sets no error on the item.
            if (result.isFailure() && trophyItem != null) {
                // Any failure outside the three known exception types, including a null exception,
                // is reported as UnknownTrophy.
                trophyItem.errorMessage = when (result.exceptionOrNull()) {
                    is TrophyCabinetInteractor.TrophyExceptions.IneligibleTrophyException -> TrophyError.IneligibleTrophy
                    is TrophyCabinetInteractor.TrophyExceptions.TrophyAlreadyPurchasedException -> TrophyError.TrophyAlreadyPurchased
                    is TrophyCabinetInteractor.TrophyExceptions.InsufficientFundsException -> TrophyError.InsufficientFunds
                    else -> TrophyError.UnknownTrophy
                }
            }
        }

        return trophyItem
    }

    /**
     * Maps trophies one after another, in list order.
     */
    internal suspend fun List<NcsTrophy>.addPrices(): List<TrophyItem> =
        map { trophy -> trophy.mapToTrophyItem() }

    /**
     * Runs up to three batched lookups: episodes, their parent nodes, and price currencies. Each
     * batch is skipped when its id list is empty. Each batch queries with the schema of its first
     * id, so all ids in a batch are expected to share that schema.
     */
    private suspend fun NcsTrophy.mapToTrophyItem(): TrophyItem {
        val trophy = this
        val firstEpisode = trophy.episodes.firstOrNull()
        val episodes =
            if (firstEpisode == null) {
                emptyList()
            } else {
                documentProvider.selectInIdsSuspending(firstEpisode.schema, trophy.episodes)
                    .ifEmpty { return@ifEmpty emptyList<NcsEpisodeListItem>() }
                    .let { unsafeUcd ->
                        unsafeUcd.let {
                            // Only the first element's type is checked; the cast then covers the
                            // whole list.
                            require(it.isEmpty() || it.first() is NcsEpisodeListItem) {
                                "Requested documents not of type: ${NcsEpisodeListItem::class.qualifiedName}"
                            }
                            @Suppress("UNCHECKED_CAST")
                            it as List<NcsEpisodeListItem>
                        }
                    }
            }
        // Episodes with no parent node add no id here. Those episodes later fall back to
        // getSignificantParentNode.
        val parentNodeIds = episodes.mapNotNull { getParentNodeId(it.relationships) }

        val firstParentNodeId = parentNodeIds.firstOrNull()
        val nodes =
            if (firstParentNodeId == null) {
                emptyList<NcsNodes>()
            } else {
                documentProvider.selectInIdsSuspending(
                    firstParentNodeId.schema,
                    parentNodeIds
                )
                    .ifEmpty { return@ifEmpty emptyList<NcsNodes>() }
                    .let { unsafeUcd ->
                        unsafeUcd.let {
                            require(it.isEmpty() || it.first() is NcsNodes) {
                                "Requested documents not of type: ${NcsNodes::class.qualifiedName}"
                            }
                            @Suppress("UNCHECKED_CAST")
                            it as List<NcsNodes>
                        }
                    }
            }

        // associateBy keeps the last document when identifiers repeat.
        val episodeMap = episodes.associateBy { it.identifier }
        val nodeMap = nodes.associateBy { it.identifier }

        val currencyIds = trophy.prices.map { it.currency }
        val firstCurrencyId = currencyIds.firstOrNull()
        val currencies =
            if (firstCurrencyId == null) {
                emptyList()
            } else {
                documentProvider.selectInIdsSuspending(
                    firstCurrencyId.schema,
                    currencyIds
                ).ifEmpty { return@ifEmpty emptyList<NcsCurrency>() }.let { unsafeUcd ->
                    unsafeUcd.let {
                        require(it.isEmpty() || it.first() is NcsCurrency) {
                            "Requested documents not of type: ${NcsCurrency::class.qualifiedName}"
                        }
                        @Suppress("UNCHECKED_CAST")
                        it as List<NcsCurrency>
                    }
                }
            }
        val currencyMap = currencies.associateBy { it.identifier }

        // Follows the trophy's own episode order, not the lookup's order. Ids the lookup did not
        // return become null and are dropped.
        val episodeTitles = trophy.episodes.mapNotNull { episodeDocument ->
            val episode = episodeMap[episodeDocument]
            val episodeTitle = if (episode == null) {
                null
            } else {
                val parentNodeDocument = getParentNodeId(episode.relationships)

                // Episodes without a parent node fall back to their significant parent node
                val episodeParentTitle =
                    if (parentNodeDocument == null) {
                        // One call per episode that has no parent node, made sequentially.
                        val parentNodeResult =
                            nodesInteractor.getSignificantParentNode(episode.identifier)
                        parentNodeResult?.title?.default
                    } else {
                        nodeMap[parentNodeDocument]?.screen?.title?.default
                    }

                // For example, parent title "Season 1" and episode title "Pilot" give "Season 1:
                // Pilot". With no parent title, only "Pilot" is used.
                episodeParentTitle?.plus(": ")?.plus(episode.title.default) ?: episode.title.default
            }

            episodeTitle
        }

        return TrophyItem(
            trophy.identifier,
            trophy.metadata,
            trophy.name,
            trophy.shortDescription,
            trophy.longDescription,
            trophy.artwork,
            episodeTitles,
            trophy.prices.map {
                // Currency is null when the price's currency id was not found. The quantity is
                // kept either way.
                TrophyItem.Price(
                    currencyMap[it.currency],
                    it.quantity
                )
            },
            null
        )
    }
}

/**
 * Produces one TrophyCurrency per wallet entry, in the map's iteration order. The image composable
 * runs only when rendered. At that point a currency with null artwork throws, and every image uses
 * the H75 size profile in WEBP format.
 */
internal fun Map<NcsCurrency, Int>.mapToTrophyCurrencyView(): List<TrophyCurrency> = map { (descriptor, value) ->
    val image = @Composable { modifier: Modifier, contentScale: ContentScale ->
        ImageLoaderView(
            descriptor = ImageAssetDescriptor(
                descriptor.artwork!!,
                sizeProfile = ImageSizeProfile.H75,
                format = NcsImageFormat.WEBP
            ),
            modifier = modifier,
            contentScale = contentScale
        )
    }
    // The wallet amount is passed through unchanged alongside the image.
    TrophyCurrency(image, value)
}
