/*
 * Immutable news screen state. The defaults mean nothing is loaded, no navigation is pending and
 * content is not reported missing.
 */
package com.dalralix.news

import com.dalralix.gumyocho.models.content.NcsNews
import com.dalralix.models.ZrxMainDestination

data class NewsState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val news: NcsNews? = null,
    val contentNotFound: Boolean = false,
)
