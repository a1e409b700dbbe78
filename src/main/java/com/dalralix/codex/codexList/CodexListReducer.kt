/*
 * Turns codex list actions into state changes. An appearance logs a screen view. A tapped item
 * logs an event and may set a pending destination, and Navigated clears that destination again.
 * Every other action leaves the state unchanged.
 */
package com.dalralix.codex.codexList

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView

class CodexListReducer : BaseReducer<CodexListState, CodexListAction>(), AnalyticsContract {

    override val screenName: String = "CodexListView"

    override fun reduceTraced(
        state: Mutable<CodexListState>,
        action: CodexListAction,
    ): Effect<CodexListAction> =
        when (action) {
            is CodexListAction.OnAppear -> {
                logScreenView()
                noEffect()
            }

            is CodexListAction.NavigateToDetails -> {
                state.mutateWithoutEffects {
                    // The tap is logged before the schema check, so taps on items that are not
                    // artefacts are counted too.
                    logAnalyticsEvent(AnalyticsEvents.Codex.CodexList.ITEM_TAPPED, params = listOf(action.id))
                    val identifier = Identifier.NcsDocument(action.id)
                    // Only artefact documents have a details screen to open
                    copy(
                        destinationToNavigateTo = if (identifier.schema == NcsSchema.Artefact) {
                            ZrxMainDestination.CollectibleDetailsScreen(identifier)
                        } else {
                            // Writing null here also drops any destination still pending from an
                            // earlier tap.
                            null
                        },
                    )
                }
            }

            CodexListAction.Navigated -> {
                // Clearing the destination after navigation keeps a later state emission from
                // carrying the same target again.
                state.mutateWithoutEffects {
                    copy(destinationToNavigateTo = null)
                }
            }

            else -> {
                // Actions with no branch here, such as OnViewGone from the view model, change
                // nothing and start no effect.
                noEffect()
            }
        }
}
