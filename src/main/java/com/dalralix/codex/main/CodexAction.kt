/*
 * Defines the closed set of events for the codex screen: appearance and UI clicks, navigation
 * steps, loaded content results and wrapped actions from the codex list, so a `when` over them can
 * be exhaustive.
 */
package com.dalralix.codex.main

import com.dalralix.codex.codexList.CodexListAction
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class CodexAction {
    /**
     * Implements ScopedAction, so it carries the CoroutineScope it was created with; brandName may
     * be null.
     */
    class OnAppear(
        val brandName: String?,
        override val scope: CoroutineScope,
    ) : CodexAction(), ScopedAction

    class OnItemClick(val id: String) : CodexAction()

    class NavigateToDestination(val destinationRoute: ZrxMainDestination) : CodexAction()

    object Navigated : CodexAction()
    object OnViewGone : CodexAction()
    object OnBackClicked : CodexAction()
    object DidShowOnboarding : CodexAction()

    class AchievementsLoaded(val items: List<CodexInteractor.ResolvedAchievement>) : CodexAction()
    class SuppliesLoaded(val items: List<NcsSupply>) : CodexAction()
    class CollectiblesLoaded(val items: List<NcsArtefact>) : CodexAction()

    /**
     * Wraps a CodexListAction so actions from the list travel inside this same sealed type.
     */
    class CodexChildAction(val action: CodexListAction) : CodexAction()
}
