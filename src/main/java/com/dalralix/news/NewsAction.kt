/*
 * Lists the actions sent to the news store: appearing with a scope and an optional news id,
 * leaving the screen, news loaded, and content not found.
 */
package com.dalralix.news

import com.dalralix.gumyocho.models.content.NcsNews
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class NewsAction {
    class OnAppear(
        override val scope: CoroutineScope,
        val newsId: String?,
    ) : NewsAction(), ScopedAction

    object OnViewGone : NewsAction()
    class NewsLoaded(val news: NcsNews) : NewsAction()
    data object OnContentNotFound : NewsAction()
}
