/*
 * For one nullable episode, builds a Boolean flow from two checks and emits all of it into the
 * caller's collector. The chase documents are loaded and fed to episodeMapped with the language.
 * The adverts are loaded and fed to advertIsEmpty, unless the brand is MMBrandIdentifier or
 * dontPlayAds is true, when that check is constantly true. Each emitted value is the AND of both
 * checks' latest values.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsAdvert
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class EpisodeIsDownloadedFlatMapLatest(private val interactor: AudioAssetInteractor, private val language: NcsLanguage) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>, value: NcsEpisode?) {
        // A null episode, or one without chases, gives an empty list, so the chase check sees a
        // single empty list and no repository query is made.
        val chases: List<Identifier.NcsDocument> = value?.chases ?: emptyList()
        // All chases are selected under the schema of the first one
        val firstChase: Identifier.NcsDocument? = chases.firstOrNull()
        val documentsIn: Flow<List<NcsChase>> = if (firstChase == null) {
            flowOf(emptyList())
        } else {
            interactor.documentRepository.selectInIds(firstChase.schema, chases)
                .map { documents -> documents.map { it as NcsChase } }
        }
        val episodeMapped: Flow<Boolean> = documentsIn.episodeMapped(
            language = language,
            interactor = interactor
        )
        // A null episode passes both tests (null is neither MMBrandIdentifier nor true), so
        // adverts are still queried for it.
        val advertIsEmpty: Flow<Boolean> = if (value?.brand != MMBrandIdentifier && value?.dontPlayAds != true) {
            interactor.documentRepository.selectAll(NcsSchema.Advert)
                .map { documents -> documents.map { it as NcsAdvert } }
                .advertIsEmpty(interactor = interactor)
        } else {
            flowOf(true)
        }
        val combine: Flow<Boolean> = combine(episodeMapped, advertIsEmpty) { s1, s2 -> s1 && s2 }
        collector.emitAll(combine)
    }

}
