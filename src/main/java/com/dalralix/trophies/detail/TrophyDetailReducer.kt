/*
 * Drives the trophy detail screen: appearing logs a screen view and loads the trophy by id from
 * the document provider, then feeds it back as a SetTrophyDetail action that stores it in state.
 * State gains a trophy only after OnAppear's flow emits, so the view must send OnAppear first.
 */
package com.dalralix.trophies.detail

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TrophyDetailReducer : BaseReducer<TrophyDetailState, TrophyDetailAction>(), AnalyticsContract, KoinComponent {

    override val screenName: String = "TrophyDetailView"

    override fun reduceTraced(state: Mutable<TrophyDetailState>, action: TrophyDetailAction): Effect<TrophyDetailAction> = when (action) {
        is TrophyDetailAction.OnAppear -> Effect {
            logScreenView()

            flow {
                // A null lookup result passes through as a null trophy, so state can hold null
                // after loading.
                val trophy = get<NcsDocumentProvider>().selectSuspending(Identifier.NcsDocument.fromZP(NcsSchema.Trophy, action.trophyId)) as NcsTrophy?

                emit(TrophyDetailAction.SetTrophyDetail(trophy))
            }
        }

        is TrophyDetailAction.SetTrophyDetail -> state.mutateWithoutEffects {
            // Only trophy is replaced; the other state fields are kept.
            copy(trophy = action.trophy)
        }

        // Leaving the view changes no state and starts no work.
        TrophyDetailAction.OnViewGone -> noEffect()
    }
}
