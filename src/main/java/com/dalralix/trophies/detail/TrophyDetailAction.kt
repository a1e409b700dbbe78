/*
 * Actions for the trophy detail screen: appearing with an id and coroutine scope, the view going
 * away, and setting a possibly null trophy.
 */
package com.dalralix.trophies.detail

import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class TrophyDetailAction {
    class OnAppear(val trophyId: String, override val scope: CoroutineScope) : TrophyDetailAction(), ScopedAction
    data object OnViewGone : TrophyDetailAction()
    class SetTrophyDetail(val trophy: NcsTrophy?) : TrophyDetailAction()
}
