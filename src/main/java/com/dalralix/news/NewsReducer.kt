/*
 * Handles the news screen's actions: OnAppear logs a screen view, looks up the news document by
 * its id and emits NewsLoaded or OnContentNotFound, which the same reducer then writes into state
 * without further effects.
 */
package com.dalralix.news

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsNews
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NewsReducer : BaseReducer<NewsState, NewsAction>(), AnalyticsContract, KoinComponent {

    override val screenName: String
        get() = "NewsView"

    override fun reduceTraced(state: Mutable<NewsState>, action: NewsAction): Effect<NewsAction> =
        when(action) {
            is NewsAction.OnAppear -> Effect {
                logScreenView()

                // The repository is resolved from Koin inside the effect, so the lookup happens
                // only when OnAppear runs.
                val ncsDocumentRepository = get<NcsDocumentRepository>()

                // A null newsId skips the repository and emits a single OnContentNotFound;
                // otherwise each value the selected flow emits becomes one action.
                action.newsId?.let { id ->
                    ncsDocumentRepository
                        .select(Identifier.NcsDocument.fromZP(NcsSchema.News, id))
                        .map { document ->
                            // A document of another type under this id is an error, a missing one is not
                            if (document != null && document !is NcsNews) {
                                // Throwing inside map ends the flow with this exception instead of
                                // emitting an action.
                                throw IllegalArgumentException(
                                    "Requested document not of type: ${NcsNews::class.qualifiedName}"
                                )
                            }
                            // The check above means this cast cannot fail, and a null document
                            // stays null.
                            document as NcsNews?
                        }
                        .map { news ->
                            if (news == null) {
                                NewsAction.OnContentNotFound
                            } else {
                                NewsAction.NewsLoaded(news)
                            }
                        }
                } ?: flow { emit(NewsAction.OnContentNotFound) }
            }
            is NewsAction.NewsLoaded -> state.mutateWithoutEffects {
                // Only news is replaced; a contentNotFound flag set earlier stays true.
                copy(
                    news = action.news
                )
            }
            // Only contentNotFound is set; any news loaded earlier stays in state.
            NewsAction.OnContentNotFound -> state.mutateWithoutEffects { copy(contentNotFound = true) }
            else -> noEffect()
        }
}
