/*
 * Builds the logic-layer Koin module, registering interactors as shared factories, with
 * SuperpowerInteractor added only when appInfo.isDebug is true.
 */
package com.dalralix.gumyocho.logic

import com.dalralix.gumyocho.core.di.sharedFactory
import com.dalralix.gumyocho.logic.interactors.DecisionInteractor
import com.dalralix.gumyocho.logic.interactors.EpisodeDetailsInteractor
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.models.AppInfo
import org.koin.dsl.module

fun getLogicSharedKoinModules(appInfo: AppInfo) = listOf(

    module {
        if (appInfo.isDebug) sharedFactory { SuperpowerInteractor() }
        // Factory kind means each resolution constructs a new interactor.
        sharedFactory { DecisionInteractor() }
        sharedFactory { EpisodeDetailsInteractor() }
    }
)
